/*
 * Shows the signed-in user's profile (avatar, name, mobile, age, title, career, signature and an
 * album grid) and sends edits, avatar changes and album additions or removals to the service. When
 * the view is created it requests the user, and each User response is stored in UserManager and
 * drawn by initData. Edit handlers set the text at once and post a single key and value update. A
 * photo goes from camera or gallery to the crop screen and then to upload, and mAction decides
 * whether it becomes the avatar or an album entry. mAction is shared by the picker, the crop
 * result and loadingData, so the action set last decides how the next result is routed.
 */
package com.pelnelix.care.user.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.pelnelix.base.cache.ImageCacheManager;
import com.pelnelix.base.dialog.MyAlertDialog;
import com.pelnelix.base.dialog.MyChoiceDialog;
import com.pelnelix.base.dialog.MyDialog;
import com.pelnelix.base.dialog.MyEditDialog;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.model.VoidModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.net.MultipartRequest;
import com.pelnelix.base.ui.BaseFragment;
import com.pelnelix.base.util.FileUtils;
import com.pelnelix.base.util.MediaHelper;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.base.view.NoScrollGridView;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.user.adapter.AlbumAdapter;
import com.pelnelix.care.user.api.UserAlbumAddApi;
import com.pelnelix.care.user.api.UserAlbumRemoveApi;
import com.pelnelix.care.user.api.UserShowApi;
import com.pelnelix.care.user.api.UserUpdateApi;
import com.pelnelix.care.user.api.UserUpdateAvatarApi;
import com.pelnelix.care.user.model.Album;
import com.pelnelix.care.user.model.User;
import com.pelnelix.care.user.model.UserAvatar;
import com.pelnelix.care.user.ui.AlbumActivity;
import com.pelnelix.care.user.ui.UserActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class UserInfoFragment extends BaseFragment implements AlbumAdapter.OnAlbumListener {
	/**
	 * Host activity, cast in onAttach and used as the context for dialogs and intents; attaching
	 * to any other activity type throws ClassCastException.
	 */
	private UserActivity mParent;

	@InjectView(R.id.fragment_user_info_job_title) TextView mJobTitle;
	@InjectView(R.id.fragment_user_info_signature) TextView mSignature;
	@InjectView(R.id.fragment_user_info_call) TextView mName;
	@InjectView(R.id.fragment_user_info_avatar) CircleImageView mAvatar;
	@InjectView(R.id.fragment_user_info_occupation) TextView mOccupation;
	@InjectView(R.id.fragment_user_info_mobile) TextView mMobile;
	@InjectView(R.id.fragment_user_info_gridview) NoScrollGridView mAlbums;
	@InjectView(R.id.fragment_user_info_age) TextView mAge;

	private User mUser;
	private AlbumAdapter mAlbumAdapter;
	/**
	 * Cropped bitmap kept by setPhoto2Avatar until the avatar upload succeeds, when loadingData
	 * shows it in mAvatar.
	 */
	private BitmapDrawable mDrawable;
	/**
	 * File for the current crop. setPhoto2Avatar writes it if needed and then uploads it.
	 */
	private File mFile;
	/**
	 * Pending action code, set by the pickers, onAlbumRemove and the request methods, and read by
	 * setPhoto2Avatar and loadingData to route results.
	 */
	private int mAction;
	/**
	 * Album chosen in onAlbumRemove, dropped from the adapter once the remove request answers with
	 * a VoidModel.
	 */
	private Album mRemoveAlbum;
	private static final int ACTION_ADD_ALBUM = 0x01;
	private static final int ACTION_ADD_AVATAR = 0x02;
	private static final int ACTION_REMOVE_ALBUM = 0x03;
	/**
	 * Message code for the delayed hide of the remove control.
	 */
	private static final int HANDLER_REMOVE_ID = 10000;
	private static final int ACTION_USER_SHOW = 0x04;
	private static final int ACTION_USER_UPDATE = 0x05;

	@SuppressLint("HandlerLeak")
	private Handler mRemoveHandle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Position -1 matches no item, so the remove control is hidden everywhere.
			mAlbumAdapter.setRemoveView(-1);
			mAlbumAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored for use as a context, since the fragment itself cannot start dialogs of these
		// types.
		mParent = (UserActivity)activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the layout's root layout parameters are not applied.
		View view = inflater.inflate(R.layout.fragment_user_info, null);
		// Fills the annotated fields and click methods before the adapter setup below reads
		// mAlbums.
		ButterKnife.inject(this, view);

		mAlbumAdapter = new AlbumAdapter(this);
		mAlbumAdapter.setOnAlbumListener(this);
		mAlbums.setAdapter(mAlbumAdapter);

		// The edit handlers read mUser, so it holds the stored user until the show response
		// replaces it.
		mUser = UserManager.getInstance().getUser();
		// 查看用户信息
		doUserShowApi();

		return view;
	}

	/**
	 * Redraws every view from the user held by UserManager. It also runs after a failed request,
	 * so text set early by an edit handler goes back to the stored value.
	 */
	private void initData() {
		mUser = UserManager.getInstance().getUser();

		// With no avatar URL, the current avatar image stays as it is.
		if(! StringUtils.isEmpty(mUser.getAvatarUrl())){
			mAvatar.setTag(mUser.getAvatarUrl());
			ImageCacheManager.loadImage(mUser.getAvatarUrl(), ImageCacheManager.getImageListener(mUser.getAvatarUrl(),mAvatar, null));
		}

		mMobile.setText(mUser.getMobile());
		mName.setText(mUser.getShortName());
		// An empty field shows a prompt string instead of blank text.
		if(StringUtils.isEmpty(mUser.getAge())){
			mAge.setText(R.string.age_select);
		}else{
			mAge.setText(mUser.getAge());
		}
		if(StringUtils.isEmpty(mUser.getTitle())){
			mJobTitle.setText(R.string.userinfo_input);
		}else{
			mJobTitle.setText(mUser.getTitle());
		}
		if(StringUtils.isEmpty(mUser.getCareer())){
			mOccupation.setText(R.string.userinfo_input);
		}else{
			mOccupation.setText(mUser.getCareer());
		}
		if(StringUtils.isEmpty(mUser.getSignature())){
			mSignature.setText(R.string.userinfo_input);
		}else{
			mSignature.setText(mUser.getSignature());
		}

		// A null album list leaves the adapter's list as it was.
		if(mUser.getAlbum() != null){
			mAlbumAdapter.setList(mUser.getAlbum());
			mAlbumAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAlbumCreate() {
		// Set before the picker opens, because setPhoto2Avatar reads it only after both the photo
		// and the crop screens have returned.
		mAction = ACTION_ADD_ALBUM;
		showDialog2SelectAvatar();
	}

	@Override
	public void onAlbumRemove(Album album) {
		mAction = ACTION_REMOVE_ALBUM;
		// Kept for loadingData, because the remove response carries no album.
		mRemoveAlbum = album;
		showDialogRemoveAlbum(album);
	}

	@Override
	public void onAlbumShow(Album album) {
		Intent intent = new Intent(mParent, AlbumActivity.class);
		mParent.startActivity(intent);
	}

	@Override
	public void showRemove(int position) {
		// Shows the remove control on one item for two seconds. Any pending hide is dropped first,
		// so tapping position 3 and then position 5 within 2000 ms hides position 5 2000 ms after
		// the second tap, not the first.
		mAlbumAdapter.setRemoveView(position);
		mAlbumAdapter.notifyDataSetChanged();
		if(mRemoveHandle.hasMessages(HANDLER_REMOVE_ID)){
			mRemoveHandle.removeMessages(HANDLER_REMOVE_ID);
		}
		mRemoveHandle.sendEmptyMessageDelayed(HANDLER_REMOVE_ID, 2000);
	}

	private void showDialog2SelectAvatar(){
		CharSequence[] items = {
				getString(R.string.sdk_label_capture_photo),
				getString(R.string.sdk_label_mobile_album)
				};
		new MyChoiceDialog(mParent).setItems(items, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the capture item and 1 the gallery item, in the order of items
				// above.
				if(position == 0){
					doCamera();
				}else{
					doPickPhotoFromGallery();
				}
			}
		}).setTitle(R.string.profile_dialog_upload_avatar_title).show();
	}

	private void showDialogRemoveAlbum(final Album album){
		new MyAlertDialog(mParent)
		.setTitle(R.string.sdk_label_dialog_title)
		.setMessage(R.string.dialog_label_remove_album)
		.setPositiveButton(R.string.sdk_label_ok, new MyDialog.ViewClickListener() {
			@Override
			public boolean onClick() {
				// The VoidModel reply is handled only if mAction is still ACTION_REMOVE_ALBUM and
				// mRemoveAlbum is still this album, as set in onAlbumRemove.
				removeAlbum(album.getId());
				return true;
			}
		})
		.show();
	}

	@OnClick(R.id.fragment_user_info_avatar)
	void onAvatar(){
		// Marks the coming crop result for updateAvatar instead of addAlbum.
		mAction = ACTION_ADD_AVATAR;
		showDialog2SelectAvatar();
	}

	@OnClick(R.id.fragment_user_info_age)
	void onAge(){
		final String[] ages = getResources().getStringArray(R.array.user_info_age);
		new MyChoiceDialog(mParent).setItems(ages, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The two arrays are parallel: the label at a position goes with the id at the
				// same index, so tapping position 2 sends the id at index 2 of user_info_age_id.
				int ageRange = getResources().getIntArray(R.array.user_info_age_id)[position];
				// Picking the current range sends nothing and leaves the label unchanged.
				if(ageRange != mUser.getAgeRange()){
					mAge.setText(getResources().getStringArray(R.array.user_info_age)[position]);
					doUpdate(UserUpdateApi.KEY_AGE, String.valueOf(ageRange));
				}
			}
		}).setTitle(R.string.sdk_label_dialog_title).show();
	}

	@OnClick(R.id.fragment_user_info_occupation)
	void onOccupation(){
		final MyEditDialog dialog = new MyEditDialog(mParent);
		dialog.setText(mUser.getCareer())
		.setHint(R.string.profile_edit_hint_label_remarkcareer)
		.setTitle(R.string.profile_edit_hint_label_title_career)
		.setPositiveButton(R.string.sdk_label_ok, new MyDialog.ViewClickListener() {
			@Override
			public boolean onClick() {
				String text = dialog.getText();
				// Unchanged text sends nothing. If the stored career is null, equals returns
				// false, so any text, even empty text, is sent.
				if(! text.equals(mUser.getCareer())){
					mOccupation.setText(text);
					doUpdate(UserUpdateApi.KEY_CAREER, text);
				}
				return true;
			}
		}).show();
	}

	@OnClick(R.id.fragment_user_info_job_title)
	void onJobTitle(){
		final MyEditDialog dialog = new MyEditDialog(mParent);
		dialog.setText(mUser.getTitle())
		.setHint(R.string.profile_edit_hint_label_remarktitle)
		.setTitle(R.string.profile_edit_hint_label_title_title)
		.setPositiveButton(R.string.sdk_label_ok, new MyDialog.ViewClickListener() {
			@Override
			public boolean onClick() {
				String text = dialog.getText();
				// Same rule as the career dialog: only changed text is shown and sent.
				if(! text.equals(mUser.getTitle())){
					mJobTitle.setText(text);
					doUpdate(UserUpdateApi.KEY_TITLE, text);
				}
				return true;
			}
		});
		dialog.show();
	}

	@OnClick(R.id.fragment_user_info_signature)
	void onSignature(){
		final MyEditDialog dialog = new MyEditDialog(mParent);
		dialog.setText(mUser.getSignature())
		.setHint(R.string.profile_edit_hint_label_remarksignature)
		.setTitle(R.string.profile_edit_hint_label_title_signature)
		.setPositiveButton(R.string.sdk_label_ok, new MyDialog.ViewClickListener() {
			@Override
			public boolean onClick() {
				String text = dialog.getText();
				// Only changed text is shown and sent, as in the other edit dialogs.
				if(! text.equals(mUser.getSignature())){
					mSignature.setText(text);
					doUpdate(UserUpdateApi.KEY_SIGNATURE, text);
				}
				return true;
			}
		});
		dialog.show();
	}

	@OnClick(R.id.fragment_user_info_avatar_left)
	void doGoAlbumLeft(){
		Intent intent = new Intent(mParent, AlbumActivity.class);
		mParent.startActivity(intent);
	}

	@OnClick(R.id.fragment_user_info_avatar_right)
	void doGoAlbumRight(){
		Intent intent = new Intent(mParent, AlbumActivity.class);
		mParent.startActivity(intent);
	}

	private void doUpdate(String key,String value){
		// Each edit sends one key, so two quick edits make two separate update requests.
		HashMap<String, String> param = UserUpdateApi.getParam(key, value, true);
		doUserUpdateApi(param);
	}


	////////////////////////////////////////////////// 网络请求 ////////////////////////////////////////////////
	/**
	 * 用户查看（更新用户信息）
	 */
	private void doUserShowApi(){
		// Set before the request so that loadingData stores and draws the returned User.
		mAction = ACTION_USER_SHOW;
		executeRequest(new GsonRequest<User>(
				Method.GET,
				"https://service.example/users/show.json",
				UserShowApi.getParams(),
				User.class,
				responseListener(),
				errorListener()));
	}

	/**
	 * 更新头像
	 */
	private void updateAvatar(File file){
		// The UserAvatar branch of loadingData does not check mAction, so this response is handled
		// whatever action is pending.
		executeRequest(new MultipartRequest<UserAvatar>(
				Method.POST,
				"https://service.example/users/update_avatar.json",
				UserUpdateAvatarApi.getParams(file),
				UserAvatar.class,
				responseListener(),
				errorListener()));
	}

	/**
	 * 删除专辑
	 */
	private void removeAlbum(int id){
		// mAction is not set here, so the reply is acted on only if it still holds
		// ACTION_REMOVE_ALBUM.
		executeRequest(new GsonRequest<VoidModel>(
				Method.POST,
				"https://service.example/users/album/remove.json",
				UserAlbumRemoveApi.getParams(id),
				VoidModel.class,
				responseListener(),
				errorListener()));
	}

	/**
	 * 增加专辑图片
	 */
	private void addAlbum(File file){
		// The returned Album is appended in loadingData without checking mAction.
		executeRequest(new MultipartRequest<Album>(
				Method.POST,
				"https://service.example/users/album/add.json",
				UserAlbumAddApi.getParams(file),
				Album.class,
				responseListener(),
				errorListener()));
	}

	/**
	 * 用户更新（更新用户信息）
	 */
	private void doUserUpdateApi(HashMap<String, String> param){
		// With this action, the returned User is stored and redrawn as a show response is.
		mAction = ACTION_USER_UPDATE;
		executeRequest(new GsonRequest<User>(
				Method.POST,
				"https://service.example/users/update.json",
				param,
				User.class,
				responseListener(),
				errorListener()));
	}

	/////////////////////////////////////////// 网络回调 ////////////////////////////////////////////////////////////////
	@Override
	protected void loadingData(BaseModel object) {
		// Routes by response type first. User and VoidModel results are further filtered by
		// mAction, and the other types are not.
		if(object instanceof User){
			switch (mAction) {
			case ACTION_USER_SHOW:
			case ACTION_USER_UPDATE:
				// A show or update response replaces the stored user and redraws the views.
				UserManager.getInstance().setUser((User)object);
				initData();
				break;
			}
		}else if(object instanceof Album){
			Album album = (Album)object;
			// The new album goes into both the cached user's list and the adapter, so the two stay
			// in step. A user without albums gets a list for it.
			if(mUser.getAlbum() == null){
				mUser.setAlbum(new ArrayList<Album>());
			}
			mUser.getAlbum().add(album);
			mAlbumAdapter.addItem(album);
			mAlbumAdapter.notifyDataSetChanged();
		}else if(object instanceof UserAvatar){
			// Shows the cropped bitmap kept in mDrawable, then copies both avatar URLs into the
			// stored user so that later initData calls load the new image.
			mAvatar.setImageDrawable(mDrawable);
			mUser = UserManager.getInstance().getUser();
			mUser.setBigAvatarUrl(((UserAvatar)object).getBigAvatar_url());
			mUser.setAvatarUrl(((UserAvatar)object).getAvatarUrl());
			UserManager.getInstance().setUser(mUser);
		}else if(object instanceof VoidModel){
			switch (mAction) {
			case ACTION_REMOVE_ALBUM:
				// Drops the album kept by onAlbumRemove from the adapter once the server confirms.
				mAlbumAdapter.removeItem(mRemoveAlbum);
				mAlbumAdapter.notifyDataSetChanged();
				break;
			}
		}else{
			// Any other response type goes to BaseFragment's handling.
			super.loadingData(object);
		}
	}

	@Override
	protected void onError(NetworkResponse response) {
		// Redraws from the stored user before the base handler runs, which undoes text set by an
		// edit whose update failed.
		initData();
		super.onError(response);
	}

	///////////////////////////////////////// 拍照修改 ////////////////////////////////////////////////////
	private void doCamera(){
		// Every capture is written to the same temp.jpg, so each one replaces the last.
		File temp = new File(FileUtils.TEMP_FOLDER_PATH,"temp.jpg");
		// Kept in MediaHelper's static field because the camera result intent is not read for the
		// image; onActivityResult takes the URI from there for request code 1.
		MediaHelper.tmpUri = Uri.fromFile(temp);
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);  
		intent.putExtra(MediaStore.EXTRA_OUTPUT, MediaHelper.tmpUri);  
		// Request code 1 marks a camera capture in onActivityResult.
		startActivityForResult(intent, 1);
	}

	private void doPickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*"); 
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 2 marks a gallery pick, whose image comes back as the result intent's data.
		startActivityForResult(intent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1 and 2 lead on to the crop, and code 3 is the crop result.
		switch (requestCode) {
		case 1:
		case 2:
			/******** 拍照相关处理 ********/
			if(resultCode == Activity.RESULT_OK){
				Uri uri = null;
				if(requestCode == 1){
					uri = MediaHelper.tmpUri;
				}else{
					// A gallery result with no intent or no data URI skips the crop.
					uri = data == null ? null : data.getData();
				}
				if(uri != null){
					startPhotoZoom(uri);
				}
				// Cleared after each OK camera or gallery result, whether or not a crop was
				// started.
				MediaHelper.tmpUri = null;
			}
			break;
		case 3:
			// Only the presence of an intent is checked here; resultCode is not checked for the
			// crop.
			if(data != null){
				setPhoto2Avatar(data);
			}
			break;
		default:
			break;
		}
		// The base class also receives every result, including the codes handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 调用系统裁剪模块，对图片进行裁剪
	 */
	public void startPhotoZoom(Uri uri) {
		if(uri != null){
			// A new file is created for each crop, named by the current time in milliseconds, and
			// set before the crop starts so setPhoto2Avatar writes and uploads the same file.
			mFile = new File(FileUtils.TEMP_FOLDER_PATH+"/"+System.currentTimeMillis()+".jpeg");
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			// crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
			intent.putExtra("crop", "true");
			//这两项为裁剪框的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// 输出图片大小
			intent.putExtra("outputX", 350);
			intent.putExtra("outputY", 350);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("scale", true);
			// The crop is asked both to write to mFile and to return the bitmap in the result's
			// data extra.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
			intent.putExtra("return-data", true);
			// Request code 3 sends the result to setPhoto2Avatar.
			startActivityForResult(intent, 3);
		}
	}

	/**
	 * 保存剪裁后的图片并上传
	 */
	private void setPhoto2Avatar(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The bitmap comes back under the data key because return-data was set on the crop
			// intent.
			Bitmap photo = extras.getParcelable("data");
			mDrawable = new BitmapDrawable(getResources(), photo);
			// An existing file is taken as the crop's own output and uploaded as it is. Otherwise
			// the bitmap is written to it as a JPEG at quality 90.
			if(! mFile.exists()){
				try {
					@SuppressWarnings("resource")
					FileOutputStream fos = new FileOutputStream(mFile);
					photo.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// A failed write returns before any upload starts.
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
			}
			// ACTION_ADD_ALBUM uploads the file to the album and ACTION_ADD_AVATAR to the avatar;
			// any other pending action uploads nothing.
			switch (mAction) {
			case ACTION_ADD_ALBUM:
				addAlbum(mFile);
				break;
			case ACTION_ADD_AVATAR:
				updateAvatar(mFile);
				break;
			}
		}
	}
}
