/*
 * Headless platform fragment that passes its own start, resume, pause, stop and destroy callbacks
 * on to a LifecycleTracker. On attach it finds the shared fragment for its FragmentManager, tagged
 * "com.netease.cm.core.lifecycle", and registers as that fragment's child; detach undoes the link.
 * If no shared fragment exists yet, one is created and recorded as pending in LifecycleRegistry.
 * It is then added without state-loss checks.
 */
package com.netease.cm.core.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

import java.util.HashMap;
import java.util.HashSet;

import lifecycle.LifecycleRegistry;
import lifecycle.LifecycleTracker;

public class LifecycleManagerFragment extends Fragment {
    /**
     * Children registered under this fragment; only the shared tagged fragment gets entries.
     */
    public final HashSet<LifecycleManagerFragment> childFragments;
    public final LifecycleTracker lifecycleListener;
    public LifecycleManagerFragment parentFragment;

    public LifecycleManagerFragment() {
        super();
        this.childFragments = new HashSet<>();
        this.lifecycleListener = new LifecycleTracker();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        LifecycleRegistry registry = LifecycleRegistry.INSTANCE;
        FragmentManager fragmentManager = this.getActivity().getFragmentManager();
        // Until the add transaction below has run, this lookup returns null, which is why the
        // pending map is checked next.
        LifecycleManagerFragment parent = (LifecycleManagerFragment) fragmentManager.findFragmentByTag("com.netease.cm.core.lifecycle");
        if (parent == null) {
            // Reuse a fragment whose add transaction is still pending for this manager
            HashMap pendingFragments = registry.pendingFragments;
            parent = (LifecycleManagerFragment) pendingFragments.get(fragmentManager);
            if (parent == null) {
                parent = new LifecycleManagerFragment();
                // Recorded before committing so a second attach on the same manager, arriving
                // before the transaction runs, reuses this instance instead of adding another.
                pendingFragments.put(fragmentManager, parent);
                fragmentManager.beginTransaction().add(parent, "com.netease.cm.core.lifecycle")
                        .commitAllowingStateLoss();
                registry.handler.obtainMessage(1, fragmentManager).sendToTarget();
            }
        }
        parentFragment = parent;
        // The shared fragment also passes through onAttach and finds itself, so it must not become
        // its own child.
        if (parent != this) {
            parent.childFragments.add(this);
        }
    }

    @Override
    public final void onDestroy() {
        // Listeners hear onDestroy before the platform fragment's own teardown runs.
        this.lifecycleListener.onDestroy();
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Clears the back-link so a detached fragment no longer holds the shared one, and a later
        // attach starts fresh.
        LifecycleManagerFragment parent = this.parentFragment;
        if (parent != null) {
            parent.childFragments.remove(this);
            this.parentFragment = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.lifecycleListener.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.lifecycleListener.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.lifecycleListener.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.lifecycleListener.onStop();
    }
}
