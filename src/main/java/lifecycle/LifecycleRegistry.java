/*
 * Finds or creates one lifecycle fragment per fragment manager, using the tag lookup for fragments
 * already added and pendingFragments for those still being added.
 */
package lifecycle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.FragmentManager;

import com.netease.cm.core.lifecycle.SupportLifecycleManagerFragment;

import java.util.HashMap;

/**
 * The headless lifecycle fragments' parents: one per fragment manager, tagged
 * "com.netease.cm.core.lifecycle". A parent whose add is committed but not yet run is kept in
 * pendingFragments until the handler's message 1 (posted with the add) drops it.
 */
public final class LifecycleRegistry implements Handler.Callback {
    public static final LifecycleRegistry INSTANCE = new LifecycleRegistry();

    public final HashMap<Object, Object> pendingFragments = new HashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper(), this);

    public SupportLifecycleManagerFragment getSupportLifecycleFragment(FragmentManager fragmentManager) {
        SupportLifecycleManagerFragment parent = (SupportLifecycleManagerFragment) fragmentManager.findFragmentByTag("com.netease.cm.core.lifecycle");
        if (parent == null) {
            // Until the committed transaction runs, findFragmentByTag still returns null, so
            // without this map a second call in that window would add a second fragment.
            parent = (SupportLifecycleManagerFragment) pendingFragments.get(fragmentManager);
            if (parent == null) {
                parent = new SupportLifecycleManagerFragment();
                pendingFragments.put(fragmentManager, parent);
                fragmentManager.beginTransaction().add(parent, "com.netease.cm.core.lifecycle").commitAllowingStateLoss();
                // Queued on the main looper after the commit, so the entry is dropped once the
                // fragment manager can find the fragment by its tag.
                handler.obtainMessage(1, fragmentManager).sendToTarget();
            }
        }
        return parent;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any other message is left unhandled by returning false.
        if (msg.what != 1) {
            return false;
        }
        pendingFragments.remove(msg.obj);
        return true;
    }
}
