/*
 * A retry callback that re-requests the free trial count through the same view model call.
 */
package com.netease.daxue.compose.enroll_rate

class FreeTrialNumRetryAction(private val mVM: EnrollRateInputVM) : () -> Unit {
    override fun invoke() {
        mVM.getFreeTrialNum()
    }

}
