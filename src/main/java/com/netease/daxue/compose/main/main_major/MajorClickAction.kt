package com.netease.daxue.compose.main.main_major

/**
 * Click action that reloads the view model with its current search parameters.
 */
class MajorClickAction(
    private val mVM: MajorVM
): () -> Unit {
    override fun invoke() {
        mVM.refresh(mVM.searchParams)
    }
}
