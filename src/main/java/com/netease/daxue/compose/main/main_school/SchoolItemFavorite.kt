/*
 * Callback given to focusOn that sets both the school model's focus flag and the row's favorite
 * state to true.
 */
package com.netease.daxue.compose.main.main_school

import androidx.compose.runtime.MutableState
import com.netease.daxue.model.School

class SchoolItemFavorite(private val model:School, private val focus:MutableState<Boolean>):()->Unit{
    override fun invoke() {
        model.focus = true
        focus.value = true
    }
}
