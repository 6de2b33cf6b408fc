/*
 * Stand-in for the Easemob chat SDK: the chat client. The chat service itself lives in the chat routes
 * (/chat/...) of the backend stand-in, so two sessions really chat with each other. This client signs in
 * there (user name and chat token), loads the user's conversations, and while signed in polls about
 * every second for new messages and for a sign-in of the same account from another session (then
 * the connection listeners get onDisConnected("conflict")). Each new message is added to its
 * conversation and sent as an ordered broadcast (getNewMessageBroadcastAction, extras "msgid", "from",
 * "to" and "type": 1 user chat, 2 group chat); when no receiver aborts it, a notification is posted
 * through the listeners set in EMChatOptions. Listeners and callbacks are called on the main thread.
 */
package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.easemob.EMCallBack;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();

    private static final int NOTIFICATION_ID = 0x3ca7;
    private static final String CHANNEL_ID = "easemob_chat";
    private static final long POLL_MILLIS = 1000;

    private Context context;
    private final EMChatOptions options = new EMChatOptions();
    private final List<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();
    private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();

    // Changed on the main thread only; the poll thread reads them.
    private volatile String session;
    private volatile String currentUser;
    private volatile boolean connected;
    private volatile long lastId;
    /** Raised by every login and logout, so that answers meant for an earlier session are dropped. */
    private volatile int generation;

    private ScheduledFuture<?> poller;
    private final AtomicBoolean pollPending = new AtomicBoolean();

    private int notifiedMessages;
    private final Set<String> notifiedSenders = new HashSet<String>();

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return instance;
    }

    void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    String getSession() {
        return session;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    public void addConnectionListener(ConnectionListener listener) {
        synchronized (connectionListeners) {
            if (listener != null && !connectionListeners.contains(listener)) {
                connectionListeners.add(listener);
            }
        }
    }

    private List<ConnectionListener> listeners() {
        synchronized (connectionListeners) {
            return new ArrayList<ConnectionListener>(connectionListeners);
        }
    }

    /**
     * Signs in to the chat service: username = the chat name (chat id or user id), password = the chat
     * token. A wrong password or an unknown name ends in callback.onError with the backend's message.
     * A sign-in starts clean: the conversations, joined groups and notification of an earlier one go.
     */
    public void login(final String username, final String password, final EMCallBack callback) {
        final int gen = ++generation;
        stopPolling();
        ChatHttp.inBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonObject answer = ChatHttp.post("/chat/login", "username", username, "password", password);
                    final String newSession = answer.get("session").getAsString();
                    final String user = answer.has("username") ? answer.get("username").getAsString() : username;
                    JsonObject history = ChatHttp.get("/chat/history", "session", newSession);
                    final EMMessage[] messages = ChatHttp.GSON.fromJson(history.get("messages"), EMMessage[].class);
                    ChatHttp.onMain(new Runnable() {
                        @Override
                        public void run() {
                            if (gen != generation) {
                                return;
                            }
                            session = newSession;
                            currentUser = user;
                            connected = true;
                            conversations.clear();
                            lastId = 0;
                            EMGroupManager.getInstance().clear();
                            cancelNotification();
                            if (messages != null) {
                                for (EMMessage message : messages) {
                                    store(message);
                                }
                            }
                            startPolling();
                            for (ConnectionListener listener : listeners()) {
                                listener.onConnected();
                            }
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                } catch (final ChatHttp.Failure e) {
                    Log.w(ChatHttp.TAG, "login " + username + ": " + e.getMessage());
                    ChatHttp.onMain(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(e.code, e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    public void logout() {
        final String oldSession = session;
        generation++;
        stopPolling();
        session = null;
        currentUser = null;
        connected = false;
        conversations.clear();
        lastId = 0;
        EMGroupManager.getInstance().clear();
        cancelNotification();
        if (oldSession != null) {
            ChatHttp.inBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        ChatHttp.post("/chat/logout", "session", oldSession);
                    } catch (ChatHttp.Failure e) {
                        Log.w(ChatHttp.TAG, "logout: " + e.getMessage());
                    }
                }
            });
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /** The chat name of the signed-in user, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public String getNewMessageBroadcastAction() {
        String pkg = context != null ? context.getPackageName() : "com.easemob";
        return pkg + ".easemob.NEW_MESSAGE";
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** The conversation with a user (chat name) or in a group (group id); made empty if there is none. */
    public EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /** A screen showing chat came to the front: the chat notification goes away. */
    public void activityResumed() {
        cancelNotification();
    }

    /**
     * Sends a message made with EMMessage.createTextMessage/createLocationMessage. Once the backend has
     * stored it, it is added to its conversation and callback.onSuccess is called.
     */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        final String mySession = session;
        final int gen = generation;
        if (mySession == null) {
            if (callback != null) {
                callback.onError(-1, "not logged in to chat");
            }
            return;
        }
        ChatHttp.inBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonObject answer = ChatHttp.post("/chat/send", "session", mySession,
                            "to", message.getTo(),
                            "chat_type", message.getChatType() == EMMessage.ChatType.GroupChat ? "2" : "1",
                            "type", message.getType() == EMMessage.Type.LOCATION ? EMMessage.TYPE_LOCATION : EMMessage.TYPE_TEXT,
                            "text", message.getText(),
                            "latitude", message.getType() == EMMessage.Type.LOCATION ? String.valueOf(message.getLatitude()) : null,
                            "longitude", message.getType() == EMMessage.Type.LOCATION ? String.valueOf(message.getLongitude()) : null,
                            "address", message.getAddress());
                    final EMMessage stored = ChatHttp.GSON.fromJson(answer.get("message"), EMMessage.class);
                    ChatHttp.onMain(new Runnable() {
                        @Override
                        public void run() {
                            message.setStored(stored);
                            if (gen == generation) {
                                getConversation(message.getConversationId(currentUser)).addMessage(message);
                            }
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                } catch (final ChatHttp.Failure e) {
                    ChatHttp.onMain(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(e.code, e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    void markRead(final String conversationId, final long upTo) {
        final String mySession = session;
        if (mySession == null || upTo <= 0) {
            return;
        }
        ChatHttp.inBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    ChatHttp.post("/chat/read", "session", mySession, "conversation", conversationId,
                            "up_to", String.valueOf(upTo));
                } catch (ChatHttp.Failure e) {
                    Log.w(ChatHttp.TAG, "read: " + e.getMessage());
                }
            }
        });
    }

    /** Adds a message from the backend to its conversation; false if it was there already. */
    private boolean store(EMMessage message) {
        if (message.getId() > lastId) {
            lastId = message.getId();
        }
        EMConversation conversation = getConversation(message.getConversationId(currentUser));
        if (conversation.hasMessage(message.getId())) {
            return false;
        }
        conversation.addMessage(message);
        return true;
    }

    private void startPolling() {
        stopPolling();
        pollPending.set(false);
        poller = ChatHttp.TIMER.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                poll();
            }
        }, POLL_MILLIS, POLL_MILLIS, TimeUnit.MILLISECONDS);
    }

    private void stopPolling() {
        if (poller != null) {
            poller.cancel(false);
            poller = null;
        }
    }

    /** On the timer thread. One answer at a time waits for the main thread. */
    private void poll() {
        final String mySession = session;
        final int gen = generation;
        if (mySession == null || !EMChat.getInstance().isAppInited() || pollPending.get()) {
            return;
        }
        try {
            JsonObject answer = ChatHttp.get("/chat/poll", "session", mySession, "after", String.valueOf(lastId));
            final boolean conflict = answer.has("conflict") && answer.get("conflict").getAsBoolean();
            final EMMessage[] messages = ChatHttp.GSON.fromJson(answer.get("messages"), EMMessage[].class);
            if (!conflict && (messages == null || messages.length == 0)) {
                return;
            }
            pollPending.set(true);
            ChatHttp.onMain(new Runnable() {
                @Override
                public void run() {
                    if (gen != generation) {
                        pollPending.set(false);
                        return;
                    }
                    if (conflict) {
                        pollPending.set(false);
                        onConflict();
                        return;
                    }
                    deliver(new ArrayList<EMMessage>(Arrays.asList(messages)), gen);
                }
            });
        } catch (ChatHttp.Failure e) {
            if (ChatHttp.debug) {
                Log.d(ChatHttp.TAG, "poll: " + e.getMessage());
            }
        }
    }

    /**
     * Takes in the messages one at a time, as the system's broadcast queue delivers them: the next
     * one's broadcast is sent once the receivers of this one had their turn (the host fails when two
     * ordered broadcasts wait for one receiver). Then the next poll may answer.
     */
    private void deliver(final List<EMMessage> messages, final int gen) {
        if (gen != generation) {
            return;
        }
        if (messages.isEmpty()) {
            pollPending.set(false);
            return;
        }
        receive(messages.remove(0));
        ChatHttp.onMain(new Runnable() {
            @Override
            public void run() {
                deliver(messages, gen);
            }
        });
    }

    /** The same account signed in from another session: this one is disconnected. */
    private void onConflict() {
        generation++;
        stopPolling();
        connected = false;
        session = null;
        for (ConnectionListener listener : listeners()) {
            listener.onDisConnected("conflict");
        }
    }

    private void receive(final EMMessage message) {
        message.setUnread(true);
        if (!store(message) || context == null) {
            return;
        }
        Intent intent = new Intent(getNewMessageBroadcastAction());
        intent.putExtra("msgid", message.getMsgId());
        intent.putExtra("from", message.getFrom());
        intent.putExtra("to", message.getTo());
        intent.putExtra("type", message.getChatType() == EMMessage.ChatType.GroupChat ? 2 : 1);
        context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent i) {
                if (!getAbortBroadcast()) {
                    notifyMessage(message);
                }
            }
        }, null, 0, null, null);
    }

    /** Posts (or updates) the chat notification for a message no receiver took. */
    private void notifyMessage(EMMessage message) {
        if (!options.getNotificationEnable() || context == null) {
            return;
        }
        notifiedMessages++;
        notifiedSenders.add(message.getFrom());

        OnMessageNotifyListener texts = options.getNotifyText();
        String title = texts != null ? texts.onSetNotificationTitle(message) : null;
        if (title == null) {
            title = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        }
        int icon = texts != null ? texts.onSetSmallIcon(message) : 0;
        if (icon == 0) {
            icon = context.getApplicationInfo().icon;
        }
        String text;
        if (texts == null) {
            text = message.getFrom();
        } else if (notifiedMessages == 1) {
            text = texts.onNewMessageNotify(message);
        } else {
            text = texts.onLatestMessageNotify(message, notifiedSenders.size(), notifiedMessages);
        }

        OnNotificationClickListener click = options.getOnNotificationClickListener();
        Intent intent = click != null ? click.onNotificationClick(message)
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, flags);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Chat",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int defaults = 0;
        if (options.getNoticedBySound()) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (options.getNoticedByVibrate()) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(text)
                .setWhen(message.getMsgTime())
                .setAutoCancel(true)
                .setDefaults(defaults)
                .setContentIntent(pending);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private void cancelNotification() {
        notifiedMessages = 0;
        notifiedSenders.clear();
        if (context != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
