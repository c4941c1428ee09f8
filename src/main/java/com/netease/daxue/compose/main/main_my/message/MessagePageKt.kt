/*
 * The message center screen reads its message list, loading flag and page status from MessageVM
 * and shows a title bar with an overflow menu and a body that depends on those values. The first
 * menu item marks every message as read. The second opens a confirmation dialog, and confirming it
 * runs DelAllMessageAction. Both actions are launched in the view model's scope. Two remembered
 * boolean states connect the icon, the dropdown and the dialog, and MessageClearDialog receives
 * its state object so it can close itself on dismiss.
 */
package com.netease.daxue.compose.main.main_my.message

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewModelScope
import com.netease.daxue.R
import com.netease.daxue.compose.base.TitleBarPage
import com.netease.daxue.compose.widget.DXDialog
import com.netease.daxue.compose.widget.ErrorPage
import com.netease.daxue.compose.widget.NoDataPage
import com.netease.daxue.app.PageStatus
import kotlinx.coroutines.launch
import theme.AppTheme

/**
 * 消息中心页面
 */
@Composable
fun MessagePage() {
    // Controls whether the dropdown is expanded. Being remembered, it survives recomposition, and
    // the separate flag below drives the confirmation dialog.
    val showDialog = remember { mutableStateOf(false) }
    val showClearDialog = remember { mutableStateOf(false) }
    // viewModel returns the instance held by the nearest ViewModelStoreOwner, so recompositions
    // reuse the same MessageVM and its data.
    val vm = viewModel<MessageVM>()
    val messages = vm.messages
    // collectAsState makes this composable recompose whenever the loading flag or page status
    // emits a new value.
    val isLoading by vm.isLoading.collectAsState()
    val pageStatus by vm.pageStatus.collectAsState()

    TitleBarPage(title = "",
        actionContent = {
            if (messages.size > 0) {
                // The more icon, and with it the whole menu, exists only while at least one
                // message is present. The click has no ripple because indication is null.
                Image(
                    painter = painterResource(R.mipmap.ic_more),
                    contentDescription = "",
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            showDialog.value = true
                        },
                    ),
                )
                // Expansion follows showDialog. Tapping outside the menu resets the flag through
                // onDismissRequest.
                DropdownMenu(
                    expanded = showDialog.value,
                    onDismissRequest = {
                        showDialog.value = false
                    },
                ) {
                    DropdownMenuItem(onClick = {
                        vm.viewModelScope.launch {
                            // Builds the action for this view model and invokes it in
                            // viewModelScope, so the work continues after the menu closes. The
                            // menu is hidden immediately and does not wait for the coroutine.
                            UpdateAllMsgToReadLambda(vm)()
                        }
                        showDialog.value = false
                    }, content = MessagePageComposables.firstMenuItemLambda)
                    // This item deletes nothing itself. It closes the menu first, then raises the
                    // confirmation dialog flag so the two never show together.
                    DropdownMenuItem(onClick = {
                        showDialog.value = false
                        showClearDialog.value = true
                    }, content = MessagePageComposables.secondMenuItemLambda)
                }
            }
        },
        content = {
            when {
                // A non-empty list always wins, so loading or error states are ignored while
                // messages are present.
                messages.isEmpty() -> {
                    when {
                        // While loading with no messages, the body is left blank rather than
                        // showing an empty or error page.
                        isLoading -> {}
                        // The retry action on the error page asks the view model to refresh.
                        pageStatus == PageStatus.Error -> {
                            ErrorPage {
                                vm.refresh()
                            }
                        }
                        // Only the NoData status shows the empty page. Any other status with an
                        // empty list that is not loading draws nothing.
                        pageStatus == PageStatus.NoData -> {
                            Column(verticalArrangement = Arrangement.Top) {
                                Divider(color = AppTheme.refreshTextStyle.divider, thickness = 0.3.dp)
                                NoDataPage(
                                    desc = "",
                                )
                            }
                        }
                    }
                }
                else -> {
                    MessageListPage(messages, vm)
                }
            }
            MessageClearDialog(dialogShow = showClearDialog,
                onCancelClick = {
                    showClearDialog.value = false
                },
                onConfirmClick = {
                    showClearDialog.value = false
                    vm.viewModelScope.launch {
                        // Runs DelAllMessageAction's invoke with the action as receiver and the
                        // view model as argument. The dialog is hidden before the coroutine
                        // starts.
                        with(DelAllMessageAction()) { vm() }
                    }
                })
        }
    )
}

/**
 * Confirmation dialog that is composed only while dialogShow is true. Dismissing it clears the
 * flag directly. The buttons only call their callbacks, so callers must hide the dialog
 * themselves, as MessagePage does.
 */
@Composable
fun MessageClearDialog(
    dialogShow: MutableState<Boolean>,
    onCancelClick: () -> Unit,
    onConfirmClick: () -> Unit
) {
    // When the flag is false, nothing is composed, so the remembered interaction sources below are
    // recreated each time the dialog reopens.
    if (dialogShow.value) {
        DXDialog(
            onDismissRequest = { dialogShow.value = false },
            content = {
                Box(
                    modifier = Modifier
                        .size(300.dp, 150.dp)
                        .padding(16.dp)
                        .background(color = AppTheme.refreshTextStyle.background)
                ) {
                    // The background is applied after padding, so the 300 by 150 box paints only
                    // its 268 by 118 inner area. The message area then gets 118 − 50 − 0.5 =
                    // 67.5dp of height.
                    Column(
                        verticalArrangement = Arrangement.Top,
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .weight(1f),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The message text is centered both ways inside the weighted area
                            // above the divider.
                            Text(
                                text = "",
                                color = AppTheme.refreshTextStyle.textPrimary,
                                fontSize = 15.sp,
                                textAlign = TextAlign.Center,
                            )
                        }
                        Divider(
                            color = AppTheme.refreshTextStyle.divider,
                            thickness = 0.5.dp
                        )
                        // The button row is fixed at 50dp. Its two weighted boxes split the width
                        // left beside the separator equally, (268 − 0.5) / 2 = 133.75dp each.
                        Row(
                            modifier = Modifier.height(50.dp),
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            // The whole left half is the tap target for cancel, not just its
                            // label.
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .weight(1f)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = onCancelClick,
                                    ),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = "取消",
                                    color = AppTheme.refreshTextStyle.textSecondary,
                                    fontSize = 15.sp,
                                )
                            }
                            // A thin vertical line that fills the row's height and separates the
                            // two buttons.
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .width(0.5.dp)
                                    .background(color = AppTheme.refreshTextStyle.divider)
                            )
                            // The whole right half is the confirm target. Its label uses the
                            // theme's primary color to set it apart from cancel.
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .weight(1f)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = onConfirmClick,
                                    ),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = "确定",
                                    color = AppTheme.refreshTextStyle.primary,
                                    fontSize = 15.sp,
                                )
                            }
                        }
                    }
                }
            }
        )
    }
}
