/*
 * Holds fetched dialog models in one shared mutable list, filled by DialogListRequest.
 */
package com.netease.daxue.manager.dialog

import com.netease.daxue.model.DialogModel

/**
 * 缓存运营弹窗数据
 */
object DialogListCache {
    val dialogs = arrayListOf<DialogModel>()
}
