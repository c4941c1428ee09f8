/*
 * A callback that asks the enroll-rate view model to fetch the free trial count.
 */
package com.netease.daxue.compose.enroll_rate

class FreeTrialNumAction(private val mVM: EnrollRateInputVM) : () -> Unit {
    override fun invoke() {
        mVM.getFreeTrialNum()
    }
}
