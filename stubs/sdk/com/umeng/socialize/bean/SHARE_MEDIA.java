/*
 * Stand-in for the Umeng social SDK: SHARE_MEDIA, the platforms the app signs in and shares with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    SINA
}
