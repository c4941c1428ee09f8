/*
 * Hosts a Compose screen in a fragment: the route string from the arguments feeds both the page
 * descriptor and ComposeNavigation, which is rendered under MaterialTheme inside a ComposeView.
 */
package com.netease.daxue.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.platform.ComposeView
import com.netease.daxue.model.PageInfo

class ComposeContainerFragment : BaseFragment() {

    /**
     * Null when there are no arguments or no route entry.
     */
    private val route by lazy {
        arguments?.getString("route")
    }

    override fun createPageInfo(): PageInfo {
        return PageInfo("ComposeContainerFragment", route)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    // Nothing is composed while the fragment has no activity.
                    activity?.let {
                        ComposeNavigation(route, it)
                    }
                }
            }
        }
    }

}
