/*
 * Lets the user set a new password and posts its MD5 digest to the server. initData uses the
 * stored grant type to decide whether the old password is checked. For the matching login type,
 * the stored digest goes into mOldPassword and OldPwdFocusChangeListener controls the submit
 * button. Otherwise the old-password field is hidden and submit is enabled at once. onClick checks
 * that the two new entries match, doUpdatePasswordTask checks the length and sends the request,
 * and loadingData or onError handle the reply.
 */
package com.pelnelix.care.setting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.model.VoidModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BackActivity;
import com.pelnelix.base.util.MD5Utils;
import com.pelnelix.base.util.PreferenceUtils;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.user.api.UserUpdatePasswordApi;

public class SettingsChangePasswordActivity extends BackActivity {

    /**
     * MD5 digest of the current password, read from preferences. It is set only for the login type
     * that shows the old-password field, and it is compared with digests of the typed text.
     */
    private String mOldPassword;
    private String mNewPassword;

    @InjectView(R.id.et_setting_change_password_old)
    EditText mOldPasswordEt;

    @InjectView(R.id.tv_setting_change_password_submit)
    TextView mSubmit;

    @InjectView(R.id.et_setting_change_password_new)
    EditText mNewPasswordEt;

    @InjectView(R.id.et_setting_change_password_new_check)
    EditText mCheckPasswordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_change_password);
        ButterKnife.inject(this);
        initData();
    }

    private void initData() {
        setTitle(R.string.setting_label_password);
        // Only the else branch enables submit here. For this login type, the button is enabled
        // only once the focus listener has confirmed the typed old password.
        if (PreferenceUtils.getInstance().getString(UserManager.USER_GRANTTYPE).equals(getString(R.string.login_type_care))) {
            mOldPassword = PreferenceUtils.getInstance().getString(UserManager.USER_PASSWORD);
            mOldPasswordEt.setOnFocusChangeListener(new OldPwdFocusChangeListener());
        } else {
            mOldPasswordEt.setVisibility(View.GONE);
            mSubmit.setEnabled(true);
        }
        mSubmit.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting_change_password_submit:
                // Both new-password fields must hold exactly the same text. Two empty fields also
                // pass this test; the length check in doUpdatePasswordTask then rejects them.
                if (mCheckPasswordEt.getText().toString().equals(mNewPasswordEt.getText().toString())) {
                    doUpdatePasswordTask();
                } else {
                    ToastUtils.showShort(R.string.setting_label_change_password_error_again);
                }
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    private void doUpdatePasswordTask() {
        mNewPassword = mNewPasswordEt.getText().toString();
        // Accepts 6 to 16 characters inclusive. A 5-character password is rejected, a 6- or
        // 16-character one passes, and a 17-character one is rejected.
        if (StringUtils.isEmpty(mNewPassword) || mNewPassword.length() < 6 || mNewPassword.length() > 16) {
            ToastUtils.showShort(R.string.setting_label_change_password_error_password);
        } else {
            // Rejects a new password whose digest equals the stored old digest, which means the
            // user typed the same password again.
            if (MD5Utils.getMD5(mNewPassword).equals(mOldPassword)) {
                ToastUtils.showShort(R.string.setting_label_change_password_error_old);
            } else {
                // Submit is made unclickable while the request runs. loadingData and onError make
                // it clickable again. Only the digest of the new password is sent.
                mSubmit.setClickable(false);
                executeRequest(new GsonRequest<VoidModel>(Request.Method.POST,
                        "https://service.example/account/update_password.json",
                        UserUpdatePasswordApi.getParams(MD5Utils.getMD5(mNewPassword)),
                        VoidModel.class, responseListener(), errorListener()));
            }
        }
    }

    @Override
    protected void loadingData(BaseModel object) {
        super.loadingData(object);
        if (object instanceof VoidModel) {
            // Updates the stored digest to match the new password, so later old-password checks
            // compare against it.
            PreferenceUtils.getInstance().putString(UserManager.USER_PASSWORD, MD5Utils.getMD5(mNewPasswordEt.getText().toString()));
            ToastUtils.showShort(R.string.setting_label_change_password_ok);
            finish();
            mSubmit.setClickable(true);
        }
    }

    @Override
    protected void onError(NetworkResponse response) {
        super.onError(response);
        mSubmit.setClickable(true);
        ToastUtils.showShort(R.string.setting_label_change_password_failure);
    }

    class OldPwdFocusChangeListener implements View.OnFocusChangeListener{
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            String oldPwd = mOldPasswordEt.getText().toString();
            // Checks the password only when the field loses focus and holds text. If the field is
            // empty, or focus is gained, the button state stays as it was.
            if ( !TextUtils.isEmpty(oldPwd) && !hasFocus ) {
                // Compares the stored digest with the digest of the typed text, so the stored
                // value is never turned back into plain text.
                if (mOldPassword.equals(MD5Utils.getMD5(oldPwd))) {
                    mSubmit.setEnabled(true);
                } else {
                    mSubmit.setEnabled(false);
                    ToastUtils.showShort(R.string.setting_label_error_password_old);
                }
            }
        }
    }
}
