/*
 * Test helpers that read and drive what every window shows, using reflection for the window list
 * and Compose semantics for text and actions. roots gives the shown window roots, and texts, nodes
 * and selected walk them. click, type and enabled pick nodes by the label text they or their
 * descendants show, drag sends a slow touch gesture, and screenshot paints all windows into a PNG.
 * Only drag idles the main looper itself, so callers idle between an action and the next read.
 */
package com.netease.daxue

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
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
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Reads what the app shows: every window's views and Compose texts, and a picture of them. */
object ScreenReader {

    /** The root views of all windows on screen (activity first, then dialogs), in z-order. */
    @Suppress("UNCHECKED_CAST")
    fun roots(): List<View> {
        // WindowManagerGlobal is hidden platform API, so it is reached by reflection;
        // getDeclaredField throws NoSuchFieldException if the running framework has no mViews
        // field.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        // Sorting by window type puts the activity window (type 1) before dialog windows (type 2).
        // The sort is stable, so windows of one type keep their adding order, and roots without
        // window params count as 0.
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
        // Only Compose roots with pending measure or layout are processed; the recursion below
        // also reaches Compose views nested inside ordinary layouts.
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
            // A hidden view ends the walk for its whole subtree.
            if (!v.isShown) return
            if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
            // A Compose root adds the texts of its unmerged semantics tree, and its child views
            // are still walked after that.
            if (v is ViewRootForTest) walkSemantics(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walkViews(v.getChildAt(i))
        }
        walkViews(root)
        return out
    }

    /** Every Compose semantics node on screen (unmerged), parents before children. */
    fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        // Pre-order, so a node comes before its descendants.
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        fun walkViews(v: View) {
            if (v is ViewRootForTest) walk(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walkViews(v.getChildAt(i))
        }
        roots().forEach(::walkViews)
        return out
    }

    /**
     * A node's texts include those of all its descendants, so a clickable row matches the label of
     * any text inside it.
     */
    fun texts(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap(::texts)

    /** Performs the click action of the innermost clickable node showing [label]. */
    fun click(label: String) {
        // last picks the innermost match, since descendants follow ancestors in nodes(): a
        // clickable card holding a clickable button with the label resolves to the button. last
        // throws when nothing matches.
        nodes().last { it.config.getOrNull(SemanticsActions.OnClick) != null && label in texts(it) }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Types [text] into the text field showing [label] (or the first field when null), as the keyboard would. */
    fun type(text: String, label: String? = null) {
        // first picks the outermost or earliest matching field.
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null && (label == null || label in texts(it)) }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    /** Whether the innermost clickable node showing [label] takes taps (not disabled). */
    fun enabled(label: String): Boolean =
        nodes().last { it.config.getOrNull(SemanticsActions.OnClick) != null && label in texts(it) }
            .config.getOrNull(SemanticsProperties.Disabled) == null

    /** Drags from the middle of the innermost node showing [label] by (dx, dy) pixels, slowly, as a finger would. */
    fun drag(label: String, dx: Float, dy: Float) {
        fun walk(v: View): Pair<View, SemanticsNode>? {
            if (v is ViewRootForTest) {
                // Children are searched before their node, so the deepest node showing the label
                // is found.
                fun find(n: SemanticsNode): SemanticsNode? =
                    n.children.firstNotNullOfOrNull(::find) ?: n.takeIf { label in texts(it) }
                find(v.semanticsOwner.unmergedRootSemanticsNode)?.let { return v to it }
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))?.let { return it }
            return null
        }
        // Windows are searched topmost first, so a dialog wins over the activity beneath it;
        // firstNotNullOf throws when no window shows the label.
        val (view, node) = roots().reversed().firstNotNullOf(::walk)
        val x = node.boundsInRoot.center.x
        val y = node.boundsInRoot.center.y
        // All events share one down time, and each event time adds 16 ms per step.
        val start = SystemClock.uptimeMillis()
        fun send(action: Int, i: Int, fx: Float, fy: Float) {
            val e = MotionEvent.obtain(start, start + i * 16L, action, fx, fy, 0)
            view.dispatchTouchEvent(e)
            e.recycle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        send(MotionEvent.ACTION_DOWN, 0, x, y)
        // Twenty steps of a twentieth each: with dx = 200 the finger moves 10 px per 16 ms frame.
        for (i in 1..20) send(MotionEvent.ACTION_MOVE, i, x + dx * i / 20, y + dy * i / 20)
        // Ten more moves at the end point hold the finger still before the up, keeping the release
        // velocity near zero.
        repeat(10) { send(MotionEvent.ACTION_MOVE, 21 + it, x + dx, y + dy) }
        send(MotionEvent.ACTION_UP, 32, x + dx, y + dy)
    }

    /** Texts of the selected nodes (e.g. the current bottom tab). */
    fun selected(): List<String> = nodes().filter { it.config.getOrNull(SemanticsProperties.Selected) == true }.flatMap(::texts)

    /** Draws every window, the later ones centred over the first, into a PNG. */
    fun screenshot(file: File) {
        val all = roots()
        val base = all.firstOrNull() ?: return
        // At least 1 pixel each way, since createBitmap throws for a zero width or height.
        val bitmap = Bitmap.createBitmap(base.width.coerceAtLeast(1), base.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        base.draw(canvas)
        for (v in all.drop(1)) {
            // Each extra window dims everything drawn before it with a 96/255 black layer.
            canvas.drawColor(Color.argb(96, 0, 0, 0))
            canvas.save()
            // Centres the window: an 800-wide dialog over a 1080-wide base starts at x = 140.
            canvas.translate((base.width - v.width) / 2f, (base.height - v.height) / 2f)
            v.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
