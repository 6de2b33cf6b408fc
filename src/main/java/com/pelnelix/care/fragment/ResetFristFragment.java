/*
 * First password-reset step: the user enters a mobile number, requests a code, and submits the
 * number and code to the hosting ResetActivity. It follows the same pattern as the first
 * registration screen. Views are bound in onCreateView, clicks are validated in onClick, and the
 * code button is locked by a per-second countdown that the Handler drives over the shared time
 * field. onPause drops pending ticks, and onResume resumes the countdown from where it stopped.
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
import com.pelnelix.care.ui.ResetActivity;

/**
 * 类描述： 重置密码第一步
 */
@SuppressLint("InflateParams")
public class ResetFristFragment extends Fragment implements View.OnClickListener {

	private static final int MESSAGE_TIME = 1000;
	private ResetActivity mParent;
	/**
	 * Seconds remaining. 60 means no countdown, and any lower value tells onResume to resume
	 * ticking.
	 */
	private int time = 60;

	@InjectView(R.id.reset_layout_next_btn)
	TextView mNextBtn;
	@InjectView(R.id.reset_layout_code_ed)
	EditText mCodeEdt;
	@InjectView(R.id.reset_layout_code_btn)
	Button mCodeBtn;
	@InjectView(R.id.reset_layout_mobile_ed)
	EditText mMobileEdt;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// One tick per second: show time, decrement, reschedule. Starting from 60, the labels
			// run from 60 down to 1, and the tick at 0 ends the countdown, about 61 seconds in
			// all.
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
		super.onAttach(activity);
		mParent = (ResetActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_reset_first, null);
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

	@Override
	public void onResume() {
		super.onResume();
		// Continues from the stored count, because time is not reset by onPause.
		if (time < 60) {
			startCountdown();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mHandler != null) {
			mHandler.removeMessages(MESSAGE_TIME);
		}
	}

	public void startCountdown() {
		mCodeBtn.setEnabled(false);
		mCodeBtn.setTextColor(getResources().getColor(R.color.hint_text_color));
		// Posts the first tick with no delay so the label changes at once; the button stays
		// disabled until finishCountdown runs.
		mHandler.sendEmptyMessage(MESSAGE_TIME);
	}

	private void finishCountdown() {
		// Resetting to 60 here keeps onResume from restarting a countdown that has finished.
		time = 60;
		mHandler.removeMessages(MESSAGE_TIME);
		mCodeBtn.setEnabled(true);
		mCodeBtn.setTextColor(getResources().getColor(R.color.standard_orange));
		mCodeBtn.setText(R.string.register_layout_label_code);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_layout_code_btn:
			String mobile = mMobileEdt.getText().toString();
			if (FormatUtils.isMobile(mobile)) {
				// This click only passes a valid number on; nothing in this branch starts the
				// countdown.
				mParent.doVerifyMobile(mobile);
			} else {
				Toast.makeText(getActivity(), getActivity().getString(R.string.reset_layout_label_mobile), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.reset_layout_next_btn:
			mobile = mMobileEdt.getText().toString();
			String code = mCodeEdt.getText().toString();
			// The code must be exactly six characters, for example "123456"; a five-character
			// entry shows the empty-input toast instead.
			if (FormatUtils.isMobile(mobile) && code.length() == 6) {
				mParent.hideSoftKeyboard();
				mParent.onNext(mobile, code);
			} else {
				Toast.makeText(getActivity(), getActivity().getString(R.string.reset_layout_label_empty), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

}
