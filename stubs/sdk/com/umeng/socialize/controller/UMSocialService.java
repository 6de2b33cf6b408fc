/*
 * Stand-in for the Umeng social SDK: UMSocialService, third-party sign-in and share. No platform
 * app or web page is involved; every answer is posted to the main looper, so it arrives after the
 * call has returned:
 * - doOauthVerify: onStart, then onComplete with a fixed identity per platform:
 *   QQ uid/openid "qq-user-1", access_token "qq-token-1"; WEIXIN uid/openid "weixin-user-1",
 *   access_token "weixin-token-1"; SINA uid "weibo-user-1", access_key "weibo-token-1".
 * - getPlatformInfo: onStart, then onComplete(200, uid and screen_name of that identity).
 * - postShare: onStart, then onComplete(platform, 200, the entity holding the share content).
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
    /** The status code of a successful share or user-info answer. */
    public static final int STATUS_OK = 200;

    private final String mDescriptor;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mShareContent;

    UMSocialService(String descriptor) {
        mDescriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
            final SocializeListeners.UMAuthListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(identity(platform), platform);
            }
        });
    }

    public void getPlatformInfo(Context context, final SHARE_MEDIA platform,
            final SocializeListeners.UMDataListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> info = new HashMap<String, Object>();
                info.put("uid", identity(platform).getString("uid"));
                info.put("screen_name", name(platform) + " user");
                listener.onComplete(STATUS_OK, info);
            }
        });
    }

    public void setShareContent(String content) {
        mShareContent = content;
    }

    public void postShare(Context context, final SHARE_MEDIA platform,
            final SocializeListeners.SnsPostListener listener) {
        final SocializeEntity entity = new SocializeEntity(mDescriptor, mShareContent);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(platform, STATUS_OK, entity);
                }
            }
        });
    }

    private static String name(SHARE_MEDIA platform) {
        switch (platform) {
            case QQ:
                return "qq";
            case WEIXIN:
                return "weixin";
            default:
                return "weibo";
        }
    }

    private static Bundle identity(SHARE_MEDIA platform) {
        String name = name(platform);
        Bundle value = new Bundle();
        value.putString("uid", name + "-user-1");
        if (platform == SHARE_MEDIA.SINA) {
            value.putString("access_key", name + "-token-1");
        } else {
            value.putString("openid", name + "-user-1");
            value.putString("access_token", name + "-token-1");
        }
        return value;
    }
}
