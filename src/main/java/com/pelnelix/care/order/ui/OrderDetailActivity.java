/*
 * Displays one order, fetched from the order show endpoint on each resume. Each Order reply
 * replaces mOrder, is written to the local OrderDatabase and is drawn by initOrder, which ends in
 * initActions choosing the visible buttons. Cancel, complete, accept and refuse pass through
 * confirm to doOrderAction; a review passes through OrderCommentDialog to doAddComment. Both paths
 * store the action in mAction before posting, because the reply is a bare VoidModel. When that
 * reply arrives, loadingData shows the matching toast, sets RESULT_OK and fetches the order again.
 */
package com.pelnelix.care.order.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import com.pelnelix.care.Globals;
import com.pelnelix.care.MyApp;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.comment.model.Comment;
import com.pelnelix.care.order.api.CommentAddApi;
import com.pelnelix.care.order.api.OrderAcceptApi;
import com.pelnelix.care.order.api.OrderCancelApi;
import com.pelnelix.care.order.api.OrderCompleteApi;
import com.pelnelix.care.order.api.OrderRefuseApi;
import com.pelnelix.care.order.api.OrderShowApi;
import com.pelnelix.care.order.db.OrderDatabase;
import com.pelnelix.care.order.dialog.OrderCommentDialog;
import com.pelnelix.care.order.model.Order;
import com.pelnelix.care.order.model.OrderBill;
import com.pelnelix.care.user.model.User;
import com.pelnelix.care.user.ui.UserActivity;
import com.pelnelix.care.user.ui.UserProfileActivity;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * One order of the signed-in user, as customer (the poster) or as nurse (the trade user). It is
 * refetched on every resume and offers what the order's state allows to the user's role:
 * the customer cancels a waiting order, pays an order to pay and confirms the service of a paid one
 * done; the invited nurse accepts or refuses; each side reviews a done order once.
 * Any change sets RESULT_OK, so a caller's list reloads.
 */
public class OrderDetailActivity extends CloseActivity implements View.OnClickListener {

    /**
     * Only their distinctness matters; loadingData tells by them which POST a VoidModel answers.
     */
    private static final int ACTION_ORDER_CANCEL = 1001;
    private static final int ACTION_ORDER_COMPLETE = 1002;
    private static final int ACTION_ORDER_ACCEPT = 1003;
    private static final int ACTION_ORDER_REFUSE = 1004;
    private static final int ACTION_ORDER_COMMENT = 1005;

    private TextView mStatus;
    private TextView mType;
    private TextView mTime;
    private TextView mAddress;
    private TextView mSummary;
    private TextView mRate;
    private TextView mHours;
    private TextView mTotal;
    private TextView mBill;
    private CircleImageView mUserAvatar;
    private TextView mUserName;
    private CircleImageView mNurseAvatar;
    private TextView mNurseName;
    private TextView mUserComment;
    private TextView mNurseComment;
    private Button mCancel;
    private Button mPay;
    private Button mComplete;
    private Button mComment;
    private Button mAccept;
    private Button mRefuse;

