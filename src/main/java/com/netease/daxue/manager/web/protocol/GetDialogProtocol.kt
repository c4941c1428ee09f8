/*
 * Answers the web call "dialogList" by fetching the dialog list on the IO dispatcher and replying
 * with only the models that yield a showing dialog view. Each model is turned into a view by its
 * type id, and the reply carries the models, not the views.
 */
package com.netease.daxue.manager.web.protocol

import com.netease.daxue.manager.dialog.createDialogView
import com.netease.daxue.manager.dialog.view.ImageDialog
import com.netease.daxue.manager.dialog.view.PopDialogView
import com.netease.daxue.network.apiService
import com.netease.daxue.network.requestFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import oblaza.SchemeCallback

/**
 * Web 端App 交互 "dialogList"
 */
class GetDialogProtocol: WebProtocol<Any> {
    override val key: String
        get() = "dialogList"
    override fun paramType(): Class<Any> = Any::class.java

    override fun handle(data: Any, callback: SchemeCallback?) {
        CoroutineScope(Dispatchers.IO).launch {
            requestFlow {
                apiService.getDialogList()
            }
                .onStart {  }
                .onCompletion {  }
                .collect {
                    // A non-200 code replies null; a 200 with a null list, or a null callback,
                    // sends no reply at all.
                    if (it.code == 200) {
                        val list = it.data
                        if (list != null && callback != null) {
                            // Keep only dialogs of a known type whose view can be shown
                            val dialogs = list.toMutableList().filter { model ->
                                val dialogView: PopDialogView? = when (model?.dialogMeta?.dialogTypeId) {
                                    1 -> ImageDialog(model)
                                    0 -> createDialogView(model)
                                    else -> null
                                }
                                dialogView != null && dialogView.isShowing()
                            }
                            callback.onSuccess(dialogs)
                        }
                    } else {
                        callback?.onSuccess(null)
                    }
            }
        }
    }
}
