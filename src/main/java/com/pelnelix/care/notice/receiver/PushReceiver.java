/*
 * Handles push broadcasts by the integer "action" extra. Action 10001 carries a byte payload whose
 * JSON "notices" array is turned into Notice objects and summarised in one system notification.
 * Action 10002 carries a client id: it is bound to the server at once when a user is logged in
 * with an access token, otherwise it is cached in UserManager. The bind request's empty VoidModel
 * reply is swallowed in loadingData.
 */
package com.pelnelix.care.notice.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.model.VoidModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BaseReceiver;
import com.pelnelix.base.util.LogUtils;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.care.Globals;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.api.BindDeviceTokenApi;
import com.pelnelix.care.main.ui.MainActivity;
import com.pelnelix.care.notice.fragment.NoticeFragment;
import com.pelnelix.care.notice.model.Notice;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BaseReceiver {

	private static final String CONST_KEY_PAYLOAD = "payload";
	
	private static final String CONST_KEY_TOKEN = "clientid";
	
	/**
	 * Set at the start of onReceive; addNotificaction reads it, so it must run only after
	 * onReceive has stored the context.
	 */
	private Context mContext;

	/**
	 * Fixed id, so each new batch replaces the earlier notification instead of stacking.
	 */
	public static final int NOTIFY_ID = 10000;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		Bundle bundle = intent.getExtras();
	    int action = bundle.getInt("action");
	    LogUtils.debug("PushReceiver", "onReceive: action=" + action);
		
	    switch(action) {

        case 10001:
		    // 获取透传数据
		    byte[] payload = bundle.getByteArray(CONST_KEY_PAYLOAD);
		    if (payload != null) {
		        // Decoded with the platform default charset.
		        String json  = new String(payload);
		        LogUtils.info("PushReceiver", "---json---" + json);
		        ArrayList<Notice> mNotices = new ArrayList<Notice>();
		        // If parsing fails part way, the notices read so far are still shown; if "notices"
		        // is missing the list stays empty and no notification appears.
		        try {
					JSONObject msgObject = new JSONObject(json);
					JSONArray jArray = msgObject.getJSONArray("notices");
					for(int i=0; i<jArray.length(); i++){
						mNotices.add(new Gson().fromJson(jArray.getJSONObject(i).toString(), Notice.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		        //添加notification
		        addNotificaction(mNotices);
		    }
		    break;
		case 10002:
			String cid = bundle.getString(CONST_KEY_TOKEN);
	        LogUtils.info("PushReceiver", "PushConsts.GET_CLIENTID");
	        LogUtils.info("PushReceiver", "PushClientId:" + cid);
	        // An empty or missing client id is ignored entirely.
	        if(!StringUtils.isEmpty(cid)){
		        //如果用户在本机已登录，则绑定此clientId至服务器
		        if(UserManager.getInstance().isLogin() && !StringUtils.isEmpty(UserManager.getInstance()
		        		.getToken().getAccessToken())){
		        	doBindTokenTask(cid);
		        }else{
		          //如果用户未登录则缓存clientId，等待用户登录后再绑定此clientId至服务器
		          UserManager.getInstance().setClientId(cid);
		        }
	        }
	        break;
        default:
            break;
	    }
	}

	/**
	 * @param notices 添加系统消息
	 * @Title: addNotificaction
	 * @return: void
	 */
	public void addNotificaction(ArrayList<Notice> notices) {
		// Shows one notification whose text is the notice count put into notice_ticker_title, e.g.
		// 3 notices format that string with 3. Tapping opens MainActivity with the NoticeFragment
		// class name as an extra; FLAG_UPDATE_CURRENT makes the existing pending intent take the
		// new extras.
		if (notices == null || notices.size() == 0)
			return;
		NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent i = new Intent(mContext, MainActivity.class);
		i.putExtra(Globals.EXTRA_CLASS_NAME, NoticeFragment.class.getName());
		String content_title = String.format(mContext.getString(R.string.notice_ticker_title), notices.size());
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification mNotification = new NotificationCompat.Builder(mContext)
			// 设置通知栏标题
			.setContentTitle(mContext.getString(R.string.app_name))
			.setContentText(content_title)
			.setSmallIcon(R.drawable.ic_launcher)
			.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher))
			.setDefaults(Notification.DEFAULT_LIGHTS)
			.setWhen(System.currentTimeMillis())
			// 设置通知内容的点击事件
			.setContentIntent(contentIntent).build();
		manager.notify(NOTIFY_ID, mNotification);

	}

	/**
	 * Posts the client id to the bind endpoint; the reply goes to loadingData and errors to
	 * errorListener.
	 */
	private void doBindTokenTask(String cid) {
		executeRequest(new GsonRequest<VoidModel>(Request.Method.POST, BindDeviceTokenApi.URL,
				BindDeviceTokenApi.getParams(cid), VoidModel.class, responseListener(), errorListener()));
	}

	@Override
	protected void loadingData(BaseModel object) {
		// Only non-VoidModel results reach the base handling, so a successful bind does nothing
		// further.
		if(!(object instanceof VoidModel)){
			super.loadingData(object);
		}
	}
}
