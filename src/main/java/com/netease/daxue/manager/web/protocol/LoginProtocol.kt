/*
 * Answers the web call "login": a logged-in user gets headers at once, otherwise the app opens the
 * login route. The callback from the latest call is kept, and a collector started at construction
 * sends fresh headers to it on every emission of UserManager's user flow.
 */
package com.netease.daxue.manager.web.protocol

import androidx.lifecycle.lifecycleScope
import androidx.navigation.navOptions
import com.netease.daxue.MainActivity
import com.netease.daxue.R
import com.netease.daxue.manager.UserManager
import com.netease.daxue.manager.web.fragment.BaseNEWebFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import oblaza.SchemeCallback

/**
 * 本类提供登录操作调用及对应回调方法
 */
class LoginProtocol(private val mFragment: BaseNEWebFragment) : WebProtocol<Any> {
    override val key: String
        get() = "login"
    override fun paramType(): Class<Any> = Any::class.java

    private var callback: SchemeCallback? = null

    init {
        // The collector pauses while the fragment is below RESUMED and lives as long as the
        // fragment's lifecycle.
        mFragment.lifecycleScope.launchWhenResumed {
            UserManager.getUserFlow().collect {
                callback?.onSuccess(UserManager.buildHeaders())
            }
        }
    }

    override fun handle(data: Any, callback: SchemeCallback?) {
        // Each call overwrites the stored callback, so only the newest caller hears later user
        // updates.
        this.callback = callback
        if (UserManager.isLoggedIn()) {
            this.callback?.onSuccess(UserManager.buildHeaders())
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            mFragment.activity.let {
                if (it is MainActivity) {
                    it.navigateToRoute("ComposeContainerFragment?route=login_page",
                        navOptions {
                            this.restoreState = true
                            this.anim {
                                enter = R.anim.navigation_in
                                exit = R.anim.navigation_out
                                popEnter = R.anim.navigation_in
                                popExit = R.anim.navigation_out
                            }
                        }, null, null)
                }
            }
        }
    }
}
