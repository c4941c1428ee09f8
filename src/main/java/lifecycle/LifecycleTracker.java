/*
 * Mirrors lifecycle callbacks into three public flags that callers read directly. started and
 * resumed go back to false on stop and pause, but destroyed is set once and no method here clears
 * it.
 */
package lifecycle;

/** Follows the screen a headless lifecycle fragment sits on (com.netease.cm.core.lifecycle): started, resumed, destroyed. */
public final class LifecycleTracker {
    public boolean started;
    public boolean resumed;
    public boolean destroyed;

    public void onStart() {
        started = true;
    }

    public void onStop() {
        started = false;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        destroyed = true;
    }
}
