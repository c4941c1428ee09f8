/*
 * Fills the mail login form and clicks login without ticking the agreement, then checks that only
 * the hint appears. Afterwards LoginCredentials holds no token or id, UserManager reports nobody
 * signed in, and the mail form stays. After the click, time is driven by the paused choreographer
 * and the bounded frames() loop, not by LoginDriver's waitUntil.
 */
package com.netease.daxue.login

import android.os.Looper
import com.netease.core.util.LoginCredentials
import com.netease.daxue.ScreenReader
import com.netease.daxue.manager.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The agreement checkbox left unticked. */
class AgreementHintTest : LoginDriver() {

    /** Bounded frames: the hint pop-up keeps idleFor from ever running dry. */
    private fun frames(n: Int) = repeat(n) {
        // Each step moves the main looper 16 ms, one frame, then lays the screen out again for
        // ScreenReader; 20 steps cover 320 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        ScreenReader.layout()
    }

    @Test
    fun anUntickedAgreementStopsAtTheHint() {
        openLoginPage()
        ScreenReader.click("邮箱")
        waitUntil("mail form") { "邮箱登录" in ScreenReader.texts() }
        // an account the sign-in stand-in would let in
        type(0, "reader@163.com")
        type(1, "daxue2024")
        // The choreographer is paused before the click, so the screen advances only through
        // frames().
        ShadowChoreographer.setPaused(true)
        ScreenReader.click("登录")
        frames(20)
        assertTrue("请先同意协议及政策" in ScreenReader.texts())

        // no request went out: after a while nobody is signed in at the SDK or the app
        repeat(20) { Thread.sleep(50); frames(3) }
        // orEmpty treats a null token or id as empty, so an unset value and an empty one both
        // pass.
        assertEquals("", LoginCredentials.ursTokenFlow.value.orEmpty())
        assertEquals("", LoginCredentials.ursIdFlow.value.orEmpty())
        assertFalse(UserManager.isLoggedIn())
        assertTrue("邮箱登录" in ScreenReader.texts())
    }
}
