/*
 * Runs a runnable on the next animation frame where the Jelly Bean helper applies. Otherwise it
 * posts the runnable after a fixed delay of about one frame.
 */
package com.pelnelix.care.chat.view.photoview;

import android.view.View;

import com.pelnelix.base.util.SDKVersionUtils;

public class Compat {

    /**
     * Integer division: 1000 / 60 gives 16 ms, the length of one frame at 60 fps.
     */
    private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

    public static void postOnAnimation(View view, Runnable runnable) {
        if (SDKVersionUtils.hasJellyBean()) {
            SDKVersionUtils.postOnAnimation(view, runnable);
        } else {
            view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
        }
    }
}
