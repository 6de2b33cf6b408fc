/*
 * Stand-in for the Easemob chat SDK: the callback of an asynchronous chat call (login, send, join).
 * The stand-in calls it on the main thread.
 */
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
