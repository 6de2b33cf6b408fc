/*
 * Shows the chat server's public groups in a list. onCreateView binds the list and registers a
 * group-change listener that reloads the list when a group is destroyed. Each onResume reloads the
 * list on a new thread. initData fetches the groups, then posts the adapter and click handling to
 * the list. Tapping a group opens its chat for a member, or the join screen otherwise.
 * onDestroyView unregisters the listener.
 */
package com.pelnelix.care.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupInfo;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.GroupChangeListener;
import com.easemob.exceptions.EaseMobException;
import com.pelnelix.base.ui.BaseFragment;
import com.pelnelix.care.R;
import com.pelnelix.care.chat.activity.ChatActivity;
import com.pelnelix.care.chat.activity.GroupJoinActivity;
import com.pelnelix.care.chat.adapter.GroupsAdapter;

import java.util.List;

public class PublicGroupsFragment extends BaseFragment {

	@InjectView(R.id.list)
	ListView listView;

	/**
	 * This adapter is replaced with a new one on each successful load.
	 */
	private GroupsAdapter adapter;
	/**
	 * Kept so onDestroyView can remove the same instance that initView added.
	 */
	private GroupChangeListener mGroupChangeListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View contentView = inflater.inflate(
				R.layout.activity_chat_public_groups, container, false);
		ButterKnife.inject(this, contentView);

		initView();

		return contentView;
	}

	@Override
	public void onResume() {
		// Reloads the public group list on every resume, before super.onResume, off the UI thread.
		new Thread(new Runnable() {
			public void run() {
				initData();
			}
		}).start();
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Removing the listener stops the group manager from calling initData after this
		// fragment's views are gone.
		EMGroupManager.getInstance().removeGroupChangeListener(mGroupChangeListener);
		super.onDestroyView();
	}

	private void initView() {
		// Of all the callbacks, only onGroupDestroy acts. It calls initData directly on whichever
		// thread delivers the callback, which is one reason initData hands its view work to the
		// list through post.
		mGroupChangeListener = new GroupChangeListener() {

					@Override
					public void onUserRemoved(String groupId, String groupName) {
					}

					@Override
					public void onInvitationReceived(String groupId,
							String groupName, String inviter, String reason) {
					}

					@Override
					public void onInvitationDeclined(String groupId,
							String invitee, String reason) {
					}

					@Override
					public void onInvitationAccpted(String groupId,
							String inviter, String reason) {
					}

					@Override
					public void onGroupDestroy(String groupId, String groupName) {
						// 群被解散
						// refresh
						initData();
					}

					@Override
					public void onApplicationReceived(String groupId,
							String groupName, String applyer, String reason) {
					}

					@Override
					public void onApplicationDeclined(String groupId,
							String groupName, String decliner, String reason) {
					}

					@Override
					public void onApplicationAccept(String groupId,
							String groupName, String accepter) {
					}
				};
		EMGroupManager.getInstance().addGroupChangeListener(mGroupChangeListener);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		try {
			// The call returns the list itself rather than delivering it later, which is why
			// onResume runs initData on a worker thread.
			final List<EMGroupInfo> grouplist = EMGroupManager.getInstance()
					.getAllPublicGroupsFromServer();
			// ui线程中更新
			listView.post(new Runnable() {
				// The adapter and click handler are set in a post to the list, so the views are
				// touched on the UI thread whichever thread initData runs on, and only while the
				// list is in a window.
				public void run() {
					adapter = new GroupsAdapter(getActivity(), 1, grouplist);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Membership is checked at tap time against the groups the local group
							// manager returns. A member goes straight to the group chat; anyone
							// else goes to the join screen with the group info.
							if (isGroupMember(adapter.getItem(position)
									.getGroupId())) {
								startActivity(new Intent(getActivity(),
										ChatActivity.class)
										.putExtra(ChatActivity.EXTRA_CHAT_TYPE, ChatActivity.CHAT_TYPE_GROUP)
										.putExtra(ChatActivity.EXTRA_GROUP_INFO,
												adapter.getItem(position)));
							} else {
								startActivity(new Intent(getActivity(),
										GroupJoinActivity.class).putExtra(
										"groupinfo", adapter.getItem(position)));
							}
						}
					});
				}
			});
		} catch (EaseMobException e) {
			// A failed fetch only prints the stack trace, and the list keeps whatever adapter it
			// already had.
			e.printStackTrace();
		}

		// This runs after every load attempt, whether the fetch succeeded or failed.
		EMChat.getInstance().setAppInited();
	}

	private boolean isGroupMember(String groupId) {
		// A linear scan compares group ids with equals. If there are no groups, or no id matches,
		// it returns false.
		List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();

		for (EMGroup g : groups) {
			if (g.getGroupId().equals(groupId)) {
				return true;
			}
		}

		return false;
	}
}
