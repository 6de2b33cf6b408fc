/*
 * Priorities for new-message broadcast receivers; the higher chat value is delivered before the
 * main one.
 */
package com.pelnelix.care.chat;

public class ChatOptions {

    public static final int MAIN_RECEIVER_PRIORITY = 3;
    public static final int CHAT_RECEIVER_PRIORITY = 5;
}
