/*
 * Shows one of four footers for a paging status. The CanLoad footer calls onRetry once as soon as
 * it appears, which requests the next page, and the Error footer lets the user call it again by
 * tapping. Both paths read onRetry through rememberUpdatedState, so the newest lambda is the one
 * called.
 */
package com.netease.daxue.compose.widget.refreshlayout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netease.daxue.R
import com.netease.daxue.app.LoadMoreStatus

/**
 * List footer for paged lists. Coming into view while CanLoad starts the next page through
 * onRetry; Loading shows a spinner; Error offers a tap to retry; NoData says there is no more.
 */
@Composable
fun LoadMore(loadMoreStatus: LoadMoreStatus, onRetry: () -> Unit) {
    // The effect below starts once and is not restarted when onRetry changes; reading through this
    // state makes it call the latest lambda passed in.
    val currentOnRetry = rememberUpdatedState(onRetry)
    // The height is a fixed 50 dp in every state, so switching status does not change the footer's
    // height.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp),
        contentAlignment = Alignment.Center
    ) {
        when (loadMoreStatus) {
            LoadMoreStatus.CanLoad -> {
                // Runs once each time the footer enters composition in the CanLoad state.
                LaunchedEffect(Unit) {
                    // While the status stays CanLoad, recomposition does not re-run this. The
                    // status must change to another value and back before another page is
                    // requested.
                    currentOnRetry.value()
                }
                // The spinner already shows in CanLoad, so the footer looks the same before and
                // after the status turns to Loading.
                LoadMoreLoading()
            }

            LoadMoreStatus.Loading -> LoadMoreLoading()

            // clickable comes before padding, so the 10 dp padding around the text is tappable
            // too.
            LoadMoreStatus.Error -> Text(
                text = "加载失败，点击重试",
                modifier = Modifier
                    .clickable { currentOnRetry.value() }
                    .padding(10.dp),
                color = Color(0xFF999999),
                fontSize = 12.sp
            )

            // NoData has no click handler, so nothing more is requested.
            LoadMoreStatus.NoData -> Text(
                text = stringResource(id = R.string.no_more_data),
                color = Color(0xFF999999),
                fontSize = 12.sp
            )
        }
    }
}

@Composable
private fun LoadMoreLoading() {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(14.dp),
            color = Color(0xFF999999),
            strokeWidth = 1.5.dp
        )
        Text(
            text = "加载中...",
            modifier = Modifier.padding(start = 6.dp),
            color = Color(0xFF999999),
            fontSize = 12.sp
        )
    }
}
