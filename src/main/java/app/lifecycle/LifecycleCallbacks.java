/*
 * Callback set mirroring the start, stop, pause and resume lifecycle events for implementers to
 * receive.
 */
package app.lifecycle;

/**
 * 生命周期回调。
 */
public interface LifecycleCallbacks {

    void onStart();

    void onStop();

    void onPause();

    void onResume();

}
