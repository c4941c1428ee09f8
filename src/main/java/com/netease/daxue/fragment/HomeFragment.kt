/*
 * Shows the fragment_test layout through view binding and supplies no page descriptor of its own,
 * so its logged page info comes only from the LinkInfo argument merge.
 */
package com.netease.daxue.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.daxue.R
import com.netease.daxue.databinding.FragmentTestBinding

class HomeFragment : BaseFragment() {

    /**
     * Inflated once per instance with no parent.
     */
    private val binding by lazy {
        FragmentTestBinding.bind(
            layoutInflater.inflate(
                R.layout.fragment_test,
                null,
                false,
            ),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }
}
