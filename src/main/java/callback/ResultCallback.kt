/*
 * Listener with separate failure and success notifications; neither takes arguments.
 */
package callback

interface ResultCallback {
    /**
     * 失败回调
     */
    fun onFailure()

    /**
     * 成功回调
     */
    fun onSuccess()
}
