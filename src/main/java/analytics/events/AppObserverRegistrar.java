/*
 * Runnable that adds GalaxyCore's shared ApplicationObserver to the process-wide lifecycle;
 * ProcessLifecycleOwner expects observers to be added on the main thread.
 */
package analytics.events;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * 将ApplicationObserver注册到ProcessLifecycleOwner
 */
public final class AppObserverRegistrar implements Runnable {
    @Override
    public final void run() {
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        owner.getLifecycle().addObserver(GalaxyCore.appObserver);
    }
}
