/*
 * Stand-in for the Easemob chat SDK: the messages exchanged with one user or in one group, in the order
 * the backend stored them, and how many of them are unread. Used on the main thread.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String username;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String username) {
        this.username = username;
    }

    /** The other user's chat name, or the group id. */
    public String getUserName() {
        return username;
    }

    public List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public int getMsgCount() {
        return messages.size();
    }

    public int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    /** Marks every message read, here and in the backend (so the count stays so at the next login). */
    public void markAllMessagesAsRead() {
        long upTo = 0;
        for (EMMessage message : messages) {
            message.setUnread(false);
            upTo = Math.max(upTo, message.getId());
        }
        EMChatManager.getInstance().markRead(username, upTo);
    }

    void addMessage(EMMessage message) {
        messages.add(message);
    }

    boolean hasMessage(long id) {
        for (EMMessage message : messages) {
            if (message.getId() == id) {
                return true;
            }
        }
        return false;
    }
}
