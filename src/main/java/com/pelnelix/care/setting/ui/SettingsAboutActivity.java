/*
 * Shows the about screen: the installed version, rows that open the intro and two web pages, and
 * an update check against the server. On creation a short thread posts a message to mHandler,
 * whose handleMessage runs on the main thread. It first reads the package version and then sends
 * the check request, so versionCode and versionName are set before they go into the request. The
 * parsed AppVersion is handled in loadingData, which updates the label and offers an upgrade
 * dialog when the server revision is higher; onClick reuses that stored version.
 */
package com.pelnelix.care.setting.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.NetworkResponse;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ota.AppVersion;
import com.pelnelix.base.ota.CheckVersionApi;
import com.pelnelix.base.ota.DownloadManager;
import com.pelnelix.base.ui.BackActivity;
import com.pelnelix.care.MyApp;
import com.pelnelix.care.R;
import com.pelnelix.care.ui.IntroduceActivity;
import com.pelnelix.care.ui.WebViewActivity;

/**
 * 关于我们
 */
public class SettingsAboutActivity extends BackActivity {

	@InjectView(R.id.about_layout_version_info)
	TextView mVersionTv;
	@InjectView(R.id.about_layout_version)
	TextView mVersionCodeView;
	@InjectView(R.id.about_layout_weixin)
	View mWeixinView;
	@InjectView(R.id.about_layout_check_version)
	View mVersionView;
	@InjectView(R.id.about_layout_policy)
	View mPrivacyView;
	@InjectView(R.id.about_layout_terms)
	View mProvisionView;
	@InjectView(R.id.about_layout_intro)
	View mIntroView;

	/**
	 * Last AppVersion from the server; it is null until a response arrives, and onClick treats
	 * null as a reason to check again.
	 */
	private AppVersion version;
	/**
	 * Installed version code; it stays 0 until showVersion has run, or when the package lookup
	 * fails.
	 */
	private int versionCode;
	private String versionName;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views; the message code is not checked.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			showVersion();
			doCheckVersion();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_about);
		ButterKnife.inject(this);
		initData();
	}

	private void initData() {
		setTitle(R.string.setting_label_about);
		mVersionView.setOnClickListener(this);
		mWeixinView.setOnClickListener(this);
		mIntroView.setOnClickListener(this);
		mPrivacyView.setOnClickListener(this);
		mProvisionView.setOnClickListener(this);
		// Going through the thread and handler means showVersion and the check run only after
		// onCreate has returned, since the main thread is busy until then.
		AsyncConfigThread thread = new AsyncConfigThread();
		thread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_layout_check_version:
			// With no stored version, a tap only sends a new request. With one, the dialog is
			// offered only for a higher revision, e.g. revision 12 against versionCode 10; a tap
			// does nothing when the revision is 10 or less.
			if (version == null) {
				doCheckVersion();
			}else{
				if(version.getRevision()>versionCode){
					DownloadManager downloadManager = new DownloadManager(this);
					downloadManager.setCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});
					downloadManager.showUpgradeDialog(version);
				}
			}
			break;
		case R.id.about_layout_intro:
			Intent introIT = new Intent(this, IntroduceActivity.class);
			introIT.putExtra(IntroduceActivity.EXTRA_FROM, true);
			startActivity(introIT);
			break;
		case R.id.about_layout_terms:
			Intent termsIntent = new Intent(this, WebViewActivity.class);
			termsIntent.putExtra(WebViewActivity.INTENT_TYPE, WebViewActivity.INTENT_TYPE_TERMS);
			startActivity(termsIntent);
			break;
		case R.id.about_layout_policy:
			Intent policyIntent = new Intent(this, WebViewActivity.class);
			policyIntent.putExtra(WebViewActivity.INTENT_TYPE, WebViewActivity.INTENT_TYPE_POLICY);
			startActivity(policyIntent);
			break;

		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class AsyncConfigThread extends Thread {
		public AsyncConfigThread() {
		}

		@Override
		public void run() {
			mHandler.sendEmptyMessage(100);
		}
	}

	private void showVersion() {
		// On NameNotFoundException, versionCode stays 0 and versionName null, and doCheckVersion
		// then sends those values.
		PackageManager packMng = MyApp.getContext().getPackageManager();
		PackageInfo pkgInfo;
		try {
			pkgInfo = packMng.getPackageInfo(MyApp.getContext()
					.getPackageName(), 0);
			versionCode = pkgInfo.versionCode;
			versionName = pkgInfo.versionName;
			mVersionCodeView.setText(String.format(
					getString(R.string.about_label_version_format),
					versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void doCheckVersion() {
		// The request carries the device SDK level both as a number and as a string, plus the
		// installed version code and name.
		GsonRequest<AppVersion> request = new GsonRequest<AppVersion>(
				"https://service.example/system/check_version.json", CheckVersionApi.getParams(
						android.os.Build.VERSION.SDK_INT,
						android.os.Build.VERSION.SDK, versionCode, versionName),
				AppVersion.class, responseListener(), errorListener());
		executeRequest(request);
	}

	@Override
	protected void loadingData(BaseModel object) {
		super.loadingData(object);
		// version is stored before the revision check, so a response with revision 0 or less still
		// stops later taps from re-checking, yet it never changes the label or shows a dialog.
		if (object instanceof AppVersion) {
			version = (AppVersion) object;
			if (version == null || version.getRevision() <= 0) {
				return;
			}
			// An equal or lower revision reads as latest; a higher one shows the server's revision
			// name instead and also opens the upgrade dialog below.
			if (version.getRevision() <= versionCode) {
				mVersionTv.setText(R.string.about_label_version_lastest);
			} else {
				mVersionTv.setText(version.getRevisionName());
			}
			if (version.getRevision() > versionCode) {
				DownloadManager downloadManager = new DownloadManager(this);
				downloadManager.setCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
				downloadManager.showUpgradeDialog(version);
			}
		}
	}

	@Override
	protected void onError(NetworkResponse response) {
		super.onError(response);
	}
}
