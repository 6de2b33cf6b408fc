/*
 * First registration step: the user enters a mobile number, asks for a verification code, then
 * submits the number and code to the hosting RegisterActivity. Views are bound in onCreateView,
 * and every click lands in onClick, which checks the input before calling the activity. The code
 * button is locked by a countdown that the Handler drives one tick per second through the shared
 * time field. startCountdown begins it, onPause removes pending ticks, and onResume restarts it
 * when a countdown was under way.
 */
package com.pelnelix.care.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelnelix.base.util.FormatUtils;
import com.pelnelix.care.R;
import com.pelnelix.care.ui.RegisterActivity;

public class RegisterFristFragment extends Fragment implements View.OnClickListener {

	/**
	 * The what code of the countdown tick message; it is unrelated to the 1000 ms delay used when
	 * rescheduling.
	 */
	private static final int MESSAGE_TIME = 1000;
	private RegisterActivity mParent;
	/**
	 * Seconds left on the countdown. 60 means idle, so any lower value tells onResume that a
	 * countdown was interrupted.
	 */
	private int time = 60;

	@InjectView(R.id.register_layout_mobile_ed)
	TextView mMobileEdt;
	@InjectView(R.id.register_layout_code_ed)
	EditText mCodeEdt;
	@InjectView(R.id.register_layout_next_btn)
	TextView mNextBtn;
	@InjectView(R.id.register_layout_code_btn)
	Button mCodeBtn;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick shows the current value, then decrements it and reschedules itself one
			// second later. Starting from 60, the button shows 60 down to 1, and the following
			// tick, with time at 0, restores the button.
			if (time <= 0) {
				finishCountdown();
			} else {
				mCodeBtn.setText(String.format(getString(R.string.register_layout_label_code_delay),
						String.valueOf(time)));
				--time;
				mHandler.sendEmptyMessageDelayed(MESSAGE_TIME, 1000);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onAttach(Activity activity) {
		mParent = (RegisterActivity) getActivity();
		super.onAttach(activity);
	}

	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register_first, null);
		ButterKnife.inject(this, view);
		initView();
		return view;
	}

	private void initView() {
		mMobileEdt.setOnClickListener(this);
		mCodeEdt.setOnClickListener(this);
		mCodeBtn.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
	}

	public void onResume() {
		super.onResume();
		// Continues from the stored value rather than from 60, because time keeps its count across
		// the pause.
		if (time < 60) {
			startCountdown();
		}
	}

	public void onPause() {
		super.onPause();
		if (mHandler != null) {
			mHandler.removeMessages(MESSAGE_TIME);
		}
	}

	/**
	 * Disables and greys the code button, then posts the first tick with no delay so the first
	 * label appears at once.
	 */
	public void startCountdown() {
		mCodeBtn.setEnabled(false);
		mCodeBtn.setTextColor(getResources().getColor(R.color.hint_text_color));
		mHandler.sendEmptyMessage(MESSAGE_TIME);
	}

	private void finishCountdown() {
		// Resets to 60 before unlocking the button, so a later onResume does not treat the
		// countdown as still running.
		time = 60;
		mHandler.removeMessages(MESSAGE_TIME);
		mCodeBtn.setEnabled(true);
		mCodeBtn.setTextColor(getResources().getColor(R.color.standard_orange));
		mCodeBtn.setText(R.string.register_layout_label_code);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_layout_code_btn:
			String mobile = mMobileEdt.getText().toString();
			if (FormatUtils.isMobile(mobile)) {
				mParent.doGetCode(mobile);
			} else {
				Toast.makeText(getActivity(), getActivity().getString(R.string.register_layout_label_mobile), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.register_layout_next_btn:
			mobile = mMobileEdt.getText().toString();
			String code = mCodeEdt.getText().toString();
			// The code must be exactly six characters; only its length is checked here, not its
			// content.
			if (FormatUtils.isMobile(mobile) && code.length() == 6) {
				mParent.hideSoftKeyboard();
				mParent.doVerifyCode(mobile, code);
			} else {
				Toast.makeText(getActivity(), getActivity().getString(R.string.register_layout_label_empty), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

}
