package com.netease.daxue.compose.main.main_my

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.netease.daxue.manager.UserManager
import kotlin.jvm.internal.Lambda

/**
 * Stretches the info block from the avatar to the image, or to the parent's end when logged out.
 */
class ConstrainInfoBetweenAvatarAndImage(
    private val vAvatar: ConstrainedLayoutReference,
    private val vImg: ConstrainedLayoutReference
) : Lambda<Unit>(1), (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        // The width spans the gap between the two anchors, less the two 9dp margins.
        it.width = Dimension.fillToConstraints
        it.start.linkTo(vAvatar.end, margin = 9.dp)
        it.end.linkTo(
            anchor = when (UserManager.isLoggedIn()) {
                false -> it.parent.end
                true -> vImg.start
            },
            margin = 9.dp
        )
    }

}
