/*
 * Shows another user's profile: a header with name, badges, avatar, rating and signature, a paged
 * list of comments about that user, and menu actions to book care or blacklist them. onCreate
 * settles a user id from the intent and then requests the profile. The profile reply, handled in
 * loadingData, fills the header through initUser, which in turn requests the first comment page.
 * The pull list's refresh and load-more callbacks request later pages. mPage and isLoadingComment
 * are shared between the request side and the reply and error handlers, so a failed load-more can
 * step the page counter back.
 */
package com.pelnelix.care.user.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.pelnelix.base.cache.ImageCacheManager;
import com.pelnelix.base.dialog.MyAlertDialog;
import com.pelnelix.base.dialog.MyDialog;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.model.VoidModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.CloseActivity;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.base.view.abview.AbPullListView;
import com.pelnelix.base.view.listener.AbOnListViewListener;
import com.pelnelix.care.Globals;
import com.pelnelix.care.MyApp;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.comment.api.CommentMyListApi;
import com.pelnelix.care.comment.model.Comment;
import com.pelnelix.care.main.model.Nurse;
import com.pelnelix.care.order.ui.ReservationCareActivity;
import com.pelnelix.care.user.adapter.OtherUserCommentAdapter;
import com.pelnelix.care.user.api.AddBlackListApi;
import com.pelnelix.care.user.api.UserShowApi;
import com.pelnelix.care.user.model.User;

@SuppressLint("InflateParams")
public class UserProfileActivity extends CloseActivity implements AbOnListViewListener {

    private static final String URL_COMMENT = "https://care.example/order/comment/my_list.json";

    private static final String URL_SHOW = "https://care.example/users/show.json";

    /**
     * Intent extra key read in initUser. A value of INTENT_TYPE_NURSE (2) marks the profile as a
     * nurse; any other value, or a missing extra (read as 0), is treated as a custom user.
     */
    public static final String INTENT_TYPE = "EXTRA_TYPE";
    public static final int INTENT_TYPE_CUSTOM = 1;
    public static final int INTENT_TYPE_NURSE = INTENT_TYPE_CUSTOM + 1;

    @InjectView(R.id.otheruser_comment_times)
    TextView mCommentTimes;

    @InjectView(R.id.user_feature_three)
    TextView mFeatureThree;

    @InjectView(R.id.otheruser_comment_score)
    TextView mFeatureScore;

    @InjectView(R.id.user_feature_one)
    TextView mFeatureOne;

    @InjectView(R.id.activity_layout_message_attestation)
    TextView mAttestation;

    @InjectView(R.id.activity_layout_message_name)
    TextView mUserName;

    @InjectView(R.id.activity_otheruser_listview)
    AbPullListView mListview;

    @InjectView(R.id.user_signature)
    TextView mSignature;

    @InjectView(R.id.activity_layout_message_head_iv)
    CircleImageView mOtherUserHeadIv;

    @InjectView(R.id.empty_layout)
    TextView mEmptyView;

    @InjectView(R.id.user_feature_two)
    TextView mFeatureTwo;

    @InjectView(R.id.otheruser_comment_detail_level)
    RatingBar mLevel;

    // instance datas
    private Nurse mNurse;
    /**
     * Starts as the user passed in the intent, if any, and is replaced by the profile from the
     * show request. initUser, initLevel, doAlbumShow and the booking menu item read it.
     */
    private User mUser;
    /**
     * Id sent with all three requests; -1 means no id was given.
     */
    private int mUserId;
    /**
     * 1-based comment page currently shown or being loaded. Page 1 replaces the list and higher
     * pages append to it.
     */
    private int mPage = 1;
    private int mTotalComment;

    private OtherUserCommentAdapter mOtherUserCommentAdapter;

    private Drawable mDefaultDrawable;

    /**
     * Sent with each comment request; initUser sets it before asking for the first page.
     */
    private boolean isNurse;

