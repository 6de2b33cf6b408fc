/*
 * Stand-in for the Getui push SDK: PushManager, the push client. initialize(Context) starts the
 * simulated push service: it makes a client id (random, kept for the life of the process) and,
 * after the call has returned (posted to the main looper), broadcasts it to the app as the Getui
 * receivers expect: action "com.igexin.sdk.action." + the manifest meta-data PUSH_APPID, extras
 * int "action" = 10002 and String "clientid". getClientid returns the id while the service runs
 * (null before initialize and after stopService). No server pushes anything; a test or the
 * launcher hands over a pass-through message with sendPayloadForTest, which broadcasts
 * "action" = 10001 and the bytes (UTF-8) as byte[] "payload".
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.util.UUID;

public class PushManager {
    private static final String ACTION_PREFIX = "com.igexin.sdk.action.";
    private static final int GET_MSG_DATA = 10001;
    private static final int GET_CLIENTID = 10002;

    private static final PushManager sInstance = new PushManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mClientId;
    private boolean mRunning;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return sInstance;
    }

    public synchronized void initialize(Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (mClientId == null) {
            mClientId = UUID.randomUUID().toString().replace("-", "");
        }
        mRunning = true;
        final String clientId = mClientId;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isRunning()) {
                    return;
                }
                Bundle extras = new Bundle();
                extras.putInt("action", GET_CLIENTID);
                extras.putString("clientid", clientId);
                broadcast(app, extras);
            }
        });
    }

    public synchronized String getClientid(Context context) {
        return mRunning ? mClientId : null;
    }

    public synchronized boolean stopService(Context context) {
        mRunning = false;
        return true;
    }

    private synchronized boolean isRunning() {
        return mRunning;
    }

    /**
     * Test/launcher only: delivers a pass-through message as the push service would (now, on the
     * calling thread's sendBroadcast). Returns false, delivering nothing, when the service is not
     * running (before initialize or after stopService).
     */
    public static boolean sendPayloadForTest(Context context, String payload) {
        if (!sInstance.isRunning()) {
            return false;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Bundle extras = new Bundle();
        extras.putInt("action", GET_MSG_DATA);
        extras.putByteArray("payload", payload.getBytes(Charset.forName("UTF-8")));
        broadcast(app, extras);
        return true;
    }

    private static void broadcast(Context context, Bundle extras) {
        Intent intent = new Intent(ACTION_PREFIX + appId(context));
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }

    private static String appId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("PUSH_APPID") != null) {
                return String.valueOf(info.metaData.get("PUSH_APPID"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: the action has no app id
        }
        return "";
    }
}
