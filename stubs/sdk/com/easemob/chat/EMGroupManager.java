/*
 * Stand-in for the Easemob chat SDK: the group manager. The public-group catalogue and the members of
 * each group live in the chat routes of the backend stand-in (the catalogue comes from its data file).
 * The *FromServer calls block (on a background thread when called on the main thread) and keep the
 * joined groups of the signed-in user for getAllGroups; joinGroup answers on the main thread.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();

    private final List<EMGroup> groups = new ArrayList<EMGroup>();
    private final List<GroupChangeListener> groupChangeListeners = new ArrayList<GroupChangeListener>();

    private EMGroupManager() {
    }

    public static EMGroupManager getInstance() {
        return instance;
    }

    public void addGroupChangeListener(GroupChangeListener listener) {
        synchronized (groupChangeListeners) {
            groupChangeListeners.add(listener);
        }
    }

    public void removeGroupChangeListener(GroupChangeListener listener) {
        synchronized (groupChangeListeners) {
            groupChangeListeners.remove(listener);
        }
    }

    /** Loads the groups kept on this device: the stand-in keeps them only in memory, so nothing to do. */
    public void loadAllGroups() {
    }

    /** The groups the signed-in user has joined, fetched from the backend and kept for getAllGroups. */
    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        final String session = EMChatManager.getInstance().getSession();
        if (session == null) {
            throw new EaseMobException("not logged in to chat");
        }
        EMGroup[] joined = fetch(new Callable<EMGroup[]>() {
            @Override
            public EMGroup[] call() throws Exception {
                JsonObject answer = ChatHttp.get("/chat/groups/joined", "session", session);
                return ChatHttp.GSON.fromJson(answer.get("groups"), EMGroup[].class);
            }
        });
        synchronized (groups) {
            groups.clear();
            groups.addAll(Arrays.asList(joined));
            return new ArrayList<EMGroup>(groups);
        }
    }

    /** The catalogue of public groups. */
    public List<EMGroupInfo> getAllPublicGroupsFromServer() throws EaseMobException {
        EMGroupInfo[] all = fetch(new Callable<EMGroupInfo[]>() {
            @Override
            public EMGroupInfo[] call() throws Exception {
                JsonObject answer = ChatHttp.get("/chat/groups");
                return ChatHttp.GSON.fromJson(answer.get("groups"), EMGroupInfo[].class);
            }
        });
        return new ArrayList<EMGroupInfo>(Arrays.asList(all));
    }

    /** The joined groups known on this device (after getGroupsFromServer or joinGroup). */
    public List<EMGroup> getAllGroups() {
        synchronized (groups) {
            return new ArrayList<EMGroup>(groups);
        }
    }

    /** Joins a public group; on success it is among getAllGroups before callback.onSuccess. */
    public void joinGroup(final String groupId, final EMCallBack callback) {
        final String session = EMChatManager.getInstance().getSession();
        if (session == null) {
            callback.onError(-1, "not logged in to chat");
            return;
        }
        ChatHttp.inBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonObject answer = ChatHttp.post("/chat/groups/join", "session", session, "group_id", groupId);
                    final EMGroup group = ChatHttp.GSON.fromJson(answer.get("group"), EMGroup.class);
                    ChatHttp.onMain(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (groups) {
                                for (EMGroup g : groups) {
                                    if (g.getGroupId().equals(groupId)) {
                                        groups.remove(g);
                                        break;
                                    }
                                }
                                groups.add(group);
                            }
                            callback.onSuccess();
                        }
                    });
                } catch (final ChatHttp.Failure e) {
                    ChatHttp.onMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e.code, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    void clear() {
        synchronized (groups) {
            groups.clear();
        }
    }

    private static <T> T fetch(Callable<T> task) throws EaseMobException {
        T result;
        try {
            result = ChatHttp.call(task);
        } catch (ChatHttp.Failure e) {
            throw new EaseMobException(e.getMessage());
        }
        if (result == null) {
            throw new EaseMobException("no answer from the chat service");
        }
        return result;
    }
}
