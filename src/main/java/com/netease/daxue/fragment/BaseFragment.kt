/*
 * Gives fragments a lazily built page descriptor by merging a subclass's createPageInfo result
 * with a serializable LinkInfo argument, then logs it on every pause and resume.
 */
package com.netease.daxue.fragment

import androidx.fragment.app.Fragment
import com.netease.core.util.HclLogger
import com.netease.daxue.model.LinkInfo
import com.netease.daxue.model.PageInfo

open class BaseFragment : Fragment() {

    open fun createPageInfo(): PageInfo? {
        return null
    }

    /**
     * Built on first access, normally the first onResume; an absent or non-LinkInfo argument
     * reaches merge as null.
     */
    val pageInfo by lazy {
        val page = createPageInfo()
        val link = arguments?.getSerializable("LinkInfo")
        PageInfo.merge(page, link as? LinkInfo)
    }

    override fun onPause() {
        super.onPause()
        HclLogger.i("BaseFragment", "onPause: $pageInfo")
    }

    override fun onResume() {
        super.onResume()
        HclLogger.i("BaseFragment", "onResume: $pageInfo")
    }

}
