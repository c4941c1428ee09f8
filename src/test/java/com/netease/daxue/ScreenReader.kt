package com.netease.daxue

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File

/** Reads what the app shows: every window's views and Compose texts, and a picture of them. */
object ScreenReader {

    /** The root views of all windows on screen (activity first, then dialogs), in z-order. */
    @Suppress("UNCHECKED_CAST")
    fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        return (field.get(instance) as List<View>).filter { it.isShown }
            .sortedBy { (it.layoutParams as? WindowManager.LayoutParams)?.type ?: 0 }
    }

    fun texts(): List<String> = roots().flatMap { texts(it) }

    /**
     * Measures and places the pending Compose content under [root] (default: every window), as a drawn frame would:
     * Robolectric draws no frames, so lazy lists would otherwise never compose their items.
     */
    fun layout() = roots().forEach(::layout)

    @OptIn(ExperimentalComposeUiApi::class)
    fun layout(root: View) {
        if (root is ViewRootForTest && root.hasPendingMeasureOrLayout) root.measureAndLayoutForTest()
        if (root is ViewGroup) for (i in 0 until root.childCount) layout(root.getChildAt(i))
    }

    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walkSemantics(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.children.forEach(::walkSemantics)
        }
        fun walkViews(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
            if (v is ViewRootForTest) walkSemantics(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walkViews(v.getChildAt(i))
        }
        walkViews(root)
        return out
    }

    /** Every Compose semantics node on screen (unmerged), parents before children. */
    fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        fun walkViews(v: View) {
            if (v is ViewRootForTest) walk(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walkViews(v.getChildAt(i))
        }
        roots().forEach(::walkViews)
        return out
    }

    private fun texts(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap(::texts)

    /** Performs the click action of the innermost clickable node showing [label]. */
    fun click(label: String) {
        nodes().last { it.config.getOrNull(SemanticsActions.OnClick) != null && label in texts(it) }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Texts of the selected nodes (e.g. the current bottom tab). */
    fun selected(): List<String> = nodes().filter { it.config.getOrNull(SemanticsProperties.Selected) == true }.flatMap(::texts)

    /** Draws every window, the later ones centred over the first, into a PNG. */
    fun screenshot(file: File) {
        val all = roots()
        val base = all.firstOrNull() ?: return
        val bitmap = Bitmap.createBitmap(base.width.coerceAtLeast(1), base.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        base.draw(canvas)
        for (v in all.drop(1)) {
            canvas.drawColor(Color.argb(96, 0, 0, 0))
            canvas.save()
            canvas.translate((base.width - v.width) / 2f, (base.height - v.height) / 2f)
            v.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
