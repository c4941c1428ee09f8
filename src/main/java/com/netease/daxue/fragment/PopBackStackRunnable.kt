/*
 * Pops the given SplashFragment's navController back stack when run.
 */
package com.netease.daxue.fragment

class PopBackStackRunnable(
    private val fragment: SplashFragment
) : Runnable {

    override fun run() {
        fragment.navController.popBackStack()
    }

}
