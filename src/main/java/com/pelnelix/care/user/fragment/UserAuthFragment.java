/*
 * Shows the user's real-name and professional certification status and opens the screen for each.
 * Every onResume sends a GET for the current user. loadingData stores the parsed User in
 * UserManager and then calls checkUserAuth, which reads it back into mUser and sets each status
 * view's background and text. The professional row checks mUser, so it stays locked until that
 * response has been handled.
 */
package com.pelnelix.care.user.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BaseFragment;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.user.api.UserShowApi;
import com.pelnelix.care.user.model.User;
import com.pelnelix.care.user.ui.PCertificationActivity;
import com.pelnelix.care.user.ui.RealNameActivity;

/**
 * 认证中心
 */
@SuppressLint("InflateParams")
public class UserAuthFragment extends BaseFragment {
	
	@InjectView(R.id.auth_real_rel)
	RelativeLayout mAuthRel;
	@InjectView(R.id.profession_real_rel)
	RelativeLayout mprofessionRel;
	@InjectView(R.id.fragment_profession_pvcert)
	TextView mPvcertTv;
	@InjectView(R.id.auth_real_text)
	TextView mTextView;
	
	private User mUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		// Because the parent is null, the root layout parameters are ignored. inject then fills
		// the four @InjectView fields that checkUserAuth writes to.
		View contentview = inflater.inflate(R.layout.fragment_auth, null);
		ButterKnife.inject(this, contentview);
		return contentview;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on every resume means a status changed on the certification screens shows up
		// as soon as the user returns here.
		doUserShowApi();
	}
	
	private void doUserShowApi() {
		GsonRequest<User> request = new GsonRequest<>(Request.Method.GET,
				UserShowApi.URL, UserShowApi.getParams(),
				User.class, responseListener(), errorListener());
		executeRequest(request);
	}
	
	@Override
	protected void loadingData(final BaseModel object) {
		// Responses of any other type skip the status update but still reach the base class.
		if(object instanceof User) {
			UserManager.getInstance().setUser((User) object);
			checkUserAuth();
		}
		super.loadingData(object);
	}
	
	//验证认证是否成功
	private void checkUserAuth() {
		mUser = UserManager.getInstance().getUser();
		
		// 查看实名认证
		if (StringUtils.isEmpty(mUser.getAuth().getName())) { // 还未认证
			mTextView.setBackgroundResource(R.drawable.ic_vip_no_orange);
			mTextView.setText("");
		} else {
			//认证状态 0 待审核 1 审核中 2 审核已通过 9 审核未通过
			switch (mUser.getAuth().getStatusId()) {
			case 0:
				mTextView.setBackgroundResource(0);
				mTextView.setText(getString(R.string.auth_submit));
				break;
			case 1: 
				mTextView.setBackgroundResource(0);
				mTextView.setText(getString(R.string.auth_doing));
				break;
			case 2:
				mTextView.setBackgroundResource(R.drawable.ic_vip_orange);
				mTextView.setText("");
				break;
			case 9:
				mTextView.setBackgroundResource(0);
				mTextView.setText(getString(R.string.auth_failure));
				break;
			// An unlisted status leaves the view as the last refresh set it.
			default:
				break;
			}
		}
		
		// 专业资格认证
		if (StringUtils.isEmpty(mUser.getProAuth().getName())) { // 还未认证
			mPvcertTv.setBackgroundResource(R.drawable.ic_vip_no_orange);
			mPvcertTv.setText("");
		} else {
			//认证状态 0 待审核 1 审核中 2 审核已通过 9 审核未通过
			switch (mUser.getProAuth().getStatusId()) {
			case 0:
				mPvcertTv.setBackgroundResource(0);
				mPvcertTv.setText(getString(R.string.auth_submit));
				break;
			case 1: 
				mPvcertTv.setBackgroundResource(0);
				mPvcertTv.setText(getString(R.string.auth_doing));
				break;
			case 2:
				mPvcertTv.setBackgroundResource(R.drawable.ic_vip_orange);
				mPvcertTv.setText("");
				break;
			case 9:
				mPvcertTv.setBackgroundResource(0);
				mPvcertTv.setText(getString(R.string.auth_failure));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 进入实名认证页面
	 */
	@OnClick(R.id.auth_real_rel)
	void go2RealNameActivity(){
		Intent intent = new Intent(getActivity(), RealNameActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 进入专业资格认证页面
	 */
	@OnClick(R.id.profession_real_rel)
	void go2Professionctivity(){
		// mUser stays null until the first user response is handled, so a tap before then shows
		// the toast even for a certified user.
		if(mUser != null && mUser.isAuth()){
			Intent intent = new Intent(getActivity(), PCertificationActivity.class);
			startActivity(intent);
		}else{
			ToastUtils.showShort(R.string.auth_not);
		}
	}
}
