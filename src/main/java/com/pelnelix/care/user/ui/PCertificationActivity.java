/*
 * Lets the user attach up to two certificate photos and upload them, or shows the ones already on
 * file. initView picks the mode from the cached user's pro auth: a status other than 9 with a
 * non-empty name loads the stored card images and sets no click listeners; otherwise the images
 * and submit button become clickable. Tapping an image records its slot in mAction, the dialog
 * starts the camera or gallery (request 1 or 2), and that result starts a crop into a new mFile
 * (request 3) whose result fills the slot. doSubmit posts the filled slots and loadingData closes
 * the screen on success.
 */
package com.pelnelix.care.user.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.pelnelix.base.cache.ImageCacheManager;
import com.pelnelix.base.dialog.MyChoiceDialog;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.MultipartRequest;
import com.pelnelix.base.ui.BackActivity;
import com.pelnelix.base.util.FileUtils;
import com.pelnelix.base.util.MediaHelper;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.user.api.UsersAuthProApi;
import com.pelnelix.care.user.model.Auth;
import com.pelnelix.care.user.model.User;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PCertificationActivity extends BackActivity {
    private User mUser;
    @InjectView(R.id.certificate_submit)
    TextView mSubmit;
    @InjectView(R.id.certificate_one_iv)
    ImageView mCertificateOne;
    @InjectView(R.id.certificate_two_iv)
    ImageView mCertificateTwo;
    /**
     * Slot codes stored in mAction; setPhoto2Avatar switches on them to choose which image view
     * and file a finished crop fills.
     */
    private static final int ACTION_CERTIFICATEONE = 1;
    private static final int ACTION_CERTIFICATETWO = 2;

    /**
     * Set by onClick just before the picker dialog opens and read only when the crop result
     * arrives, so a crop fills whichever image was tapped last.
     */
    private int mAction;
    /**
     * 0 until a crop for slot one has been stored in mFileOne, then 1; doSubmit reads this and
     * mActionExistsTwo to decide which files to send.
     */
    private int mActionExistsOne;
    private int mActionExistsTwo;
    private BitmapDrawable mDrawable;
    /**
     * mFile is the target of the crop in progress and is replaced by each startPhotoZoom call;
     * mFileOne and mFileTwo keep the file handed over when a crop for that slot finishes.
     */
    private File mFile, mFileOne, mFileTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcertification);
        ButterKnife.inject(this);
        setTitle(R.string.pcertification_title);
        initView();
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        setTitle(R.string.pcertification_title);
        mUser = UserManager.getInstance().getUser();
        // Status 0, which loadingData sets after a successful submit, also lands here when a name
        // is stored, so reopening the screen shows the uploaded cards instead of the pickers.
        if (mUser.getProAuth().getStatusId() != 9 && !StringUtils.isEmpty(mUser.getProAuth().getName())) {
            mSubmit.setBackgroundColor(getResources().getColor(R.color.normal_text_color));
            if (!StringUtils.isEmpty(mUser.getProAuth().getCardUrl())) {
                mCertificateOne.setTag(mUser.getProAuth().getCardUrl());
                ImageCacheManager.loadImage(mUser.getProAuth().getCardUrl(), ImageCacheManager
                        .getImageListener(mUser.getProAuth().getCardUrl(), mCertificateOne, null));
            }
            if (!StringUtils.isEmpty(mUser.getProAuth().getCard2Url())) {
                mCertificateTwo.setTag(mUser.getProAuth().getCard2Url());
                ImageCacheManager.loadImage(mUser.getProAuth().getCard2Url(), ImageCacheManager
                        .getImageListener(mUser.getProAuth().getCard2Url(), mCertificateTwo, null));
            }
        } else {
            // Listeners are set only in this branch, so in read-only mode tapping the images or
            // the submit button does nothing.
            mSubmit.setOnClickListener(this);
            mCertificateOne.setOnClickListener(this);
            mCertificateTwo.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.certificate_one_iv:
                mAction = ACTION_CERTIFICATEONE;
                showDialog2SelectAvatar();
                break;
            case R.id.certificate_two_iv:
                mAction = ACTION_CERTIFICATETWO;
                showDialog2SelectAvatar();
                break;
            case R.id.certificate_submit:
                doSubmit();
                break;
        }
    }

    private void doSubmit() {
        // Two filled slots go out as one request carrying both files; in the else branch at most
        // one flag can be 1, so at most one single-file request is sent, and with no slot filled
        // nothing is sent and no message appears.
        if (mActionExistsOne == 1 && mActionExistsTwo == 1) {
            executeRequest(new MultipartRequest<>(Request.Method.POST, "https://care.example/users/auth_pro.json", UsersAuthProApi.getParams(mFileOne, mFileTwo), Auth.class, responseListener(), errorListener()));
        } else {
            if (mActionExistsOne == 1) {
                executeRequest(new MultipartRequest<>(Request.Method.POST, "https://care.example/users/auth_pro.json", UsersAuthProApi.getParams(mFileOne), Auth.class, responseListener(), errorListener()));
            }
            if (mActionExistsTwo == 1) {
                executeRequest(new MultipartRequest<>(Request.Method.POST, "https://care.example/users/auth_pro.json", UsersAuthProApi.getParams(mFileTwo), Auth.class, responseListener(), errorListener()));
            }
        }
    }

    @Override
    protected void loadingData(BaseModel object) {
        super.loadingData(object);
        if (object instanceof Auth){
            ToastUtils.showShort(R.string.submit_sucess);
            // Only the status on the user cached in UserManager changes; the returned Auth serves
            // just to recognise success.
            UserManager.getInstance().getUser().getProAuth().setStatusId(0);
            finish();
        }
    }

    private void showDialog2SelectAvatar() {
        CharSequence[] items;
        items = new CharSequence[]{
                getString(R.string.sdk_label_capture_photo),
                getString(R.string.sdk_label_mobile_album)
        };

        new MyChoiceDialog(this)
                .setItems(items, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the capture item, the first entry of items; any other
                        // position opens the gallery.
                        if (position == 0) {
                            doCamera();
                        } else {
                            doPickPhotoFromGallery();
                        }
                    }
                })
                .setTitle(R.string.submit_certification)
                .show();
    }

    // /////////////////////////////
    // 拍照功能
    // /////////////////////////////
    private void doCamera() {
        File temp = new File(FileUtils.TEMP_FOLDER_PATH, "temp.jpg");
        // The output URI is kept in the static MediaHelper.tmpUri, and onActivityResult reads it
        // back from there for request code 1 instead of from the returned intent.
        MediaHelper.tmpUri = Uri.fromFile(temp);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, MediaHelper.tmpUri);
        // Request codes 1 (camera), 2 (gallery) and 3 (crop) are the values onActivityResult
        // switches on.
        startActivityForResult(intent, 1);
    }

    // /////////////////////////////
    // 从本地图库中，选取照片
    // /////////////////////////////
    private void doPickPhotoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = null;
                    // The camera case uses the stored URI; the gallery case takes the picked
                    // item's URI from the result intent, and a missing intent leaves uri null so
                    // no crop starts.
                    if (requestCode == 1) {
                        uri = MediaHelper.tmpUri;
                    } else if (requestCode == 2 & data != null) {
                        uri = data.getData();
                    }

                    if (uri != null) {
                        startPhotoZoom(uri);
                    }
                    // Cleared after every accepted camera or gallery result, whether or not a crop
                    // started; a cancelled result leaves it set.
                    MediaHelper.tmpUri = null;
                }
                break;
            // Unlike codes 1 and 2, the crop result is processed for any result code as long as an
            // intent came back.
            case 3:
                if (data != null) {
                    setPhoto2Avatar(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // /////////////////////////////
    // 再裁剪
    // /////////////////////////////
    public void startPhotoZoom(Uri uri) {
        if (uri == null) {
            return;
        }

        mFile = new File(FileUtils.TEMP_FOLDER_PATH + "/" + System.currentTimeMillis() + ".jpeg");

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Asks for a square selection scaled to 350 by 350 pixels, written to mFile and also
        // returned as a bitmap under "data", which setPhoto2Avatar reads.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 350);
        intent.putExtra("outputY", 350);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    // /////////////////////
    // 设置头像到视图上
    // /////////////////////
    private void setPhoto2Avatar(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bitmap = extras.getParcelable("data");
            mDrawable = new BitmapDrawable(this.getResources(), bitmap);
            // A file the crop app already wrote through EXTRA_OUTPUT is kept; otherwise the
            // returned bitmap is saved there as JPEG at quality 90.
            if (!mFile.exists()) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(mFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
        // With no extras no new bitmap is read, so the slot receives whatever mDrawable last held
        // together with the current mFile.
        switch (mAction) {
            case ACTION_CERTIFICATEONE:
                mCertificateOne.setImageDrawable(mDrawable);
                mFileOne = mFile;
                // Marks slot one ready for doSubmit; a later crop for the same slot simply
                // replaces mFileOne.
                mActionExistsOne = 1;
                break;
            case ACTION_CERTIFICATETWO:
                mCertificateTwo.setImageDrawable(mDrawable);
                mFileTwo = mFile;
                mActionExistsTwo = 1;
                break;
        }
    }
}
