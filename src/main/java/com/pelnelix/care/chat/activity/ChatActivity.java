package com.pelnelix.care.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupInfo;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BackActivity;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.care.R;
import com.pelnelix.care.chat.ChatManager;
import com.pelnelix.care.chat.ChatOptions;
import com.pelnelix.care.chat.api.ChatUsersApi;
import com.pelnelix.care.user.db.UserDbHelper;
import com.pelnelix.care.user.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>聊天界面</p>
 * One conversation, with a user ("chatType" 1: EXTRA_OBJECT_USER or EXTRA_USER_ID) or in a group
 * ("chatType" 2: "groupinfo", or "groupId" from the notification). Shows its messages, sends texts and
 * locations picked in MapActivity, and marks the conversation read. A new message of this conversation
 * is taken from the new-message broadcast (so it makes no notification); others are left to it.
 */
public class ChatActivity extends BackActivity {

	public static final String EXTRA_CHAT_TYPE = "chatType";
	public static final String EXTRA_GROUP_INFO = "groupinfo";
	public static final String EXTRA_GROUP_ID = "groupId";
	public static final String EXTRA_USER_ID = "com.pelnelix.care.EXTRA_USER_ID";
	public static final String EXTRA_OBJECT_USER = "com.pelnelix.care.EXTRA_OBJECT_USER";

	public static final int CHAT_TYPE_SINGLE = 1;
	public static final int CHAT_TYPE_GROUP = 2;

	private static final int REQUEST_LOCATION = 1;

	private ListView mListView;
	private EditText mInputView;

	private int mChatType;
	/** 对方的聊天账号或群组id */
	private String mToChatId;
	private String mGroupName;

	private List<EMMessage> mMessages = new ArrayList<EMMessage>();
	private MessageAdapter mAdapter;

	private UserDbHelper mUserDbHelper;
	/** Names of the senders known so far, by chat user name. */
	private Map<String, String> mNames = new HashMap<String, String>();
	/** Ids already asked for with /users/list.json. */
	private Set<String> mRequestedIds = new HashSet<String>();

