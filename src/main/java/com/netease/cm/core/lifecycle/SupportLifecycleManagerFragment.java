/*
 * AndroidX counterpart of the platform lifecycle fragment: it passes its lifecycle callbacks to a
 * LifecycleTracker. It also links itself as a child of the shared fragment that LifecycleRegistry
 * returns for the activity's support FragmentManager. Unlike the platform version, finding or
 * creating that shared fragment happens inside the registry. Attach is skipped for a finishing or
 * destroyed activity, and any exception while registering leaves the fragment unlinked.
 */
package com.netease.cm.core.lifecycle;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.HashSet;

import lifecycle.LifecycleRegistry;
import lifecycle.LifecycleTracker;

public class SupportLifecycleManagerFragment extends Fragment {
    public final HashSet<SupportLifecycleManagerFragment> childFragments;
    public final LifecycleTracker lifecycleListener;
    public SupportLifecycleManagerFragment parentFragment;

    public SupportLifecycleManagerFragment() {
        super();
        this.childFragments = new HashSet<>();
        this.lifecycleListener = new LifecycleTracker();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // An early return here leaves parentFragment null, so onDetach has nothing to undo.
        if (activity != null) {
            if (activity.isFinishing()) {
                return;
            }
            if (activity.isDestroyed()) {
                return;
            }
        }
        try {
            // If the registry returns null, the child add throws, the catch swallows it, and
            // parentFragment stays null.
            SupportLifecycleManagerFragment parent = LifecycleRegistry.INSTANCE.getSupportLifecycleFragment(this.getActivity().getSupportFragmentManager());
            parentFragment = parent;
            if (parent != this) {
                parent.childFragments.add(this);
            }
        } catch (Exception e) {
            // Failing to register with the parent fragment is ignored
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The tracker hears onDestroy after the superclass has run, the reverse of the platform
        // fragment's order.
        this.lifecycleListener.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        SupportLifecycleManagerFragment parent = this.parentFragment;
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
