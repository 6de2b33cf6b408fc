/*
 * Logs each chat connection state change. When a disconnect reason contains "conflict", it also
 * broadcasts an intent through the application context. The intent's action is LOGINACTION, and
 * its extra LOGINEXTRA is set to LOGININT, so a registered receiver can react. Every other event
 * is only logged.
 */
package com.pelnelix.care.chat.listener;

import android.content.Intent;

import com.easemob.chat.ConnectionListener;
import com.pelnelix.base.util.LogUtils;
import com.pelnelix.care.MyApp;

public class MyConnectionListener implements ConnectionListener {

	public static String LOGINACTION = "LoginReceiver";
	// 当前登陆账户在其它设备上登陆
	public static String LOGINEXTRA = "name";
	public static int LOGININT = 1;

	@Override
	public void onConnected() {
		LogUtils.debug("MyConnectionListener", "onConnected");
	}

	@Override
	public void onDisConnected(String errorString) {
		LogUtils.debug("MyConnectionListener", "onDisConnected："+errorString);
		// The null check comes first because the reason may be absent. A null reason, or any other
		// reason, leads to no broadcast.
		if (errorString != null && errorString.contains("conflict")) {
			Intent intent = new Intent();
			intent.setAction(LOGINACTION);
			intent.putExtra(LOGINEXTRA, LOGININT);
			MyApp.getContext().sendBroadcast(intent);
		}
	}

	@Override
	public void onReConnected() {
		LogUtils.debug("MyConnectionListener", "onReConnected");
	}

	@Override
	public void onReConnecting() {
		LogUtils.debug("MyConnectionListener", "onReConnecting");
	}

	@Override
	public void onConnecting(String progress) {
		LogUtils.debug("MyConnectionListener", "onConnecting："+progress);
	}

}
