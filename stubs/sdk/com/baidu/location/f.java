/*
 * Stand-in for the Baidu location SDK: com.baidu.location.f, the SDK's location Service. The app
 * only stops it (stopService); the stand-in's LocationClient needs no service, so this one does
 * nothing and binds to nothing.
 */
package com.baidu.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class f extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
