package analytics.events;

import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * 将ApplicationObserver注册到ProcessLifecycleOwner
 */
public final class AppObserverRegistrar implements Runnable {
    @Override
    public final void run() {
        ProcessLifecycleOwner owner = ProcessLifecycleOwner.get();
        owner.getLifecycle().addObserver(GalaxyCore.appObserver);
    }
}
