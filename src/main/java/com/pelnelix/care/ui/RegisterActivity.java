/*
 * Runs phone registration as two steps in one activity. RegisterFristFragment handles requesting
 * and checking a code, and RegisterSecondeFragment collects the profile and password. The public
 * doGetCode, doVerifyCode and doRegister methods each set mAction before sending a request.
 * loadingData switches on mAction to start the code countdown, swap in the second fragment, or
 * save the new account and password and finish. Errors are passed unchanged to BackActivity.
 */
package com.pelnelix.care.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.model.VoidModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.net.MultipartRequest;
import com.pelnelix.base.ui.BackActivity;
import com.pelnelix.base.util.PreferenceUtils;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.api.SignByMobileApi;
import com.pelnelix.care.api.SignUpApi;
import com.pelnelix.care.api.VerifyCodeApi;
import com.pelnelix.care.fragment.RegisterFristFragment;
import com.pelnelix.care.fragment.RegisterSecondeFragment;

import java.io.File;

public class RegisterActivity extends BackActivity {


    /**
     * Only the most recent action is tracked, so a reply is handled according to the last request
     * sent. loadingData sets mAction back to 0, which matches no case.
     */
    private static final int ACTION_SIGN_MOBILE = 10000;
    private static final int ACTION_VERIFY_CODE = 10001;
    private static final int ACTION_SIGN_UP = 10002;
    private static final String TAG_FIRST = "first";

    protected String mMobile;
    protected String mCode;
    protected String mPassword;

    protected FragmentManager fragmentManager;
    protected RegisterFristFragment mFirstFragment;
    protected RegisterSecondeFragment mSecondFragment;
    private int mAction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.inject(this);
        initView();
        // On first creation the first fragment is added. On recreation the FragmentManager
        // restores it, so only the reference is looked up by tag, and mSecondFragment stays null
        // until initSecond creates a new one.
        if (savedInstanceState == null) {
            initFrist();
        } else {
            mFirstFragment = (RegisterFristFragment) fragmentManager.findFragmentByTag(TAG_FIRST);
        }
    }

    /**
     * Depends on initView having set fragmentManager, which onCreate does before calling this.
     */
    private void initFrist(){
        if(mFirstFragment == null){
            mFirstFragment = new RegisterFristFragment();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.register_layout_content,mFirstFragment,TAG_FIRST);
        fragmentTransaction.commit();
    }

    private void initSecond(String mobile,String code){
        if(mSecondFragment == null){
            // The instance is built with the mobile and code only when none exists. A later
            // verification with different values reuses the earlier fragment and its original
            // arguments.
            mSecondFragment = RegisterSecondeFragment.getInstance(mobile,code);
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.register_layout_content, mSecondFragment);
        // Putting the step on the back stack lets Back return to the first fragment.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
    private void initView(){
        setTitle(R.string.register_activity_title);
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public void doGetCode(String mobile) {
        mAction = ACTION_SIGN_MOBILE;
        executeRequest(new GsonRequest<>(Request.Method.POST,
                SignByMobileApi.URL,
                SignByMobileApi.getParams(mobile),
                VoidModel.class,responseListener(), errorListener()));
    }

    public void doVerifyCode(String mobile, String code) {
        mMobile = mobile;
        mCode = code;
        mAction = ACTION_VERIFY_CODE;
        executeRequest(new GsonRequest<>(Request.Method.POST,
                VerifyCodeApi.URL,
                VerifyCodeApi.getParams(mMobile, mCode),
                VoidModel.class, responseListener(), errorListener()));
    }

    /**
     * The mobile, code and password are kept so the success branch of loadingData can save them.
     * The request is multipart so that it can carry the file.
     */
    public void doRegister(String mobile, String verifycode, String firstname, String lastname, String gender, String password, File file) {
        mAction = ACTION_SIGN_UP;
        mMobile = mobile;
        mCode = verifycode;
        mPassword = password;
        executeRequest(new MultipartRequest<>(Request.Method.POST,
                SignUpApi.URL,
                SignUpApi.getParams(mMobile , mCode, firstname, lastname, gender, password,file),
                VoidModel.class,responseListener(), errorListener()));
    }

    @Override
    protected void loadingData(BaseModel object) {
        super.loadingData(object);
        switch (mAction) {
            case ACTION_SIGN_MOBILE:
                // Only a successful send starts the first fragment's countdown.
                mFirstFragment.startCountdown();
                ToastUtils.showShort(R.string.reset_layout_label_send_success);
                mAction = 0;
                break;
            case ACTION_VERIFY_CODE:
                initSecond(mMobile,mCode);
                mAction = 0;
                break;
            case ACTION_SIGN_UP:
                // These are the keys LoginActivity.initData reads, so the next resume of the login
                // screen fills in this account and password and tries to log in with them as
                // stored here.
                PreferenceUtils.getInstance().putString(UserManager.USER_ACCOUNT,mMobile);
                PreferenceUtils.getInstance().putString(UserManager.USER_PASSWORD,mPassword);
                mAction = 0;
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onError(NetworkResponse response) {
        // mAction is left unchanged here; every do* method sets it again before its next request.
        super.onError(response);
    }

}
