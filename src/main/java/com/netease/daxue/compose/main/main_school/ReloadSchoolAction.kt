/*
 * Click callback that reloads the school list for the given page.
 */
package com.netease.daxue.compose.main.main_school

class ReloadSchoolAction(
    private val vm: SchoolPageVM,
) : () -> Unit {
    override fun invoke() {
        SchoolVM.reloadSchools(vm)
    }
}
