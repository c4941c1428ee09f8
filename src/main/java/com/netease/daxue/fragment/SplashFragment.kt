/*
 * Shows the splash layout and, on each resume, either schedules a back-stack pop after 1500 ms
 * when the stored privacy_dialog_show flag is true, or shows a PrivacyDialog given a listener and
 * the nav controller. The delayed pop runs on the main looper through a runnable that holds the
 * fragment weakly. onPause removes every pending callback, so a later resume schedules the pop
 * again.
 */
package com.netease.daxue.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.R
import com.netease.daxue.databinding.FragmentSplashBinding
import com.netease.daxue.manager.privacy.PrivacyDialog
import com.netease.daxue.model.PageInfo
import java.lang.ref.WeakReference

class SplashFragment : BaseFragment() {

    private val binding by lazy {
        FragmentSplashBinding.bind(
            layoutInflater.inflate(
                R.layout.fragment_splash,
                null,
                false,
            ),
        )
    }

    override fun createPageInfo(): PageInfo {
        return PageInfo("SplashFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    /**
     * Main-thread handler used by onResume, onPause and the agree click, so every pending pop can
     * be cancelled in one call.
     */
    private val handler = Handler(Looper.getMainLooper())

    private class PopBackStackRunnable(
        fragment: SplashFragment,
    ) : Runnable {
        private val fragmentRef = WeakReference(fragment)
        private val fragment: SplashFragment? get() = fragmentRef.get()
        override fun run() {
            // A collected fragment, or one whose view is gone, skips the pop.
            if (fragment?.view == null) {
                return
            }
            // The splash sits above the start destination "MainPage" (or the deep-link/push target
            // navigated to first), so popping it leaves for that page and back does not return here.
            fragment?.navController?.popBackStack()
        }
    }

    /**
     * Single instance reused by onResume and the agree click.
     */
    private val navigateRunnable = PopBackStackRunnable(this)

    override fun onResume() {
        super.onResume()
        if (DataStoreUtil.getBoolean("privacy_dialog_show", false)) {
            handler.postDelayed(navigateRunnable, 1500)
        } else {
            if (DataStoreUtil.getBoolean("privacy_dialog_show", false)) {
                return
            }
            PrivacyDialog(com.netease.daxue.fragment.SplashPrivacyListener(this), navController)
                .show(childFragmentManager, "")
        }
    }

    override fun onPause() {
        super.onPause()
        // Passing null clears every callback on this handler, so a pop scheduled before the pause
        // never fires while the fragment is paused.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Resolved on first use, which happens in onResume once the fragment is attached.
     */
    val navController by lazy {
        findNavController()
    }

    private class SplashPrivacyListener(
        fragment: SplashFragment,
    ) {

        /**
         * The fragment is held only weakly; once it is collected, clicks do nothing.
         */
        private val fragmentRef = WeakReference(fragment)
        private val fragment: SplashFragment? get() = fragmentRef.get()

        /**
         * Agree (toAgree) schedules the same delayed navigation and cancel (toLook) closes the
         * activity. Other ids are ignored.
         */
        fun onViewClick(id: Int) {
            when (id) {
                R.id.toAgree -> {
                    fragment?.run {
                        handler.postDelayed(navigateRunnable, 1500)
                    }
                }

                R.id.toLook -> {
                    fragment?.activity?.finish()
                }
            }
        }
    }

}
