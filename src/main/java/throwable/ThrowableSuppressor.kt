/*
 * Base helper that attaches suppressed exceptions by reflection and creates random sources;
 * subclasses override each method by platform level.
 */
package throwable

import kotlin.random.Random
import kotlin.random.asKotlinRandom

open class ThrowableSuppressor {

    private object MethodCache {
        /**
         * Looked up once, when MethodCache is first used. A missing method leaves the field null,
         * and addSuppressed then does nothing.
         */
        private val throwableMethods = Throwable::class.java.methods
        val addSuppressedMethod = throwableMethods
            .firstOrNull { it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java }
        val getSuppressedMethod = throwableMethods
            .firstOrNull { it.name == "getSuppressed" }
    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        MethodCache.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createRandom(): Random {
        return java.util.Random().asKotlinRandom()
    }
}
