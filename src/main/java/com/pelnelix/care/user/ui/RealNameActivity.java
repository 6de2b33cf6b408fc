/*
 * Collects a real name, a phone number and one ID photo and posts them, or shows the record
 * already on file. initView reads the cached user's auth: a status other than 9 with a non-empty
 * name fills and disables both inputs, loads the stored card image and sets no click listeners;
 * otherwise the image and submit button become clickable. Tapping the image offers camera or
 * gallery, the pick is cropped into a new mFile and shown in the image view. Submitting needs both
 * inputs non-empty and sends mFile with them.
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
import android.widget.EditText;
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
import com.pelnelix.care.user.api.UsersAuthApi;
import com.pelnelix.care.user.model.Auth;
import com.pelnelix.care.user.model.User;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RealNameActivity extends BackActivity {
    private User mUser;
    @InjectView(R.id.real_name_submit)
    TextView mSubmit;
    @InjectView(R.id.realname_camera_iv)
    ImageView mIDIv;
    @InjectView(R.id.auth_real_text)
    EditText mRealNameEt;
    @InjectView(R.id.realname_phone)
    EditText mPhoneEt;

    /**
     * File sent on submit: null until a crop starts, replaced by each new crop target and set back
     * to null when saving a crop fails.
     */
    private File mFile;
    private BitmapDrawable mDrawable;
    private String mName,mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname);
        ButterKnife.inject(this);
        initView();
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        mUser = UserManager.getInstance().getUser();
        setTitle(R.string.auth_real_name);
        // Status 0, set by loadingData after a successful submit, also lands here when a name is
        // stored.
        if(mUser.getAuth().getStatusId() != 9 && !StringUtils.isEmpty(mUser.getAuth().getName())){
            mRealNameEt.setEnabled(false);
            mPhoneEt.setEnabled(false);
            mSubmit.setBackgroundColor(getResources().getColor(R.color.normal_text_color));
            mRealNameEt.setText(mUser.getAuth().getName());
            mPhoneEt.setText(mUser.getAuth().getMobile());
            mIDIv.setTag(mUser.getAuth().getCardUrl());
            ImageCacheManager.loadImage(mUser.getAuth().getCardUrl(), ImageCacheManager
                    .getImageListener(mUser.getAuth().getCardUrl(), mIDIv, null));
        }else {
            // Listeners are set only in the editable branch, so the read-only screen ignores taps.
            mSubmit.setOnClickListener(this);
            mIDIv.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.realname_camera_iv:
                showDialog2SelectAvatar();
                break;
            case R.id.real_name_submit:
                doSubmit();
                break;
        }
    }

    private void doSubmit() {
        mName = mRealNameEt.getText().toString();
        mPhone = mPhoneEt.getText().toString();
        // Both texts must be non-empty, else a toast is shown and no request is made; the photo is
        // not checked, so mFile may still be null here.
        if (!StringUtils.isEmpty(mName) && !StringUtils.isEmpty(mPhone)){
            doSubmit(mName,mPhone);
        }else {
            ToastUtils.showShort(R.string.phone_name_empty);
        }
    }

    private void doSubmit(String name, String phone) {
        // Name, phone and file go out as one multipart POST; responseListener and errorListener
        // are inherited from BackActivity.
        executeRequest(new MultipartRequest<>(Request.Method.POST, "https://care.example/users/auth.json", UsersAuthApi.getParams(name,phone,mFile), Auth.class, responseListener(), errorListener()));
    }

    @Override
    protected void loadingData(BaseModel object) {
        super.loadingData(object);
        if (object instanceof Auth){
            ToastUtils.showShort(R.string.submit_sucess);
            // Only the cached auth status changes; the name and phone typed here are not copied
            // into the cached user.
            UserManager.getInstance().getUser().getAuth().setStatusId(0);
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
                .setTitle(R.string.profile_dialog_upload_avatar_title)
                .show();
    }

    // /////////////////////////////
    // 拍照功能
    // /////////////////////////////
    private void doCamera() {
        File temp = new File(FileUtils.TEMP_FOLDER_PATH, "temp.jpg");
        // The output URI lives in the static MediaHelper.tmpUri, which onActivityResult reads back
        // for request code 1 instead of using the returned intent.
        MediaHelper.tmpUri = Uri.fromFile(temp);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, MediaHelper.tmpUri);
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
                    if (requestCode == 1) {
                        // A gallery result without an intent leaves uri null, so no crop is
                        // started.
                        uri = MediaHelper.tmpUri;
                    } else if (requestCode == 2 & data != null) {
                        uri = data.getData();
                    }

                    if (uri != null) {
                        startPhotoZoom(uri);
                    }
                    // Cleared after each accepted camera or gallery result; a cancelled result
                    // leaves it as it was.
                    MediaHelper.tmpUri = null;
                }
                break;
            // The crop result is handled for any result code as long as an intent came back.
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

        // A new timestamped file per crop, and it becomes the file sent on submit unless saving it
        // fails.
        mFile = new File(FileUtils.TEMP_FOLDER_PATH + "/" + System.currentTimeMillis() + ".jpeg");

        // Requests a square 350 by 350 crop written to mFile; with return-data the bitmap also
        // comes back under "data" for setPhoto2Avatar.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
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
            // A file the crop app already wrote is kept; otherwise the bitmap is saved to mFile as
            // JPEG at quality 90.
            if (!mFile.exists()) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(mFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Clearing mFile makes the next submit pass null as the file, and the early
                    // return leaves the image view showing its previous picture.
                    mFile = null;
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    mFile = null;
                    return;
                }
            }
        }
        // Without extras mDrawable keeps its last value, so the view shows the previous crop
        // again.
        mIDIv.setImageDrawable(mDrawable);
    }
}
