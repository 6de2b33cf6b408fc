/*
 * Shows three share buttons (QQ, WeChat, Sina Weibo) and posts the app's share text through
 * Umeng's social service to whichever is tapped. The text is set on the controller once the views
 * are built, so any later share sends it. Progress and outcome go to one result TextView, and each
 * outcome is also toasted.
 */
package com.pelnelix.care.setting.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnelix.base.ui.BackActivity;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.care.Globals;
import com.pelnelix.care.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 分享应用: shares a line about the app through Umeng on the platform picked, and shows how it
 * went.
 */
public class SettingsShareActivity extends BackActivity {

    /**
     * Umeng's status code of a share that went through.
     */
    private static final int SHARE_SUCCESS = 200;

    /**
     * Built when the activity is constructed from the descriptor in Globals; doShare posts through
     * this same controller, so the content set in initView is what gets shared.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService(Globals.Umeng_DESCRIPTOR);

    private TextView mResultTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_share);
        initView();
    }

    private void initView() {
        setTitle(R.string.setting_share_title);
        mResultTv = (TextView) findViewById(R.id.setting_share_result);
        // The activity itself is the click listener, so these three ids reach the switch in
        // onClick.
        findViewById(R.id.setting_share_qq).setOnClickListener(this);
        findViewById(R.id.setting_share_weixin).setOnClickListener(this);
        findViewById(R.id.setting_share_sina).setOnClickListener(this);
        // Must run before any doShare, because postShare sends whatever content the controller
        // holds.
        mController.setShareContent(getString(R.string.setting_share_content));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_share_qq:
                doShare(SHARE_MEDIA.QQ);
                break;
            case R.id.setting_share_weixin:
                doShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.setting_share_sina:
                doShare(SHARE_MEDIA.SINA);
                break;
            default:
                break;
        }
        // Every click, share button or not, is passed on to BackActivity's own handler after the
        // switch.
        super.onClick(v);
    }

    private void doShare(SHARE_MEDIA platform) {
        // The listener's calls update mResultTv, so the layout must have set it before the first
        // share.
        mController.postShare(this, platform, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                mResultTv.setText(R.string.setting_share_sharing);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                if (eCode == SHARE_SUCCESS) {
                    mResultTv.setText(R.string.setting_share_ok);
                    ToastUtils.showShort(R.string.setting_share_ok);
                } else {
                    // The error code is put into the setting_share_failure format, and the toast
                    // reuses the TextView's text so both show the same message.
                    mResultTv.setText(String.format(getString(R.string.setting_share_failure), eCode));
                    ToastUtils.showShort(mResultTv.getText().toString());
                }
            }
        });
    }
}
