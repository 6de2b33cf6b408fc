/*
 * Second registration step: collects surname, name, password, gender and an optional avatar, then
 * hands them to RegisterActivity.doRegister together with the mobile number and code from the
 * first step. getInstance stores the mobile number and code in the arguments bundle, and onCreate
 * reads them back. The avatar passes through two activity results: a camera or gallery pick
 * (request 1 or 2) opens the crop screen (request 3), whose returned bitmap is shown and written
 * to mFile. mGender follows the radio group, and go2Register validates the fields in order before
 * sending.
 */
package com.pelnelix.care.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelnelix.base.dialog.MyChoiceDialog;
import com.pelnelix.base.util.FileUtils;
import com.pelnelix.base.util.MD5Utils;
import com.pelnelix.base.util.MediaHelper;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.care.R;
import com.pelnelix.care.ui.RegisterActivity;
import com.pelnelix.care.ui.WebViewActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("InflateParams")
public class RegisterSecondeFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Argument keys shared by getInstance and onCreate; changing the key on one side only leaves
	 * the matching field null.
	 */
	private static final String KEY_MOBILE = "EXTRA.BUNDLE.mobile";
	private static final String KEY_CODE = "EXTRA.BUNDLE.CODE";

	private String mMobile;
	private String mCode;
	private RegisterActivity mParent;
	private BitmapDrawable mDrawable;
	/**
	 * Target file for the cropped avatar. It is named in startPhotoZoom and filled in
	 * setPhoto2Avatar, and it stays null until a crop is started; doRegister receives it as it
	 * stands.
	 */
	private File mFile;
	/**
	 * 1 for the man button, 2 for the woman button. It starts at 1 before any radio change has
	 * been seen.
	 */
	private int mGender = 1;

	@InjectView(R.id.register_layout_password_ed)
	EditText mPasswordEdt;
	@InjectView(R.id.register_layout_name_ed)
	EditText mNameEdt;
	@InjectView(R.id.register_layout_service_terms)
	TextView mServiceTv;
	@InjectView(R.id.register_layout_surname_ed)
	EditText mSurnameEdt;
	@InjectView(R.id.register_layout_head_iv)
	CircleImageView mPicture;
	@InjectView(R.id.register_layout_sex_rg)
	RadioGroup mRadioGroup;
	@InjectView(R.id.register_layout_man_rb)
	RadioButton mRadioButtonMan;
	@InjectView(R.id.register_layout_woman_rb)
	RadioButton mRadioButtonWoman;
	@InjectView(R.id.register_layout_register_btn)
	TextView mRegisterBtn;

	/**
	 * Use this instead of the constructor, because onCreate reads the mobile number and code from
	 * the arguments set here.
	 */
	public static RegisterSecondeFragment getInstance(String mobile, String code) {
		RegisterSecondeFragment fragment = new RegisterSecondeFragment();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_MOBILE, mobile);
		bundle.putString(KEY_CODE, code);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMobile = getArguments().getString(KEY_MOBILE);
		mCode = getArguments().getString(KEY_CODE);
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mParent = (RegisterActivity) getActivity();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register_seconde, null);
		ButterKnife.inject(this, view);
		initView();
		return view;
	}

	private void initView() {
		mRegisterBtn.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		mPicture.setOnClickListener(this);
		mServiceTv.setOnClickListener(this);
	}

	public void onResume() {
		super.onResume();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_layout_head_iv:
			showDialog2SelectAvatar();
			break;
		case R.id.register_layout_service_terms:
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra(WebViewActivity.INTENT_TYPE, WebViewActivity.INTENT_TYPE_TERMS);
			startActivity(intent);
			break;
		case R.id.register_layout_register_btn:
			mParent.hideSoftKeyboard();
			go2Register();
			break;
		}
	}

	/**
	 * 显示dialog，用户选择照片来源
	 */
	private void showDialog2SelectAvatar() {

		final CharSequence[] items = { getString(R.string.sdk_label_capture_photo),
				getString(R.string.sdk_label_mobile_album) };

		new MyChoiceDialog(getActivity()).setItems(items, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the camera item, matching the order of the items array above.
				if (position == 0) {
					doCamera();
				} else {
					doPickPhotoFromGallery();
				}
			}
		}).setTitle(R.string.profile_dialog_upload_avatar_title).show();
	}

	/**
	 * 选择拍摄照片
	 */
	private void doCamera() {
		// The capture target is kept in the static MediaHelper.tmpUri because onActivityResult
		// reads the request 1 result from there, not from the returned intent.
		File temp = new File(FileUtils.TEMP_FOLDER_PATH, "temp.jpg");
		MediaHelper.tmpUri = Uri.fromFile(temp);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, MediaHelper.tmpUri);
		startActivityForResult(intent, 1);
	}

	/**
	 * 相册选择照片
	 */
	private void doPickPhotoFromGallery() {
		final Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		// Request code 2 marks a gallery pick in onActivityResult.
		startActivityForResult(intent, 2);
	}

	/**
	 * 注册
	 */
	private void go2Register() {
		String surname = mSurnameEdt.getText().toString();
		String name = mNameEdt.getText().toString();
		String password = mPasswordEdt.getText().toString();
		// Checks run in the order name, surname, password, and only the first empty field is
		// reported.
		if (StringUtils.isEmpty(name)) {
			Toast.makeText(getActivity(), getActivity().getString(R.string.register_layout_label_name_empty), Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(surname)) {
			Toast.makeText(getActivity(), getActivity().getString(R.string.register_layout_label_surname_empty), Toast.LENGTH_SHORT)
					.show();
		} else if (StringUtils.isEmpty(password)) {
			Toast.makeText(getActivity(), getActivity().getString(R.string.register_layout_label_password_empty), Toast.LENGTH_SHORT)
					.show();
		} else {
			// The password is sent as its MD5 digest, and the gender as the text "1" or "2".
			mParent.doRegister(mMobile, mCode, surname, name, String.valueOf(mGender),
					MD5Utils.getMD5(password), mFile);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Camera and gallery results share this path: each picks a source uri and opens the crop
		// screen.
		case 1:
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = null;
				// 拍照留下的图像
				if (requestCode == 1) {
					uri = MediaHelper.tmpUri;
				}
				// 图库选择
				else if (data != null & requestCode == 2) {
					uri = data.getData();
				}
				if (uri != null) {
					startPhotoZoom(uri);
				}
				// Clears the shared capture uri after either result, so no stale value is left for
				// a later capture.
				MediaHelper.tmpUri = null;
			}
			break;
		case 3:
			// Crop results are applied whenever an intent comes back; resultCode is not consulted
			// here.
			if (data != null) {
				setPhoto2Avatar(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void startPhotoZoom(Uri uri) {
		if (uri != null) {
			// Each crop gets its own timestamped name, for example TEMP_FOLDER_PATH/<millis>.jpeg.
			mFile = new File(FileUtils.TEMP_FOLDER_PATH + "/" + System.currentTimeMillis() + ".jpeg");
			// Request 3 routes this crop screen's result to setPhoto2Avatar.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			// 设置裁剪
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", 350);
			intent.putExtra("outputY", 350);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			// 这样是直接存入mFile中
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
			// return-data asks for the cropped bitmap in the result extras under "data", which is
			// the key setPhoto2Avatar reads.
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 3);
		}
	}

	private void setPhoto2Avatar(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			mDrawable = new BitmapDrawable(getResources(), photo);
			// The bitmap is written as JPEG at quality 90 only when the file is absent, for
			// example when the crop screen has not already saved to EXTRA_OUTPUT. The preview is
			// shown either way.
			if (!mFile.exists()) {
				try {
					FileOutputStream fos = new FileOutputStream(mFile);
					photo.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			mPicture.setImageDrawable(mDrawable);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the gender group is handled; any other group id leaves mGender unchanged.
		switch (group.getId()) {
		case R.id.register_layout_sex_rg:
			if (mRadioButtonMan.getId() == checkedId) {
				mGender = 1;
			} else if (mRadioButtonWoman.getId() == checkedId) {
				mGender = 2;
			}
			break;
		}
	}

}
