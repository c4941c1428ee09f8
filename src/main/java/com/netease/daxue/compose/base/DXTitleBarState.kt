/*
 * Groups the state of a title-bar page. The URL source is the input, and the page state plus two
 * untyped outputs are written back. Each field is a Compose mutable state, so assigning its value
 * makes composables that read it recompose. @Stable marks the class's reads as tracked by Compose.
 */
package com.netease.daxue.compose.base

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

@Stable
class DXTitleBarState(initialSource: WebSource.Url) {

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // 输入参数
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    val source = mutableStateOf<WebSource.Url>(initialSource)

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // 输出参数
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    val pageState = mutableStateOf<DXPageState>(DXPageState.Empty)

    /**
     * Both outputs are typed Any? and start as null, so readers must cast them and handle null.
     */
    val outputState = mutableStateOf<Any?>(null)

    val extraOutputState = mutableStateOf<Any?>(null)

    init {
        mutableStateListOf<Any>()
    }

}
