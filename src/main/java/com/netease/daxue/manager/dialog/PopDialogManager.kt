/*
 * Shows queued pop-up dialogs for a given timing value as Compose UI, one at a time. PopDialog
 * first takes matching dialogs from DialogListCache, removing them from the cache, or otherwise
 * asks DialogListLoader to fill its state list from the service. ShowDialog renders only the head
 * of that list, and each dismissal removes the head so the next one composes. readDialogBox
 * reports a dialog as read.
 */
package com.netease.daxue.manager.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.netease.daxue.manager.dialog.view.CouponDialog
import com.netease.daxue.manager.dialog.view.ImageDialog
import com.netease.daxue.manager.dialog.view.LoginDialog
import com.netease.daxue.manager.dialog.view.NewYearBatchDialogView
import com.netease.daxue.manager.dialog.view.PopDialogView
import com.netease.daxue.model.DiaglogContentModel
import com.netease.daxue.model.DialogModel
import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * 定时弹框管理
 */
@Composable
fun PopDialog(timing: Int) {
    // Snapshot state list, so adding or removing entries recomposes ShowDialog; it is remembered
    // across recompositions.
    val mShowDialogList = remember {
        mutableStateListOf<DialogModel>()
    }
    // Runs again whenever timing changes, replacing the queue for the new timing.
    LaunchedEffect(timing) {
        val matchDialogs = ArrayList<DialogModel>()
        // Cache entries can be null; the safe call makes them never match.
        DialogListCache.dialogs.forEach { model ->
            if (model?.timing == timing) {
                matchDialogs.add(model)
            }
        }
        if (matchDialogs.isNotEmpty()) {
            mShowDialogList.clear()
            mShowDialogList.addAll(matchDialogs)
            //需要缓存的弹框列表移除已弹出的弹框
            val cacheDialogs = DialogListCache.dialogs
            if(cacheDialogs.isNotEmpty()){
                // Removing the matched dialogs keeps them from being queued again by a later
                // PopDialog call.
                cacheDialogs.removeAll(matchDialogs)
            }
        } else {
            mShowDialogList.clear()
            // Launched in its own scope rather than the effect's, so the loader fills
            // mShowDialogList independently of this effect.
            CoroutineScope(Dispatchers.Main).launch {
                DialogListLoader().getDialogListFromService(timing, mShowDialogList)
            }
        }
    }
    Box(contentAlignment = Alignment.TopStart) {
        ShowDialog(list = mShowDialogList,timing) {
            // Drops the shown dialog; with [A, B], dismissing A makes B the head and it composes
            // next.
            mShowDialogList.removeAt(0)
        }
    }
}

/**
 * 根据model显示弹框
 */
@Composable
fun ShowDialog(list: List<DialogModel>, timing: Int, onDismissRequest: () -> Unit) {
    val dialogModel = list.getOrNull(0)
    if(dialogModel != null){
        // Type id 0 is resolved further by bizType, 1 is an image dialog, and anything else has no
        // view.
        var dialogView:PopDialogView? = when(dialogModel.dialogMeta?.dialogTypeId){
            0 -> createDialogView(dialogModel)
            1 -> ImageDialog(dialogModel)
            else -> {
                null
            }
        }
        if (dialogView != null && dialogView.matches(timing)) {
            dialogView.Content { onDismissRequest() }
        }else {
            // A dialog with no view or not matching timing is skipped at once, moving the queue
            // on.
            onDismissRequest.invoke()
        }
    }
}

/**
 * 根据 bizType 取对应的 view
 */
fun createDialogView(model: DialogModel): PopDialogView? {
    val diaglogContent: DiaglogContentModel? = model.dialogMeta?.diaglogContent
    val bizType: Int? = diaglogContent?.bizType
    // A missing bizType falls through to null, so ShowDialog skips the dialog.
    return when (bizType) {
        //领取优惠券弹框
        BizType.COUPON_USED.bizType -> CouponDialog(model)
        //优惠券领取前未登录弹框
        BizType.NOT_LOGIN_COUPON.bizType -> LoginDialog(model)
        BizType.NEW_YEAR_BATCH.bizType -> NewYearBatchDialogView(model)
        else -> null
    }
}

/**
 * 标记弹框已读
 */
fun readDialogBox(id: String) {
    // Fire-and-forget on the main dispatcher; the caller gets no result.
    CoroutineScope(Dispatchers.Main).launch {
        ApiFlows.requestFlow {
            ApiFlows.apiService.readDialog(id)
        }.onStart {

        }.onCompletion {

        }.collect {
            it.code
        }
    }
}
