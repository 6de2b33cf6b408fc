/*
 * Stand-in for the Easemob chat SDK: gives the texts and the icon of the new-message notification.
 * onNewMessageNotify is used while one message is waiting, onLatestMessageNotify for more; an icon of 0
 * means the app icon.
 */
package com.easemob.chat;

public interface OnMessageNotifyListener {

    String onNewMessageNotify(EMMessage message);

    String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum);

    String onSetNotificationTitle(EMMessage message);

    int onSetSmallIcon(EMMessage message);
}
