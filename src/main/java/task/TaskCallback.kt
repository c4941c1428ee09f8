/*
 * Callback with empty default bodies, so an implementer overrides only the case it needs; failure
 * may be null.
 */
package task

import com.netease.cm.core.failure.Failure

/**
 * Result of an asynchronous HTTP task: [onSuccess] gets the response, [onFailure] the failure.
 * Both do nothing unless overridden.
 */
interface TaskCallback {
    fun onSuccess(t: Any) {}

    fun onFailure(failure: Failure?) {}
}
