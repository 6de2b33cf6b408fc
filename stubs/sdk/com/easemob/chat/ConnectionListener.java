/*
 * Stand-in for the Easemob chat SDK: listener of the chat connection. The stand-in calls onConnected
 * after a login and onDisConnected("conflict") when its poll finds that the same account signed in from
 * another session. It calls the listeners on the main thread.
 */
package com.easemob.chat;

public interface ConnectionListener {

    void onConnected();

    void onDisConnected(String errorString);

    void onReConnected();

    void onReConnecting();

    void onConnecting(String progress);
}
