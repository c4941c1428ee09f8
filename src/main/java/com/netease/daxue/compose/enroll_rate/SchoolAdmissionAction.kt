/*
 * A click handler that takes whether the chosen school is in the user's batch: if it is, it opens
 * the admission screen; if not, it shows a toast.
 */
package com.netease.daxue.compose.enroll_rate

import com.netease.core.util.ToastUtils
import com.netease.daxue.navigation.AppNavigator

class SchoolAdmissionAction(
    private val navigation: AppNavigator,
    private val mVM: EnrollRateInputVM
) : (Boolean) -> Unit {
    override fun invoke(inBatch: Boolean) {
        if (inBatch) {
            // With no selected school the id falls back to 0; the batch is passed as currently
            // selected.
            navigation.navigateToAdmission(
                mVM.selectedSchool.value?.schoolId ?: 0,
                mVM.selectedBatch.value
            )
        } else {
            ToastUtils.showToast("该学校不在您的批次招生")
        }
    }


}
