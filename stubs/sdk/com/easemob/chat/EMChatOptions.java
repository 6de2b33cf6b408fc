/*
 * Stand-in for the Easemob chat SDK: the options of the chat client. It keeps what the app sets: the
 * notification switches (on by default) and the listeners that build the new-message notification.
 */
package com.easemob.chat;

/**
 * Holds the client's chat options, with every switch on until the app sets it, and the two
 * listeners that the notification code reads back through the package-private getters.
 */
public class EMChatOptions {

    private boolean acceptInvitationAlways = true;
    private boolean useRoster = true;
    private boolean notificationEnable = true;
    private boolean noticeBySound = true;
    private boolean noticedByVibrate = true;
    private OnNotificationClickListener notificationClickListener;
    private OnMessageNotifyListener notifyListener;

    EMChatOptions() {
    }

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public void setUseRoster(boolean value) {
        useRoster = value;
    }

    public void setOnNotificationClickListener(OnNotificationClickListener listener) {
        notificationClickListener = listener;
    }

    OnNotificationClickListener getOnNotificationClickListener() {
        return notificationClickListener;
    }

    public void setNotifyText(OnMessageNotifyListener listener) {
        notifyListener = listener;
    }

    OnMessageNotifyListener getNotifyText() {
        return notifyListener;
    }

    public void setNotificationEnable(boolean value) {
        notificationEnable = value;
    }

    public boolean getNotificationEnable() {
        return notificationEnable;
    }

    public void setNoticeBySound(boolean value) {
        noticeBySound = value;
    }

    public boolean getNoticedBySound() {
        return noticeBySound;
    }

    public void setNoticedByVibrate(boolean value) {
        noticedByVibrate = value;
    }

    public boolean getNoticedByVibrate() {
        return noticedByVibrate;
    }
}
