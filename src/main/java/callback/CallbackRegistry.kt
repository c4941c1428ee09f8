/*
 * Holds one lazily created, process-wide list of ResultCallback objects, built by Factory on first
 * access to shared.
 */
package callback

/**
 * 持有回调列表的共享实例，首次访问时创建.
 */
class CallbackRegistry {
    val callbacks = arrayListOf<ResultCallback>()

    companion object {
        val shared by lazy(Factory)
    }

    private object Factory : () -> CallbackRegistry {
        override fun invoke(): CallbackRegistry {
            return CallbackRegistry()
        }
    }
}
