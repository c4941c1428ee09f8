/*
 * Works like the plain admission handler, except that on an in-batch click it first sets the
 * stored VIP enroll-rate tip flag to false, then opens the admission screen for the selected
 * school and batch; otherwise it shows a toast.
 */
package com.netease.daxue.compose.enroll_rate

import com.netease.core.util.DataStoreUtil
import com.netease.core.util.ToastUtils
import com.netease.daxue.navigation.AppNavigator

class VipTipAdmissionAction(
    private val navigation: AppNavigator,
    private val mVM: EnrollRateInputVM
) : (Boolean) -> Unit {
    override fun invoke(inBatch: Boolean) {
        if (inBatch) {
            // Cleared only on the in-batch path; an out-of-batch click leaves the tip flag
            // unchanged.
            DataStoreUtil.setBoolean("vip_enroll_rate_tips", false)
            navigation.navigateToAdmission(
                mVM.selectedSchool.value?.schoolId ?: 0,
                mVM.selectedBatch.value
            )
        } else {
            ToastUtils.showToast("该学校不在您的批次招生")
        }
    }


}
