/*
 * Second step of a password reset. It takes the mobile number and code handed in at creation and
 * lets the user type a new password twice. On the submit click it checks both entries, then passes
 * mobile, code and the MD5Utils result of the password to the host ResetActivity. getInstance
 * stores the two strings as arguments, onCreate reads them back, onAttach keeps the host, and
 * onCreateView binds the views and the click listener.
 */
package com.pelnelix.care.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelnelix.base.util.MD5Utils;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.care.R;
import com.pelnelix.care.ui.ResetActivity;

/**
 * 重置密码-第二步
 */
@SuppressLint("InflateParams")
public class ResetSecondeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Bundle keys shared by getInstance and onCreate, so both sides must use these same constants.
	 */
	private static final String KEY_MOBILE = "EXTRA.BUNDLE.mobile";
	private static final String KEY_CODE = "EXTRA.BUNDLE.code";

	private ResetActivity mParent;

	private String mMobile;
	private String mCode;

	@InjectView(R.id.reset_layout_password_new) EditText mPasswordAgainEdt;
	@InjectView(R.id.reset_layout_subimt) TextView mResetBtn;
	@InjectView(R.id.reset_layout_password_agin) EditText mPasswordNewEdt;

	/**
	 * The fragment must be built here, because onCreate reads mobile and code from these arguments
	 * and would find no arguments otherwise.
	 */
	public static ResetSecondeFragment getInstance(String mobile, String code) {
		ResetSecondeFragment f = new ResetSecondeFragment();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_MOBILE, mobile);
		bundle.putString(KEY_CODE, code);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMobile = getArguments().getString(KEY_MOBILE);
		mCode = getArguments().getString(KEY_CODE);
	}

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a ResetActivity or this cast throws, and go2Reset relies on mParent.
        mParent = (ResetActivity) getActivity();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_reset_seconde, null);
		// Views are bound before initView, since mResetBtn is null until inject runs.
		ButterKnife.inject(this, view);
		initView();
		return view;
	}

	private void initView() {
		mResetBtn.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_layout_subimt:
			go2Reset();
			break;
		}
	}

    /**
     * The checks run in order and stop at the first failure: an empty first entry, then an empty
     * second entry, then a mismatch, each with its own toast. For example, "abc" and "abd" pass
     * both emptiness checks and then fail the equality test.
     */
    private void go2Reset() {
        // mPasswordAgainEdt is bound to reset_layout_password_new, mPasswordNewEdt to reset_layout_password_agin
        String passwordNew = mPasswordAgainEdt.getText().toString();
        String passwordAgain = mPasswordNewEdt.getText().toString();
        if (StringUtils.isEmpty(passwordNew)) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.reset_layout_label_new_error), Toast.LENGTH_SHORT)
                    .show();
        } else if (StringUtils.isEmpty(passwordAgain)) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.reset_layout_label_again_error), Toast.LENGTH_SHORT)
                    .show();
        } else if (!passwordNew.equals(passwordAgain)) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.reset_layout_label_password_error), Toast.LENGTH_SHORT)
                    .show();
        } else {
            mParent.onReset(mMobile, mCode, MD5Utils.getMD5(passwordNew));
        }
    }
}
