// Stand-in for the Galaxy analytics SDK's process lifecycle observer (com.netease.galaxy).
// Going to the background schedules the core's flush task (which closes the session);
// coming back before it ran cancels it.
package com.netease.galaxy;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import analytics.events.GalaxyCore;

public class ApplicationObserver implements DefaultLifecycleObserver {

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        GalaxyCore core = GalaxyCore.instance;
        if (core != null) {
            handler().removeCallbacks(core.flushTask);
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        GalaxyCore core = GalaxyCore.instance;
        if (core != null && GalaxyCore.enabled) {
            Handler handler = handler();
            handler.removeCallbacks(core.flushTask);
            handler.postDelayed(core.flushTask, core.flushDelay);
        }
    }

    private static Handler handler() {
        if (GalaxyCore.handler == null) {
            GalaxyCore.handler = new Handler(Looper.getMainLooper());
        }
        return GalaxyCore.handler;
    }
}
