/*
 * Queues toast messages and shows them on the main thread. Empty text and text already waiting in
 * the queue are dropped. Each accepted message posts a runnable that first retires the message
 * currently shown, then shows the queue head and reposts itself one second later. The shared queue
 * and currentMessage carry the state between those runs.
 */
package com.netease.core.util

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import config.AppHolder

object ToastUtils {
    private val pendingMessages: ArrayList<String> = ArrayList<String>()
    private var currentMessage: String? = null

    @JvmStatic
    fun showToastRes(resId: Int) {
        val content = AppHolder.application.getString(resId)
        showToast(content)
    }

    @JvmStatic
    fun showToast(content: String) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        // Scans the queue for equal text, so repeated calls with the same message give a single
        // queued toast.
        var hasEquals = false
        pendingMessages.takeUnless { pendingMessages.isEmpty() }.let {
            for (pendingMessage in pendingMessages) {
                if (TextUtils.equals(content, pendingMessage)) {
                    hasEquals = true
                    break
                }
            }
        }
        if (hasEquals) {
            return
        }
        pendingMessages.add(content)
        val mainHandler: Handler = Handler(Looper.getMainLooper())
        mainHandler.post(object : Runnable {
            override fun run() {
                // The head is removed only while it still equals the shown message, so a message
                // queued after it is not removed by mistake.
                synchronized(pendingMessages) {
                    if (!TextUtils.isEmpty(currentMessage)) {
                        if (pendingMessages.isNotEmpty() && pendingMessages!![0] == currentMessage) {
                            pendingMessages.removeAt(0)
                        }
                        currentMessage = null
                    }
                    if (!pendingMessages.isEmpty()) {
                        currentMessage = pendingMessages!![0]
                        Toast.makeText(AppHolder.application, currentMessage, Toast.LENGTH_SHORT)
                            .show()
                        // Reposting this same runnable after 1000 ms is what removes the shown
                        // message; the chain stops once the queue is empty.
                        mainHandler.postDelayed(this, 1000)
                    }
                }
            }
        })
    }
}

/** Shorthand for [ToastUtils.showToast]. */
fun showToast(content: String) = ToastUtils.showToast(content)