    /**
     * Starts as the order passed in the intent; each fetch then replaces it with the server's
     * copy.
     */
    private Order mOrder;
    private Drawable mDefaultDrawable;
    /**
     * Built from a string resource and used for the rate, the total and the bill amounts.
     */
    private DecimalFormat mFormat;
    /**
     * The last action posted; loadingData reads it to tell which request a VoidModel reply
     * answers.
     */
    private int mAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        mOrder = (Order) getIntent().getSerializableExtra(Globals.EXTRA_OBJECT_ORDER);
        // With no order there is nothing to show, so the activity finishes before the views are
        // set up; onResume's null check then skips the fetch.
        if (mOrder == null) {
            finish();
            return;
        }
        // One placeholder drawable is shared by both avatars and both image listeners.
        mDefaultDrawable = getResources().getDrawable(R.drawable.ic_default_avatar);
        mFormat = new DecimalFormat(MyApp.getContext().getString(R.string.wallet_price_format));
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mOrder != null) {
            // Fetching on every resume means a return from payment, the map or a profile shows the
            // order's current state.
            doOrderShow();
        }
    }

    private void initView() {
        setTitle(R.string.order_detail_title);

        mStatus = (TextView) findViewById(R.id.order_detail_status);
        mType = (TextView) findViewById(R.id.order_detail_type);
        mTime = (TextView) findViewById(R.id.order_detail_time);
        mAddress = (TextView) findViewById(R.id.order_detail_address);
        mSummary = (TextView) findViewById(R.id.order_detail_summary);
        mRate = (TextView) findViewById(R.id.order_detail_rate);
        mHours = (TextView) findViewById(R.id.order_detail_hours);
        mTotal = (TextView) findViewById(R.id.order_detail_total);
        mBill = (TextView) findViewById(R.id.order_detail_bill);
        mUserAvatar = (CircleImageView) findViewById(R.id.order_detail_user_avatar);
        mUserName = (TextView) findViewById(R.id.order_detail_user_name);
        mNurseAvatar = (CircleImageView) findViewById(R.id.order_detail_nurse_avatar);
        mNurseName = (TextView) findViewById(R.id.order_detail_nurse_name);
        mUserComment = (TextView) findViewById(R.id.order_detail_user_comment);
        mNurseComment = (TextView) findViewById(R.id.order_detail_nurse_comment);
        mCancel = (Button) findViewById(R.id.order_detail_cancel);
        mPay = (Button) findViewById(R.id.order_detail_pay);
        mComplete = (Button) findViewById(R.id.order_detail_complete);
        mComment = (Button) findViewById(R.id.order_detail_comment);
        mAccept = (Button) findViewById(R.id.order_detail_accept);
        mRefuse = (Button) findViewById(R.id.order_detail_refuse);

        mAddress.setOnClickListener(this);
        mUserAvatar.setOnClickListener(this);
        mNurseAvatar.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mPay.setOnClickListener(this);
        mComplete.setOnClickListener(this);
        mComment.setOnClickListener(this);
        mAccept.setOnClickListener(this);
        mRefuse.setOnClickListener(this);
    }

    private void initOrder() {
        mStatus.setText(mOrder.getStatusLabel());
        mStatus.setBackgroundResource(mOrder.getStatusRes());
        mType.setText(mOrder.getTypeInfo());
        mTime.setText(mOrder.getDateInfo());
        // With no location, the address keeps the text it already had.
        if (mOrder.getLocation() != null) {
            mAddress.setText(mOrder.getLocation().getAddress());
        }
        mSummary.setText(mOrder.getSummary());
        // The rate and the total share one price template; each amount is passed through mFormat
        // first.
        mRate.setText(String.format(getString(R.string.order_handle_price), mFormat.format(mOrder.getFeeRete())));
        mHours.setText(String.valueOf(mOrder.getFeeTime()));
        mTotal.setText(String.format(getString(R.string.order_handle_price), mFormat.format(mOrder.getTotalPrice())));

        OrderBill bill = mOrder.getOrderBill();
        // The coupon, cash and paid amounts appear only once the bill is paid; otherwise the line
        // is hidden.
        if (bill != null && bill.isPaid()) {
            mBill.setText(String.format(getString(R.string.order_detail_bill_format),
                    mFormat.format(bill.getCouponPrice()), mFormat.format(bill.getCashPrice()),
                    mFormat.format(bill.getPayPrice())));
            mBill.setVisibility(View.VISIBLE);
        } else {
            mBill.setVisibility(View.GONE);
        }

        initUser(mOrder.getUser(), mUserName, mUserAvatar);
        if (mOrder.getTradeUser() != null) {
            initUser(mOrder.getTradeUser(), mNurseName, mNurseAvatar);
        } else {
            mNurseName.setText(R.string.order_detail_nurse_none);
            mNurseAvatar.setImageDrawable(mDefaultDrawable);
        }

        // Each side's review is shown as score and text, or hidden when absent.
        initComment(mOrder.getUserComment(), mUserComment, R.string.order_detail_user_comment_format);
        initComment(mOrder.getTradeUserComment(), mNurseComment, R.string.order_detail_nurse_comment_format);

        initActions();
    }

    private void initUser(User user, TextView name, CircleImageView avatar) {
        // The avatar is reset first, so a refetch whose user has no avatar URL does not keep the
        // previous picture.
        avatar.setImageDrawable(mDefaultDrawable);
        if (user == null) {
            name.setText("");
            return;
        }
        name.setText(user.getShortName());
        if (!StringUtils.isEmpty(user.getAvatarUrl())) {
            avatar.setTag(user.getAvatarUrl());
            ImageCacheManager.loadImage(user.getAvatarUrl(),
                    ImageCacheManager.getImageListener(user.getAvatarUrl(), avatar, mDefaultDrawable));
        }
    }

    private void initComment(Comment comment, TextView view, int format) {
        if (comment == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(String.format(getString(format),
                    String.valueOf(comment.getScore()), comment.getContent()));
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The customer is the order's user, the nurse its trade user.
     */
    private void initActions() {
        // Requires a signed-in user, because getUser() is dereferenced.
        int me = UserManager.getInstance().getUser().getId();
        // A viewer who is neither the customer nor the nurse sees none of the action buttons.
        boolean isCustomer = mOrder.getUserId() == me;
        boolean isNurse = mOrder.getTradeUserId() == me;
        int status = mOrder.getStatusId();
        boolean isPaid = mOrder.getOrderBill() != null && mOrder.getOrderBill().isPaid();

        // Cancel is offered to the customer, and accept and refuse to the nurse, only while the
        // status is STATUS_DEFAULT.
        mCancel.setVisibility(isCustomer && status == Order.STATUS_DEFAULT ? View.VISIBLE : View.GONE);
        mAccept.setVisibility(isNurse && status == Order.STATUS_DEFAULT ? View.VISIBLE : View.GONE);
        mRefuse.setVisibility(isNurse && status == Order.STATUS_DEFAULT ? View.VISIBLE : View.GONE);
        // A paid order stays "to pay" until the customer confirms the service done (status 2).
        mPay.setVisibility(isCustomer && status == Order.STATUS_PAY && !isPaid ? View.VISIBLE : View.GONE);
        mComplete.setVisibility(isCustomer && status == Order.STATUS_PAY && isPaid ? View.VISIBLE : View.GONE);

        // The first review moves a done order to review, the second closes it.
        boolean canComment = (status == Order.STATUS_FINISH || status == Order.STATUS_EVALUATE)
                && (isCustomer && !mOrder.isIsuserreview() || isNurse && !mOrder.isIsTradeUserReview());
        mComment.setVisibility(canComment ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_detail_address: {
                Intent intent = new Intent(this, OrderLocationActivity.class);
                // The map screen gets the current copy of the order.
                intent.putExtra(Globals.EXTRA_OBJECT_ORDER, mOrder);
                startActivity(intent);
                break;
            }
            case R.id.order_detail_user_avatar:
                go2User(mOrder.getUser());
                break;
            case R.id.order_detail_nurse_avatar:
                go2User(mOrder.getTradeUser());
                break;
            case R.id.order_detail_cancel:
                confirm(R.string.order_cancel_dialog_message, ACTION_ORDER_CANCEL);
                break;
            case R.id.order_detail_pay: {
                Intent intent = new Intent(this, OrderPayActivity.class);
                intent.putExtra(Globals.EXTRA_OBJECT_ORDER, mOrder);
                startActivity(intent);
                // RESULT_OK is set as soon as payment opens, because startActivity returns no
                // outcome here; the next resume fetch redraws the order.
                setResult(RESULT_OK);
                break;
            }
            case R.id.order_detail_complete:
                confirm(R.string.order_complete_dialog_message, ACTION_ORDER_COMPLETE);
                break;
            case R.id.order_detail_comment:
                // The dialog reports back through doAddComment.
                OrderCommentDialog.getInstance().show(getSupportFragmentManager(), "OrderCommentDialog");
                break;
            case R.id.order_detail_accept:
                confirm(R.string.order_accept_dialog_message, ACTION_ORDER_ACCEPT);
                break;
            case R.id.order_detail_refuse:
                confirm(R.string.order_refuse_dialog_message, ACTION_ORDER_REFUSE);
                break;
        }
    }

    private void go2User(User user) {
        if (user == null) {
            return;
        }
        // Your own avatar opens your own page; anyone else's opens their profile with the User
        // object passed along.
        if (user.getId() == UserManager.getInstance().getUser().getId()) {
            startActivity(new Intent(this, UserActivity.class));
        } else {
            Intent intent = new Intent(this, UserProfileActivity.class);
            intent.putExtra(Globals.EXTRA_OBJECT_USER, user);
            startActivity(intent);
        }
    }

    /**
     * Only the positive button runs the action; the negative one just closes the dialog.
     */
    private void confirm(int message, final int action) {
        new MyAlertDialog(this)
                .setTitle(R.string.sdk_label_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.sdk_label_ok, new MyDialog.ViewClickListener() {
                    @Override
                    public boolean onClick() {
                        doOrderAction(action);
                        return true;
                    }
                }).setNegativeButton(R.string.sdk_label_cancel, new MyDialog.ViewClickListener() {
                    @Override
                    public boolean onClick() {
                        return true;
                    }
                }).show();
    }

    private void doOrderShow() {
        // GET by order id; the Order reply lands in loadingData and redraws the screen.
        executeRequest(new GsonRequest<>(Request.Method.GET, "https://api.example/order/show.json",
                OrderShowApi.getParams(mOrder.getId()), Order.class, responseListener(), errorListener()));
    }

    /**
     * mAction is set before the request is queued, so the VoidModel reply is matched to it.
     */
    private void doOrderAction(int action) {
        mAction = action;
        String url;
        HashMap<String, String> params;
        switch (action) {
            case ACTION_ORDER_CANCEL:
                url = "https://api.example/order/cancel.json";
                params = OrderCancelApi.getParams(mOrder.getId());
                break;
            case ACTION_ORDER_COMPLETE:
                url = "https://api.example/order/complete.json";
                params = OrderCompleteApi.getParams(mOrder.getId());
                break;
            case ACTION_ORDER_ACCEPT:
                url = "https://api.example/order/agree.json";
                params = OrderAcceptApi.getParams(mOrder.getId());
                break;
            // Only the four confirm actions reach this method, so the default case stands for
            // refuse.
            default:
                url = "https://api.example/order/refuse.json";
                params = OrderRefuseApi.getParams(mOrder.getId());
                break;
        }
        // The reply is the empty VoidModel, matched through mAction.
        executeRequest(new GsonRequest<>(Request.Method.POST, url, params, VoidModel.class,
                responseListener(), errorListener()));
    }

    /**
     * Called by OrderCommentDialog with a score of 1 to 5 and a non-empty text.
     */
    public void doAddComment(int score, String content) {
        // Set before posting so the VoidModel reply shows the review toast.
        mAction = ACTION_ORDER_COMMENT;
        executeRequest(new GsonRequest<>(Request.Method.POST, "https://api.example/order/comment/add.json",
                CommentAddApi.getParams(mOrder.getId(), score, content), VoidModel.class,
                responseListener(), errorListener()));
    }

    @Override
    protected void loadingData(BaseModel object) {
        if (object instanceof Order) {
            mOrder = (Order) object;
            // The local copy is updated with each fetch, so other screens reading the database see
            // the same state.
            new OrderDatabase(this).update(mOrder);
            initOrder();
        } else if (object instanceof VoidModel) {
            switch (mAction) {
                case ACTION_ORDER_CANCEL:
                    ToastUtils.showShort(R.string.order_cancel_success);
                    break;
                case ACTION_ORDER_COMPLETE:
                    ToastUtils.showShort(R.string.order_complete_success);
                    break;
                case ACTION_ORDER_ACCEPT:
                    ToastUtils.showShort(R.string.order_accept_success);
                    break;
                case ACTION_ORDER_REFUSE:
                    ToastUtils.showShort(R.string.order_refuse_success);
                    break;
                case ACTION_ORDER_COMMENT:
                    ToastUtils.showShort(R.string.order_comment_success);
                    break;
            }
            // Any successful action marks the result and fetches the order again, so the buttons
            // follow the new status.
            setResult(RESULT_OK);
            doOrderShow();
        }
        // The base handling runs for both reply types.
        super.loadingData(object);
    }
}
