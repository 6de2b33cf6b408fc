/*
 * Shows the settings screen as a list of rows and routes each tap: six rows open their own
 * settings screens, and the logout row asks for confirmation before signing out. onCreateView
 * inflates the layout and has ButterKnife fill the @InjectView fields, then registers the fragment
 * as click listener, so the fields must be bound before initData runs. Logout stops the chat
 * session and wipes local preferences and user state, carrying the saved account name across the
 * wipe, then returns to the welcome screen.
 */
package com.pelnelix.care.setting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelnelix.base.dialog.MyAlertDialog;
import com.pelnelix.base.dialog.MyDialog;
import com.pelnelix.base.ui.BaseFragment;
import com.pelnelix.base.util.PreferenceUtils;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.chat.ChatManager;
import com.pelnelix.care.setting.ui.SettingsAboutActivity;
import com.pelnelix.care.setting.ui.SettingsBlackListActivity;
import com.pelnelix.care.setting.ui.SettingsChangePasswordActivity;
import com.pelnelix.care.setting.ui.SettingsCustomerServiceActivity;
import com.pelnelix.care.setting.ui.SettingsRemindActivity;
import com.pelnelix.care.setting.ui.SettingsShareActivity;
import com.pelnelix.care.ui.WelcomeActivity;

/**
 * 设置界面
 */
public class SettingsFragment extends BaseFragment {

	@InjectView(R.id.setting_layout_logout)
	TextView mLogoutView;
	@InjectView(R.id.setting_layout_share)
	TextView mShareView;
	@InjectView(R.id.setting_layout_password)
	TextView mPasswordView;
	@InjectView(R.id.setting_layout_about)
	TextView mAboutView;
	@InjectView(R.id.setting_layout_remind)
	TextView mRemindView;
	@InjectView(R.id.setting_layout_backlist)
	TextView mBacklistView;
	@InjectView(R.id.setting_layout_feedback)
	TextView mFeedbackview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to
		// container, not this call.
		View contentView = inflater.inflate(R.layout.fragment_setting,
				container, false);
		// Must precede initData, which dereferences the injected fields; reversing the two would
		// throw a NullPointerException.
		ButterKnife.inject(this, contentView);
		initData();
		return contentView;
	}

	private void initData() {
		mAboutView.setOnClickListener(this);
		mShareView.setOnClickListener(this);
		mPasswordView.setOnClickListener(this);
		mRemindView.setOnClickListener(this);
		mLogoutView.setOnClickListener(this);
		mBacklistView.setOnClickListener(this);
		mFeedbackview.setOnClickListener(this);
	}

	/**
	 * Dispatches on the clicked view's id; every click, including logout, is still passed to the
	 * base fragment's onClick after the switch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_layout_password:
			Intent intent = new Intent(getActivity(),
					SettingsChangePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_layout_remind:
			Intent remindItent = new Intent(getActivity(),
					SettingsRemindActivity.class);
			startActivity(remindItent);
			break;
		case R.id.setting_layout_backlist:
			Intent blackListItent = new Intent(getActivity(),
					SettingsBlackListActivity.class);
			startActivity(blackListItent);
			break;
		case R.id.setting_layout_share:
			Intent shareIntent = new Intent(getActivity(),
					SettingsShareActivity.class);
			startActivity(shareIntent);
			break;
		case R.id.setting_layout_feedback:
			Intent feedBackIntent = new Intent(getActivity(),
					SettingsCustomerServiceActivity.class);
			startActivity(feedBackIntent);
			break;
		case R.id.setting_layout_about:
			Intent aboutIntent = new Intent(getActivity(),
					SettingsAboutActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.setting_layout_logout:
			// Logout runs only from the positive button; closing the dialog any other way leaves
			// the session as it is.
			new MyAlertDialog(getActivity())
					.setTitle(R.string.sdk_label_dialog_title)
					.setMessage(R.string.setting_exit_sure)
					.setPositiveButton(R.string.sdk_label_ok,
							new MyDialog.ViewClickListener() {

								@Override
								public boolean onClick() {
									doLogout();
									return true;
								}
							}).show();
			break;

		default:
			break;
		}
		super.onClick(v);
	}

	/**
	 * 清除本地登录信息（保留账号）并返回欢迎页
	 */
	private void doLogout() {
		// Does nothing unless a user is logged in.
		if (UserManager.getInstance().isLogin()) {
			// Must run before setLogin(false): logoutChatServer checks isLogin itself and would
			// skip the chat logout once the flag is cleared.
			logoutChatServer();
			// The account name is read before clear() wipes all preferences, then written back
			// afterwards so it survives the logout.
			String account = PreferenceUtils.getInstance().getString(
					"user_account");
			PreferenceUtils.getInstance().clear();
			UserManager.getInstance().clear();

			// These flags are set after UserManager.clear(), so the cleared state is explicitly
			// not logged in and not a first run.
			UserManager.getInstance().setLogin(false);
			UserManager.getInstance().setFirstRun(false);
			// An empty or missing account is not written back.
			if (!StringUtils.isEmpty(account)) {
				PreferenceUtils.getInstance().putString(UserManager.USER_ACCOUNT, account);
			}
			Intent intent = new Intent(getActivity(), WelcomeActivity.class);
			startActivity(intent);
			// Finishing the host activity means the settings screen is not left behind the welcome
			// screen.
			getActivity().finish();
		}
	}

	/**
	 * Logs out of the chat server only when the user is logged in and ChatManager reports a live
	 * connection; otherwise nothing is sent.
	 */
	protected void logoutChatServer() {
		if (UserManager.getInstance().isLogin()) {
			if (ChatManager.getInstance().isConnected()) {
				ChatManager.getInstance().logout();
			}
		}
	}
}
