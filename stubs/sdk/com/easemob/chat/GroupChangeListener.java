/*
 * Stand-in for the Easemob chat SDK: listener of group events. The groups of the backend stand-in are
 * fixed, so the stand-in has no such events to deliver; it only keeps the listeners.
 */
package com.easemob.chat;

public interface GroupChangeListener {

    void onInvitationReceived(String groupId, String groupName, String inviter, String reason);

    void onApplicationReceived(String groupId, String groupName, String applyer, String reason);

    void onApplicationAccept(String groupId, String groupName, String accepter);

    void onApplicationDeclined(String groupId, String groupName, String decliner, String reason);

    void onInvitationAccpted(String groupId, String inviter, String reason);

    void onInvitationDeclined(String groupId, String invitee, String reason);

    void onUserRemoved(String groupId, String groupName);

    void onGroupDestroy(String groupId, String groupName);
}
