/*
 * Stand-in for the Easemob chat SDK: the contact manager. It only keeps the contact listener the app
 * sets; the stand-in has no roster.
 */
package com.easemob.chat;

public class EMContactManager {

    private static final EMContactManager instance = new EMContactManager();

    private EMContactListener contactListener;

    private EMContactManager() {
    }

    public static EMContactManager getInstance() {
        return instance;
    }

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }
}
