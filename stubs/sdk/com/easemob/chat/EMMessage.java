/*
 * Stand-in for the Easemob chat SDK: one chat message, a text or a location, to a user (Chat) or to a
 * group (GroupChat). The field names are those of the chat routes of the backend stand-in, which
 * store the messages.
 */
package com.easemob.chat;

public class EMMessage {

    public enum ChatType {
        Chat, GroupChat
    }

    public enum Type {
        TXT, LOCATION
    }

    static final String TYPE_TEXT = "txt";
    static final String TYPE_LOCATION = "loc";

    private long id;
    private String from;
    private String to;
    /** 1 = Chat, 2 = GroupChat (the numbers the app uses for its "chatType" extra). */
    private int chat_type;
    private String type;
    private String text;
    private double latitude;
    private double longitude;
    private String address;
    private long time;
    private boolean unread;

    private EMMessage() {
    }

    /** A text message to send with EMChatManager.sendMessage; to = a user's chat name or a group id. */
    public static EMMessage createTextMessage(ChatType chatType, String to, String text) {
        EMMessage message = create(chatType, to, TYPE_TEXT);
        message.text = text;
        return message;
    }

    /** A location message to send with EMChatManager.sendMessage. */
    public static EMMessage createLocationMessage(ChatType chatType, String to, double latitude,
            double longitude, String address) {
        EMMessage message = create(chatType, to, TYPE_LOCATION);
        message.latitude = latitude;
        message.longitude = longitude;
        message.address = address;
        return message;
    }

    private static EMMessage create(ChatType chatType, String to, String type) {
        EMMessage message = new EMMessage();
        message.chat_type = chatType == ChatType.GroupChat ? 2 : 1;
        message.to = to;
        message.type = type;
        message.from = EMChatManager.getInstance().getCurrentUser();
        message.time = System.currentTimeMillis();
        return message;
    }

    /** The id the backend gave the message; "0" until it is sent. */
    public String getMsgId() {
        return String.valueOf(id);
    }

    long getId() {
        return id;
    }

    public ChatType getChatType() {
        return chat_type == 2 ? ChatType.GroupChat : ChatType.Chat;
    }

    public Type getType() {
        return TYPE_LOCATION.equals(type) ? Type.LOCATION : Type.TXT;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** The conversation the message belongs to: the group, or the other user. */
    String getConversationId(String currentUser) {
        if (getChatType() == ChatType.GroupChat || (from != null && from.equals(currentUser))) {
            return to;
        }
        return from;
    }

    public String getText() {
        return text;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public long getMsgTime() {
        return time;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    /** Takes the id, sender and time the backend gave the message when it stored it. */
    void setStored(EMMessage stored) {
        this.id = stored.id;
        this.from = stored.from;
        this.time = stored.time;
    }
}
