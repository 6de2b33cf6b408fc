/*
 * Stand-in for the Baidu location SDK: BDLocationListener, the callback LocationClient calls on
 * the main thread with each fix. onReceivePoi is declared because the app overrides it; the
 * stand-in never calls it.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