	private NewMessageReceiver mReceiver = new NewMessageReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);

		mListView = (ListView) findViewById(R.id.chat_list);
		mInputView = (EditText) findViewById(R.id.chat_input);
		findViewById(R.id.chat_send).setOnClickListener(this);
		findViewById(R.id.chat_location).setOnClickListener(this);

		mUserDbHelper = new UserDbHelper(this);

		Intent intent = getIntent();
		mChatType = intent.getIntExtra(EXTRA_CHAT_TYPE, CHAT_TYPE_SINGLE);
		if (mChatType == CHAT_TYPE_GROUP) {
			EMGroupInfo group = (EMGroupInfo) intent.getSerializableExtra(EXTRA_GROUP_INFO);
			if (group != null) {
				mToChatId = group.getGroupId();
				mGroupName = group.getGroupName();
			} else {
				mToChatId = intent.getStringExtra(EXTRA_GROUP_ID);
				for (EMGroup g : EMGroupManager.getInstance().getAllGroups()) {
					if (g.getGroupId().equals(mToChatId)) {
						mGroupName = g.getGroupName();
					}
				}
			}
		} else {
			User user = (User) intent.getSerializableExtra(EXTRA_OBJECT_USER);
			if (user != null) {
				mToChatId = String.valueOf(user.getId());
				mNames.put(mToChatId, user.getShortName());
			} else {
				mToChatId = intent.getStringExtra(EXTRA_USER_ID);
			}
		}

		mAdapter = new MessageAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMMessage message = mMessages.get(position);
				// 查看位置
				if (message.getType() == EMMessage.Type.LOCATION) {
					Intent map = new Intent(ChatActivity.this, MapActivity.class);
					map.putExtra(MapActivity.EXTRA_MAP_LAT, message.getLatitude());
					map.putExtra(MapActivity.EXTRA_MAP_LNG, message.getLongitude());
					map.putExtra(MapActivity.EXTRA_ADDRESS, message.getAddress());
					startActivity(map);
				}
			}
		});
		showTitle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		filter.setPriority(ChatOptions.CHAT_RECEIVER_PRIORITY);
		registerReceiver(mReceiver, filter);
		ChatManager.getInstance().activityResumed();
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mReceiver);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.chat_send:
			String text = mInputView.getText().toString().trim();
			if (!StringUtils.isEmpty(text)) {
				mInputView.setText("");
				sendMessage(EMMessage.createTextMessage(getChatType(), mToChatId, text));
			}
			break;
		case R.id.chat_location:
			startActivityForResult(new Intent(this, MapActivity.class), REQUEST_LOCATION);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK && data != null) {
			sendMessage(EMMessage.createLocationMessage(getChatType(), mToChatId,
					data.getDoubleExtra(MapActivity.EXTRA_MAP_LAT, 0),
					data.getDoubleExtra(MapActivity.EXTRA_MAP_LNG, 0),
					data.getStringExtra(MapActivity.EXTRA_ADDRESS)));
		}
	}

	private EMMessage.ChatType getChatType() {
		return mChatType == CHAT_TYPE_GROUP ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat;
	}

	private void sendMessage(EMMessage message) {
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				refresh();
			}

			@Override
			public void onError(int code, String error) {
				ToastUtils.showShort(String.format(getString(R.string.chat_label_send_failure), error));
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/**
	 * Shows the conversation's messages and marks them read; senders without a known name are asked
	 * for.
	 */
	private void refresh() {
		EMConversation conversation = EMChatManager.getInstance().getConversation(mToChatId);
		mMessages = conversation.getAllMessages();
		if (conversation.getUnreadMsgCount() > 0) {
			conversation.markAllMessagesAsRead();
		}
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(mAdapter.getCount() - 1);

		List<String> unknown = new ArrayList<String>();
		if (mChatType == CHAT_TYPE_SINGLE) {
			addIfUnknown(mToChatId, unknown);
		}
		String me = EMChatManager.getInstance().getCurrentUser();
		for (EMMessage message : mMessages) {
			if (!message.getFrom().equals(me)) {
				addIfUnknown(message.getFrom(), unknown);
			}
		}
		if (!unknown.isEmpty()) {
			mRequestedIds.addAll(unknown);
			GsonRequest<User.ResponseData> request = new GsonRequest<User.ResponseData>(ChatUsersApi.URL,
					ChatUsersApi.getParams(TextUtils.join(",", unknown)), User.ResponseData.class,
					responseListener(), errorListener());
			executeRequest(request);
		}
	}

	/** Looks the user up in UserDbHelper; one that is not there goes into unknown (once). */
	private void addIfUnknown(String chatId, List<String> unknown) {
		if (chatId == null || mNames.containsKey(chatId) || mRequestedIds.contains(chatId) || unknown.contains(chatId)) {
			return;
		}
		int id = StringUtils.str2Int(chatId, -1);
		User user = id > 0 ? mUserDbHelper.query(id) : null;
		if (user != null) {
			mNames.put(chatId, user.getShortName());
		} else if (id > 0) {
			unknown.add(chatId);
		}
	}

	@Override
	protected void loadingData(BaseModel object) {
		super.loadingData(object);
		if (object instanceof User.ResponseData) {
			User.ResponseData datas = (User.ResponseData) object;
			if (datas.users != null && !datas.users.isEmpty()) {
				mUserDbHelper.bulkInsert(datas.users);
				for (User user : datas.users) {
					mNames.put(String.valueOf(user.getId()), user.getShortName());
				}
			}
			showTitle();
			mAdapter.notifyDataSetChanged();
		}
	}

	private void showTitle() {
		if (mChatType == CHAT_TYPE_GROUP) {
			setTitle(mGroupName != null ? mGroupName : mToChatId);
		} else {
			setTitle(getName(mToChatId));
		}
	}

	private String getName(String chatId) {
		String name = mNames.get(chatId);
		return name != null ? name : chatId;
	}

	/**
	 * Takes the new messages of this conversation, so that they make no notification.
	 */
	private class NewMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", CHAT_TYPE_SINGLE);
			String conversation = type == CHAT_TYPE_GROUP ? intent.getStringExtra("to") : intent.getStringExtra("from");
			if (type == mChatType && conversation != null && conversation.equals(mToChatId)) {
				abortBroadcast();
				refresh();
			}
		}
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMessages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return mMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_list_chat_message, parent, false);
			}
			EMMessage message = getItem(position);
			TextView from = (TextView) convertView.findViewById(R.id.chat_message_item_from);
			TextView content = (TextView) convertView.findViewById(R.id.chat_message_item_content);
			if (message.getFrom().equals(EMChatManager.getInstance().getCurrentUser())) {
				from.setText(R.string.chat_label_me);
			} else {
				from.setText(getName(message.getFrom()));
			}
			if (message.getType() == EMMessage.Type.LOCATION) {
				content.setText(String.format(getString(R.string.chat_label_location_message), message.getAddress()));
			} else {
				content.setText(message.getText());
			}
			return convertView;
		}
	}
}
