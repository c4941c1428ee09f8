/*
 * Reads the Android SDK level once by reflection and chooses between a direct call and the
 * reflective base-class path.
 */
package throwable.api19

import throwable.ThrowableSuppressor

/**
 * SDK 19 及以上（或无法读取版本号时）直接调用 [Throwable.addSuppressed]，
 * 否则交给 [ThrowableSuppressor] 通过反射调用.
 */
open class ThrowableSuppressorApi19 : ThrowableSuppressor() {

    private object SdkIntHolder {
        /**
         * Reflection keeps this class loadable off Android. Any failure, a non-Int value or a
         * value of 0 or less yields null, which the caller treats like a new platform.
         */
        val sdkInt: Int? = runCatching {
            val versionClass = Class.forName("android.os.Build\$VERSION")
            versionClass.getField("SDK_INT").get(null) as? Int
        }.getOrNull()?.takeIf {
            it > 0
        }
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdkInt = SdkIntHolder.sdkInt
        if (sdkInt == null || sdkInt >= 19) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }
}
