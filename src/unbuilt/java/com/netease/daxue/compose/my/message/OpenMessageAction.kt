/*
 * Click callback for a message row that navigates to the message link, tells the view model the
 * message was read when it has a log id, and then marks the model as read.
 */
package com.netease.daxue.compose.my.message

import com.netease.daxue.model.MessageModel
import navigation.Navigator

class OpenMessageAction(
    private val navigation: Navigator,
    private val model: MessageModel,
    private val vm: MessageVM
) : () -> Unit {
    override fun invoke() {
        navigation.navigate(model.msgLink)
        model.msgLogId?.let {
            vm.readMessage(it)
        }
        // This is set even when msgLogId is null, so the local flag changes whether or not the
        // view model was told.
        model.read = true
    }
}