    // A comment page is on its way; only its failure steps the page back
    private boolean isLoadingComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otheruser_info);
        ButterKnife.inject(this);

        mNurse = (Nurse) getIntent().getSerializableExtra(Globals.EXTRA_OBJECT_NURSE);
        mUser = (User) getIntent().getSerializableExtra(Globals.EXTRA_OBJECT_USER);
        mUserId = getIntent().getIntExtra(Globals.EXTRA_USER_ID, -1);
        // An intent with no nurse, no user and no id leaves nothing to request, so the screen
        // closes before any view is set up.
        if (mNurse == null && mUser == null && mUserId == -1) {
            // Nothing to show, close this activity
            finish();
            return;
        } else if (mNurse != null) {
            mUserId = mNurse.getId();
        } else if (mUser != null) {
            mUserId = mUser.getId();
        }
        // initView must run before initData so that the adapter and list listener exist before any
        // reply arrives.
        initView();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Logged-out viewers get no menu at all. A nurse passed in the intent gets the nurse menu;
        // every other case gets the user menu.
        if (UserManager.getInstance().isLogin()) {
            if (mNurse != null) {
                // Nurse profile menu
                getMenuInflater().inflate(R.menu.usercomment_activity_menu, menu);
            } else {
                getMenuInflater().inflate(R.menu.usercomment_activity_user_menu, menu);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {

        case R.id.user_comment_activity_addorder:
            Intent intent = new Intent(this, ReservationCareActivity.class);
            // Passes mUser, which is the fetched profile once the show request has answered, or
            // the intent's user before that.
            intent.putExtra(Globals.EXTRA_OBJECT_USER, mUser);
            startActivity(intent);
            break;
        case R.id.user_comment_activity_blacklist:
            // The blacklist request is sent only from the dialog's positive button, not directly
            // from the menu item.
            new MyAlertDialog(this).setTitle(R.string.sdk_label_dialog_title)
                .setMessage(R.string.user_in_blacklist_sure)
                .setPositiveButton(R.string.sdk_label_ok, new MyDialog.ViewClickListener() {

                    @Override
                    public boolean onClick() {
                        addBlackList();
                        return true;
                    }
                })
                .show();
            break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Init views
     */
    private void initView() {
        setTitle(R.string.user_profile_activity_title);

        mDefaultDrawable = getResources().getDrawable(R.drawable.ic_default_avatar);

        mOtherUserCommentAdapter = new OtherUserCommentAdapter(this);
        mListview.setAdapter(mOtherUserCommentAdapter);
        mListview.setAbOnListViewListener(this);
    }

    /**
     * Show user info
     */
    private void initUser() {
        // Reads 0 when the extra is absent, which takes the non-nurse branch below.
        int type = getIntent().getIntExtra(INTENT_TYPE, 0);

        mUserName.setText(mUser.getShortName());
        // The badge is only ever made visible here, never hidden, so its default state comes from
        // the layout.
        if (mUser.isAuth()) {
            mAttestation.setVisibility(View.VISIBLE);
        }
        // With no avatar URL, a placeholder is chosen by gender. Otherwise the URL is stored in
        // the view's tag and the image is loaded with mDefaultDrawable as the fallback.
        if (StringUtils.isEmpty(mUser.getAvatarUrl())) {
            if (mUser.isMale()) {
                mOtherUserHeadIv.setImageResource(R.drawable.ic_default_male);
            } else if (mUser.isFemale()) {
                mOtherUserHeadIv.setImageResource(R.drawable.ic_default_female);
            } else {
                mOtherUserHeadIv.setImageResource(R.drawable.ic_default_avatar);
            }
        } else {
            mOtherUserHeadIv.setTag(mUser.getAvatarUrl());
            ImageCacheManager.loadImage(mUser.getAvatarUrl(), ImageCacheManager.getImageListener(
                mUser.getAvatarUrl(), mOtherUserHeadIv, mDefaultDrawable));
        }

        // For nurses the first feature slot shows a fixed label instead of a career. The isNurse
        // value chosen here is what doCommentList sends.
        if (type == INTENT_TYPE_NURSE) {
            // If is nurse intent
            isNurse = true;
            mFeatureOne.setText(R.string.reservation_care_label_nurse);
        } else {
            isNurse = false;
            if (StringUtils.isEmpty(mUser.getCareer())) {
                mFeatureOne.setVisibility(View.GONE);
            } else {
                mFeatureOne.setText(mUser.getCareer());
            }
        }

        // An empty title or age hides its slot rather than showing blank text.
        if (StringUtils.isEmpty(mUser.getTitle())) {
            mFeatureTwo.setVisibility(View.GONE);
        } else {
            mFeatureTwo.setText(mUser.getTitle());
        }
        if (StringUtils.isEmpty(mUser.getAge())) {
            mFeatureThree.setVisibility(View.GONE);
        } else {
            mFeatureThree.setText(mUser.getAge());
        }

        // The signature template is filled either with the user's text or with the "no
        // introduction" string, so the line is always shown.
        if (StringUtils.isEmpty(mUser.getSignature())) {
            mSignature.setText(String.format(getString(R.string.user_title_signature),
                getString(R.string.user_introduction_null)));
        } else {
            mSignature.setText(String.format(getString(R.string.user_title_signature),
                mUser.getSignature()));
        }

        // Set average
        mFeatureScore.setText(String.format(getString(R.string.order_handle_average), String
            .valueOf(mUser.getNurseData().getAverage())));

        // Do comment list
        doCommentList(mPage);
    }

    /**
     * Show level
     */
    @SuppressLint("InflateParams")
    private void initLevel() {
        // The rating bar uses the same getNurseData average that initUser shows as the score text.
        float average = mUser.getNurseData().getAverage();
        mLevel.setRating(average);
    }

    /**
     * Init datas by request
     */
    private void initData() {
        // Get user
        doUserShow();
    }

    /**
     * Do album show
     */
    @OnClick(R.id.activity_layout_avatar_layout)
    void doAlbumShow() {
        // When no user came in the intent, mUser stays null until the profile request answers;
        // this guard drops clicks made in that window.
        if (mUser == null) {
            // The profile has not come back yet
            return;
        }
        // The album screen opens if there is at least one album entry or an avatar URL. A toast
        // appears only when both are empty.
        if (mUser.getAlbum().size() == 0 && StringUtils.isEmpty(mUser.getAvatarUrl())) {
            ToastUtils.showShort(R.string.album_and_avatar_empty);
        } else {
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra(Globals.EXTRA_OBJECT_USER, mUser);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1, which makes loadingData replace the adapter's list.
        mPage = 1;
        doCommentList(mPage);
    }

    @Override
    public void onLoadMore() {
        // The counter advances before the request. For example, from page 2 this asks for 3; if
        // that fails, onError steps back to 2, so the next load-more asks for 3 again.
        mPage++;
        doCommentList(mPage);
    }

    /**
     * Do comment list
     * 
     * @param page page to load
     */
    private void doCommentList(int page) {
        // Raised before each comment request and cleared by the comment reply or by onError, so
        // onError knows a comment request was pending.
        isLoadingComment = true;
        executeRequest(new GsonRequest<Comment.ResponseData>(URL_COMMENT, CommentMyListApi
            .getParams(mUserId, isNurse, page), Comment.ResponseData.class, responseListener(),
            errorListener()));
    }

    /**
     * Request user profile
     */
    private void doUserShow() {
        // The reply to this request drives initUser and initLevel from loadingData.
        executeRequest(new GsonRequest<User>(URL_SHOW, UserShowApi.getParams(mUserId), User.class,
            responseListener(), errorListener()));
    }

    private void addBlackList() {
        // Posts the viewed user's id. Success arrives in loadingData as a VoidModel and only shows
        // a toast.
        executeRequest(new GsonRequest<VoidModel>(Request.Method.POST,
            "https://care.example/users/blacklist/add.json", AddBlackListApi.getParams(mUserId),
            VoidModel.class, UserProfileActivity.this.responseListener(), errorListener()));
    }

    @Override
    protected void loadingData(BaseModel object) {
        super.loadingData(object);
        // Branches on the model's runtime type, one branch per request class built in this
        // activity: profile, comment page and blacklist.
        if (object instanceof User) {
            mUser = (User) object;
            initUser();
            // initLevel runs after initUser, once mUser holds the fetched profile.
            initLevel();
        } else if (object instanceof Comment.ResponseData) {
            Comment.ResponseData datas = (Comment.ResponseData) object;
            isLoadingComment = false;
            // The count label is built as the left bracket string, then the total, then the right
            // bracket string; a total of 12 puts 12 between those two strings.
            mTotalComment = datas.total_number;
            StringBuilder sb = new StringBuilder(MyApp.getContext().getString(
                R.string.comment_bracket_left));
            sb.append(mTotalComment).append(
                MyApp.getContext().getString(R.string.comment_bracket_right));
            mCommentTimes.setText(sb.toString());

            // mPage, not the reply, decides between replacing and appending. Page 1 replaces the
            // list and ends the refresh indicator; later pages append and end load-more.
            if (mPage == 1) {
                if (datas.comments.isEmpty()) {
                    // The empty view is attached only when page 1 comes back with no comments.
                    mListview.setEmptyView(mEmptyView);
                }
                mOtherUserCommentAdapter.setCommentList(datas.comments);
                mOtherUserCommentAdapter.notifyDataSetChanged();
                mListview.stopRefresh();
            } else {
                mOtherUserCommentAdapter.addCommentList(datas.comments);
                mOtherUserCommentAdapter.notifyDataSetChanged();
                mListview.stopLoadMore();
            }
        } else if (object instanceof VoidModel) {
            ToastUtils.showShort(R.string.setting_blacklist_succcess);
        }
    }

    @Override
    protected void onError(NetworkResponse response) {
        super.onError(response);
        // Only a failed comment page above 1 rolls the counter back and ends load-more. Any other
        // failure, including the profile, the blacklist or a failed page 1, just ends the refresh
        // indicator.
        if (isLoadingComment && mPage != 1) {
            mPage--;
            mListview.stopLoadMore();
        } else {
            mListview.stopRefresh();
        }
        // Cleared in every case, so a later, unrelated failure is not taken for a comment-page
        // failure.
        isLoadingComment = false;
    }
}
