/*
 * Wraps the EaseMob chat SDK behind one shared instance. It configures the SDK and its
 * notifications, signs the current user in to the chat server, and forwards unread counts,
 * connection state and logout. It also forwards the three notification switches to EMChatManager's
 * options. initChatService comes first, then loginChatServer once UserManager holds a token.
 * setAppInited creates the user database helper that both notification callbacks use to turn a
 * sender id into a known user; until it runs, every sender is treated as a stranger. Listeners are
 * registered once and kept in fields.
 */
package com.pelnelix.care.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.exceptions.EaseMobException;
import com.pelnelix.base.App;
import com.pelnelix.base.util.PreferenceUtils;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.care.Globals;
import com.pelnelix.care.MyApp;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.chat.activity.ChatActivity;
import com.pelnelix.care.chat.listener.MyConnectionListener;
import com.pelnelix.care.chat.listener.MyContactListener;
import com.pelnelix.care.chat.listener.MyGroupChangeListener;
import com.pelnelix.care.setting.SettingGlobals;
import com.pelnelix.care.user.db.UserDbHelper;
import com.pelnelix.care.user.model.User;

public class ChatManager {

    /**
     * Created eagerly; the private constructor keeps every caller on this one object.
     */
    private static ChatManager instance = new ChatManager();

    /**
     * Null until setAppInited runs; both notification callbacks check it before querying.
     */
    private UserDbHelper mDataHelper;

    /**
     * Each listener is created and registered only on the first initChatService call. A non-null
     * field marks it as already registered, so repeat calls add no duplicates.
     */
    private MyConnectionListener mConnectionListener;
    private MyContactListener mContactListener;
    private MyGroupChangeListener mGroupChangeListener;

    /**
     * ChatOptions declares only static constants, so this instance carries no state of its own.
     */
    private ChatOptions mOptions = new ChatOptions();

    private ChatManager() {
    }

    public static ChatManager getInstance() {
        return instance;
    }

    public ChatOptions getOptions() {
        return mOptions;
    }

    /**
     * Builds the user database helper used by the notification callbacks, then marks the SDK as
     * initialised.
     */
    public void setAppInited() {
        mDataHelper = new UserDbHelper(App.getContext());
        EMChat.getInstance().setAppInited();
    }

    // 初始化chat sdk
    public void initChatService(final Activity activity) {
        EMChat.getInstance().init(App.getContext());
        // SDK debug logging follows the app's own log flag.
        EMChat.getInstance().setDebugMode(Globals.ENABLE_LOG);

        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        options.setAcceptInvitationAlways(false);
        options.setUseRoster(false);
        // the reminder switches the settings screen keeps
        options.setNotificationEnable(PreferenceUtils.getInstance().getBoolean(SettingGlobals.SHARED_KEY_SETTING_REMIND, true));
        // As with the reminder flag, sound and vibration default to on when no preference has been
        // saved.
        options.setNoticeBySound(PreferenceUtils.getInstance().getBoolean(SettingGlobals.SHARED_KEY_SETTING_SOUND, true));
        options.setNoticedByVibrate(PreferenceUtils.getInstance().getBoolean(SettingGlobals.SHARED_KEY_SETTING_VIBRATE, true));
        // Builds the intent that opens ChatActivity when a notification is tapped.
        options.setOnNotificationClickListener(new OnNotificationClickListener() {
            @Override
            public Intent onNotificationClick(EMMessage message) {
                Intent intent = new Intent(activity, ChatActivity.class);
                EMMessage.ChatType chatType = message.getChatType();
                if (chatType == EMMessage.ChatType.Chat) { // 单聊信息
                    User user = null;
                    // The sender name is parsed as a numeric user id, with -1 when it isn't a
                    // number. Only positive ids are looked up, so "42" is queried, while "abc" or
                    // "0" goes straight to the stranger branch.
                    int id = StringUtils.str2Int(message.getFrom(), -1);
                    if (id > 0 && mDataHelper != null) {
                        user = mDataHelper.query(id);
                    }
                    // A known user is passed as the whole object, while a stranger is passed only
                    // as the raw sender id string.
                    if (user == null)// 聊天的是陌生人
                        intent.putExtra(Globals.EXTRA_USER_ID, message.getFrom());
                    else
                        // 聊天的是好友
                        intent.putExtra(Globals.EXTRA_OBJECT_USER, user);
                } else
                    intent.putExtra(ChatActivity.EXTRA_GROUP_ID, message.getTo());
                // Any chat type other than Chat is treated as a group chat, whose group id is
                // taken from the message's recipient.
                intent.putExtra(ChatActivity.EXTRA_CHAT_TYPE, chatType == EMMessage.ChatType.Chat ? ChatActivity.CHAT_TYPE_SINGLE : ChatActivity.CHAT_TYPE_GROUP);
                return intent;
            }
        });

        options.setNotifyText(new OnMessageNotifyListener() {
            @Override
            public String onSetNotificationTitle(EMMessage emMessage) {
                return App.getContext().getString(R.string.app_name);
            }

            @Override
            public int onSetSmallIcon(EMMessage emMessage) {
                return 0;
            }

            @Override
            public String onLatestMessageNotify(EMMessage emMessage, int fromUsersNum, int messageNum) {
                // The format receives the number of senders first and the message count second;
                // for example, 2 senders and 5 messages fill its two placeholders in that order.
                return String.format(App.getContext().getString(R.string.chat_notice_format_message_nums), fromUsersNum, messageNum);
            }

            @Override
            public String onNewMessageNotify(EMMessage emMessage) {
                // This uses the same lookup as the tap handler. A positive numeric sender id found
                // in the database shows the user's short name; otherwise the raw sender id is
                // shown.
                User user = null;
                int id = StringUtils.str2Int(emMessage.getFrom(), -1);
                if (id > 0 && mDataHelper != null) {
                    user = mDataHelper.query(id);
                }
                if (user == null)// 聊天的是陌生人
                    return String.format(App.getContext().getString(R.string.chat_notice_format_new_message), emMessage.getFrom());
                else// 聊天的是好友
                    return String.format(App.getContext().getString(R.string.chat_notice_format_new_message), user.getShortName());
            }
        });

        if (mContactListener == null) {
            mContactListener = new MyContactListener();
            EMContactManager.getInstance().setContactListener(mContactListener);
        }

        if (mConnectionListener == null) {
            mConnectionListener = new MyConnectionListener();
            EMChatManager.getInstance().addConnectionListener(mConnectionListener);
        }

        if (mGroupChangeListener == null) {
            mGroupChangeListener = new MyGroupChangeListener();
            EMGroupManager.getInstance().addGroupChangeListener(mGroupChangeListener);
        }
    }

