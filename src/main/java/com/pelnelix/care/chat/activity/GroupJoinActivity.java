package com.pelnelix.care.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMGroupInfo;
import com.easemob.chat.EMGroupManager;
import com.pelnelix.base.ui.BackActivity;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.care.R;

/**
 * <p>加入群组</p>
 * Shows a public group ("groupinfo") and joins it; once joined, its conversation opens in ChatActivity.
 */
public class GroupJoinActivity extends BackActivity {

	private EMGroupInfo mGroup;
	private View mJoinView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_group_join);

		mGroup = (EMGroupInfo) getIntent().getSerializableExtra(ChatActivity.EXTRA_GROUP_INFO);
		setTitle(R.string.chat_group_join_title);
		((TextView) findViewById(R.id.chat_group_join_name)).setText(mGroup.getGroupName());
		((TextView) findViewById(R.id.chat_group_join_description)).setText(mGroup.getDescription());
		mJoinView = findViewById(R.id.chat_group_join_button);
		mJoinView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.chat_group_join_button) {
			joinGroup();
		}
	}

	private void joinGroup() {
		mJoinView.setEnabled(false);
		EMGroupManager.getInstance().joinGroup(mGroup.getGroupId(), new EMCallBack() {
			@Override
			public void onSuccess() {
				ToastUtils.showShort(R.string.chat_group_join_success);
				startActivity(new Intent(GroupJoinActivity.this, ChatActivity.class)
						.putExtra(ChatActivity.EXTRA_CHAT_TYPE, ChatActivity.CHAT_TYPE_GROUP)
						.putExtra(ChatActivity.EXTRA_GROUP_INFO, mGroup));
				finish();
			}

			@Override
			public void onError(int code, String error) {
				mJoinView.setEnabled(true);
				ToastUtils.showShort(String.format(getString(R.string.chat_group_join_failure), error));
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}
}
