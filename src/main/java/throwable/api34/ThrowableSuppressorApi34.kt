/*
 * Extends the SDK 19 helper, keeping its addSuppressed, and only changes the random source, based
 * on the same reflective SDK lookup.
 */
package throwable.api34

import kotlin.random.Random
import kotlin.random.asKotlinRandom
import throwable.api19.ThrowableSuppressorApi19

/**
 * SDK 34 及以上（或无法读取版本号时）使用 [Random.Default]，否则使用 [java.util.Random].
 */
open class ThrowableSuppressorApi34 : ThrowableSuppressorApi19() {

    private object SdkIntHolder {
        /**
         * This is a separate copy of the lookup. Any failure or a non-positive value gives null,
         * which selects Random.Default.
         */
        val sdkInt: Int? = runCatching {
            val versionClass = Class.forName("android.os.Build\$VERSION")
            versionClass.getField("SDK_INT").get(null) as? Int
        }.getOrNull()?.takeIf {
            it > 0
        }
    }

    override fun createRandom(): Random {
        val sdkInt = SdkIntHolder.sdkInt
        return if (sdkInt == null || sdkInt >= 34) {
            Random.Default
        } else {
            java.util.Random().asKotlinRandom()
        }
    }
}