    // 登录到chat服务
    public void loginChatServer(final Activity activity) {
        // The chat user name is the token's chat id. When that is empty, the user's numeric id is
        // used as text.
        String username = UserManager.getInstance().getToken().getChatId();
        if (StringUtils.isEmpty(username)) {
            // 使用userId登录到chat服务
            username = String.valueOf(UserManager.getInstance().getUser().getId());
        }
        String password = UserManager.getInstance().getToken().getChatToken();
        if (StringUtils.isEmpty(password)) {
            return; // no chat password in the token: no chat sign-in
        }
        // Sign-in is asynchronous: this method returns at once, and the result arrives through the
        // callbacks below.
        EMChatManager.getInstance().login(username, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                try {
                    // After sign-in, the groups stored locally are loaded first, then the group
                    // list is fetched from the server. An exception here is only printed, and
                    // sign-in still counts as successful.
                    EMGroupManager.getInstance().loadAllGroups();
                    EMGroupManager.getInstance().getGroupsFromServer();
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, final String error) {
                // The toast is posted through runOnUiThread so it is shown on the UI thread,
                // whichever thread the callback runs on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The SDK's error text fills the message's placeholder; the numeric code
                        // is not shown.
                        ToastUtils.showShort(String.format(MyApp.getContext().getString(R.string.chat_label_login_failure), error));
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });

    }

    // 注册接受消息广播
    public void registerNewMessageReceiver(Activity activity, BroadcastReceiver receiver) {
        // The filter matches the SDK's new-message broadcast action. It is given priority 3, below
        // the 5 that ChatOptions defines for chat receivers, so an ordered broadcast reaches a
        // priority-5 receiver first.
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        intentFilter.setPriority(ChatOptions.MAIN_RECEIVER_PRIORITY);
        // No reference to the receiver is kept here, so the caller must unregister it from the
        // activity itself.
        activity.registerReceiver(receiver, intentFilter);
    }

    // 获取未读消息数量
    public int getUnreadMsgsCount() {
        return EMChatManager.getInstance().getUnreadMsgsCount();
    }

    public boolean isConnected() {
        return EMChatManager.getInstance().isConnected();
    }

    public void logout() {
        EMChatManager.getInstance().logout();
    }

    public void activityResumed() {
        EMChatManager.getInstance().activityResumed();
    }

    /**
     * 设置消息提示是否开启
     *
     * @param isNotificationEnable 是否开启
     */
    public void setNotificationEnable(boolean isNotificationEnable) {
        // These setters change only the SDK's live options and don't write the preferences that
        // initChatService reads. A value set here is therefore replaced on the next init unless
        // the caller saves it too.
        EMChatManager.getInstance().getChatOptions().setNotificationEnable(isNotificationEnable);
    }

    /**
     * 获取是否消息提示是否已经开启
     *
     * @return True: 消息提示已经开启   False: 消息提示已经关闭
     */
    public boolean getNotificationEnable() {
        return EMChatManager.getInstance().getChatOptions().getNotificationEnable();
    }

    /**
     * 设置新消息是否声音提示
     * @param isNoticeBySound  True:声音提示  False:不提示声音
     */
    public void setNoticeBySound(boolean isNoticeBySound) {
        EMChatManager.getInstance().getChatOptions().setNoticeBySound(isNoticeBySound);
    }

    /**
     * 获取是否接受消息声音是否开启
     * @return True: 声音提示    False: 无声音提示
     */
    public boolean getNoticedBySound() {
        return EMChatManager.getInstance().getChatOptions().getNoticedBySound();
    }

    /**
     * 设置新消息是否震动提示
     * @param isNoticeByVibrate  True:震动提示  False:不提示震动
     */
    public void setNoticedByVibrate(boolean isNoticeByVibrate) {
        EMChatManager.getInstance().getChatOptions().setNoticedByVibrate(isNoticeByVibrate);
    }

    /**
     * 获取新消息是否震动提示
     */
    public boolean getNoticedByVibrate() {
        return EMChatManager.getInstance().getChatOptions().getNoticedByVibrate();
    }

}
