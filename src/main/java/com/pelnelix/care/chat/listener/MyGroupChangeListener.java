package com.pelnelix.care.chat.listener;

import com.easemob.chat.GroupChangeListener;
import com.pelnelix.base.util.LogUtils;

/**
 * Group events are only logged; the public group screen reloads the groups itself.
 */
public class MyGroupChangeListener implements GroupChangeListener {

	@Override
	public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
		LogUtils.debug("MyGroupChangeListener", "onInvitationReceived：" + groupId);
	}

	@Override
	public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
		LogUtils.debug("MyGroupChangeListener", "onApplicationReceived：" + groupId);
	}

	@Override
	public void onApplicationAccept(String groupId, String groupName, String accepter) {
		LogUtils.debug("MyGroupChangeListener", "onApplicationAccept：" + groupId);
	}

	@Override
	public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
		LogUtils.debug("MyGroupChangeListener", "onApplicationDeclined：" + groupId);
	}

	@Override
	public void onInvitationAccpted(String groupId, String inviter, String reason) {
		LogUtils.debug("MyGroupChangeListener", "onInvitationAccpted：" + groupId);
	}

	@Override
	public void onInvitationDeclined(String groupId, String invitee, String reason) {
		LogUtils.debug("MyGroupChangeListener", "onInvitationDeclined：" + groupId);
	}

	@Override
	public void onUserRemoved(String groupId, String groupName) {
		LogUtils.debug("MyGroupChangeListener", "onUserRemoved：" + groupId);
	}

	@Override
	public void onGroupDestroy(String groupId, String groupName) {
		LogUtils.debug("MyGroupChangeListener", "onGroupDestroy：" + groupId);
	}

}
