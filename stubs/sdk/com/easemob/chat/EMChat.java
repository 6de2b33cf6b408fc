/*
 * Stand-in for the Easemob chat SDK: the entry of the chat client. init hands the app context to the
 * chat manager; until setAppInited is called the client does not poll for new messages (the app is not
 * ready for the new-message broadcast yet).
 */
package com.easemob.chat;

import android.content.Context;

public class EMChat {

    private static final EMChat instance = new EMChat();

    private volatile boolean appInited;

    private EMChat() {
    }

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
        EMChatManager.getInstance().setContext(context);
    }

    public void setDebugMode(boolean debug) {
        ChatHttp.debug = debug;
    }

    public void setAppInited() {
        appInited = true;
    }

    boolean isAppInited() {
        return appInited;
    }
}
