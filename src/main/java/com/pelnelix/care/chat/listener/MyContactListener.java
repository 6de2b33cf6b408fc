package com.pelnelix.care.chat.listener;

import com.easemob.chat.EMContactListener;
import com.pelnelix.base.util.LogUtils;

import java.util.List;

/**
 * Contact events are only logged: the app chats without a roster (setUseRoster(false)).
 */
public class MyContactListener implements EMContactListener {

	@Override
	public void onContactAdded(List<String> usernames) {
		LogUtils.debug("MyContactListener", "onContactAdded：" + usernames);
	}

	@Override
	public void onContactDeleted(List<String> usernames) {
		LogUtils.debug("MyContactListener", "onContactDeleted：" + usernames);
	}

	@Override
	public void onContactInvited(String username, String reason) {
		LogUtils.debug("MyContactListener", "onContactInvited：" + username);
	}

	@Override
	public void onContactAgreed(String username) {
		LogUtils.debug("MyContactListener", "onContactAgreed：" + username);
	}

	@Override
	public void onContactRefused(String username) {
		LogUtils.debug("MyContactListener", "onContactRefused：" + username);
	}

}
