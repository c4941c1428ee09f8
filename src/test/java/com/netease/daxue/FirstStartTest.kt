package com.netease.daxue

import android.os.Looper
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirstStartTest {

    @Test
    fun firstStartShowsPrivacyDialogWithAgreeAndCancel() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ScreenReader.roots().firstOrNull { it.findViewById<Button>(R.id.toAgree) != null }
        assertNotNull("privacy dialog on screen", dialog)
        val agree = dialog!!.findViewById<Button>(R.id.toAgree)!!
        val cancel = dialog.findViewById<Button>(R.id.toLook)!!
        assertTrue(agree.isShown && cancel.isShown)
        assertEquals("同意并继续", agree.text.toString())
        assertEquals("不同意", cancel.text.toString())
        assertTrue(ScreenReader.texts(dialog).any { it.contains("《隐私政策》") })
    }
}
