/*
 * Runs a registration screen that ties a mobile number and password to a third-party account whose
 * token, id and grant type arrive as intent extras. The code button sends a verification SMS
 * request, and on success a Handler-driven countdown disables that button for about a minute. The
 * next button checks the passwords, mobile format and a 6-digit code, then posts the sign-up with
 * an MD5 of the password. Both requests share one success callback, loadingData, which uses
 * mAction to tell which request answered. On sign-up success the three extras are saved to
 * preferences and the screen closes.
 */
package com.pelnelix.care.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.model.VoidModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BackActivity;
import com.pelnelix.base.util.FormatUtils;
import com.pelnelix.base.util.MD5Utils;
import com.pelnelix.base.util.PreferenceUtils;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.api.OpenAccountSignUpApi;
import com.pelnelix.care.api.SignByMobileApi;

public class FastRegisterActivity extends BackActivity {

    /**
     * Used as the Handler message "what", not as a delay; the one-second delay is passed
     * separately.
     */
    private static final int MESSAGE_TIME = 1000;
    private static final int ACTION_VERIFY_MOBILE = 1001;
    private static final int ACTION_VERIFY_CODE = 1002;
    @InjectView(R.id.fastreg_layout_password_agin)
    EditText mPassWordEdtTwo;
    @InjectView(R.id.fastreg_layout_next_btn)
    TextView mRegisterTv;
    @InjectView(R.id.fastreg_layout_mobile_ed)
    EditText mMobileEdt;
    @InjectView(R.id.fastreg_layout_code_ed)
    EditText mCodeEdt;
    @InjectView(R.id.fastreg_layout_service_terms)
    TextView mServiceTv;
    @InjectView(R.id.fastreg_layout_password_new)
    EditText mPassWordEdt;
    @InjectView(R.id.fastreg_layout_code_btn)
    Button mCodeBtn;
    /**
     * Set just before each request and read in loadingData to route the response, then reset to 0;
     * it only records the most recent request sent.
     */
    private int mAction;
    private String mOpenToken;
    private String mOpenId;
    private String mGrantType;
    /**
     * Seconds left on the resend countdown; 60 means no countdown is running, which is what
     * onResume checks.
     */
    private int time = 60;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick shows the current value, decrements and reposts itself a second later.
            // From 60 the button shows 60 down to 1 over 59 seconds, and the tick that finds 0
            // ends the countdown and restores the button.
            if (time <= 0) {
                finishCountdown();
            } else {
                mCodeBtn.setText(String.format(getString(R.string.register_layout_label_code_delay),
                                String.valueOf(time)));
                time--;
                mHandler.sendEmptyMessageDelayed(MESSAGE_TIME, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_register);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        setTitle(R.string.register_activity_title);
        mMobileEdt.setOnClickListener(this);
        mCodeEdt.setOnClickListener(this);
        mPassWordEdt.setOnClickListener(this);
        mPassWordEdtTwo.setOnClickListener(this);
        mCodeBtn.setOnClickListener(this);
        mRegisterTv.setOnClickListener(this);
        mServiceTv.setOnClickListener(this);
        Intent intent = getIntent();
        // The extra keys are read from string resources, so the caller must put them under the
        // same resource strings or these fields stay null.
        mGrantType = intent.getStringExtra(getString(R.string.login_fasttype));
        mOpenToken = intent.getStringExtra(getString(R.string.login_apptoken));
        mOpenId = intent.getStringExtra(getString(R.string.login_appid));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A value below 60 means a countdown was interrupted by onPause; restarting resumes from
        // the remaining seconds instead of starting over, e.g. paused at 42 it continues from 42.
        if (time < 60) {
            startCountdown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the pending tick freezes time at its current value while the screen is hidden,
        // so no button updates run in the background.
        if (mHandler != null) {
            mHandler.removeMessages(MESSAGE_TIME);
        }
    }

    /**
     * Sends the first tick at once rather than after a second, so the button text switches to the
     * countdown immediately.
     */
    public void startCountdown() {
        mCodeBtn.setEnabled(false);
        mCodeBtn.setTextColor(getResources().getColor(R.color.hint_text_color));
        mHandler.sendEmptyMessage(MESSAGE_TIME);
    }

    private void finishCountdown() {
        // Resetting to 60 marks the countdown as idle, so a later onResume will not restart it.
        time = 60;
        mHandler.removeMessages(MESSAGE_TIME);
        mCodeBtn.setEnabled(true);
        mCodeBtn.setTextColor(getResources().getColor(R.color.standard_orange));
        mCodeBtn.setText(R.string.register_layout_label_code);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fastreg_layout_code_btn:
                // The SMS request goes out only if the number passes FormatUtils.isMobile; the
                // countdown is not started here but only after the server confirms the send in
                // loadingData.
                String mobile = mMobileEdt.getText().toString();
                if (FormatUtils.isMobile(mobile)) {
                    doVerifyMobile(mobile);
                } else {
                    Toast.makeText(this, getString(R.string.reset_layout_label_mobile), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fastreg_layout_service_terms:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.INTENT_TYPE, WebViewActivity.INTENT_TYPE_TERMS);
                startActivity(intent);
                break;
            case R.id.fastreg_layout_next_btn:
                String registerMobile = mMobileEdt.getText().toString();
                String code = mCodeEdt.getText().toString();
                String passWord = mPassWordEdt.getText().toString();
                String passWordAgain = mPassWordEdtTwo.getText().toString();
                // Checks run in a fixed order and stop at the first failure: password empty,
                // confirmation empty, mismatch, then mobile format with a code of exactly 6
                // characters. Early returns here also skip the super.onClick call at the end.
                if (StringUtils.isEmpty(passWord)) {
                    Toast.makeText(this, getString(R.string.reset_layout_label_new_error),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(passWordAgain)) {
                    Toast.makeText(this, getString(R.string.reset_layout_label_again_error),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!passWord.equals(passWordAgain)) {
                    Toast.makeText(this, getString(R.string.reset_layout_label_password_error),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (FormatUtils.isMobile(registerMobile) && code.length() == 6) {
                    hideSoftKeyboard();
                    // Only the MD5 hash of the password is sent; passWordAgain is safe to hash
                    // here because it has just been checked equal to passWord.
                    doFastRegister(registerMobile, code, mOpenToken, mOpenId, mGrantType, MD5Utils.getMD5(passWordAgain));
                } else {
                    Toast.makeText(this, getString(R.string.reset_layout_label_empty), Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Every click that was not stopped by a validation return also reaches the base activity's
        // handler.
        super.onClick(view);
    }

    /**
     * 发送验证短信
     */
    public void doVerifyMobile(String mobile) {
        mAction = ACTION_VERIFY_MOBILE;
        // The POST is built with VoidModel, so success carries no data that is read; only the fact
        // that loadingData was reached matters.
        executeRequest(new GsonRequest<VoidModel>(Request.Method.POST, "https://care-service.example/oauth/sign_by_mobile.json",
                SignByMobileApi.getParams(mobile), VoidModel.class, responseListener(), errorListener()));
    }


    /**
     * 快速注册
     */
    public void doFastRegister(String mobile, String verifyCode, String openToken, String openId,
                               String grantType, String password) {
        mAction = ACTION_VERIFY_CODE;
        executeRequest(new GsonRequest<VoidModel>(Request.Method.POST, "https://care-service.example/oauth/sign_up_3rd.json",
                OpenAccountSignUpApi.getParams(mobile,verifyCode,openToken,openId,grantType,password), VoidModel.class, responseListener(), errorListener()));
    }


    @Override
    protected void loadingData(BaseModel object) {

        // Which branch runs depends only on the last action set, so a response is treated as
        // belonging to the most recent request.
        switch (mAction) {
            case ACTION_VERIFY_MOBILE: {
                startCountdown();
                ToastUtils.showShort(R.string.reset_layout_label_send_success);
                mAction = 0;
            }
            break;
            case ACTION_VERIFY_CODE: {
                // The third-party credentials are persisted only after the server accepts the
                // sign-up, and then the screen closes.
                PreferenceUtils.getInstance().putString(UserManager.USER_OPENTOKEN, mOpenToken);
                PreferenceUtils.getInstance().putString(UserManager.USER_OPENID, mOpenId);
                PreferenceUtils.getInstance().putString(UserManager.USER_GRANTTYPE,mGrantType);
                mAction = 0;
                finish();
            }
            break;
        }
        super.loadingData(object);
    }
}
