/*
 * Bridge handler for "collect": it copies the page's type, id and focus into a FocusEvent and
 * assigns it to FocusManager2.focusState, so observers see the change. Null data gives an all-null
 * event, and no reply is sent.
 */
package com.netease.daxue.manager.web.protocol

import com.netease.daxue.manager.FocusEvent
import com.netease.daxue.manager.FocusManager2
import com.netease.daxue.model.BaseModel
import oblaza.SchemeCallback

class CollectProtocol : WebProtocol<CollectProtocol.Focus> {
    override val key: String
        get() = "collect"

    override fun paramType(): Class<Focus>? {
        return Focus::class.java
    }

    override fun handle(data: Focus?, callback: SchemeCallback?) {
        FocusManager2.focusState.value = FocusEvent(data?.type, data?.id, data?.focus)
    }

    data class Focus (val type: Int? = null, val id: String? = null, val focus: Boolean? = null): BaseModel()
}
