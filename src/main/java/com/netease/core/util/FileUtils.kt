/*
 * Gathers device and file helpers that never throw to their callers and hand back a fallback
 * instead. The CPU frequency reads shell out to cat on the cpu0 cpufreq sysfs files and give "N/A"
 * on failure. Paths are built under the app's internal files directory, and a missing directory
 * gives null. MD5 hashes of file contents come back as an empty string when they cannot be
 * computed. getFileMd5 relies on closeQuietly to release its stream.
 */
package com.netease.core.util

import android.content.Context
import android.text.TextUtils
import com.netease.epay.sdk.base.util.CryptoUtil
import com.netease.epay.sdk.base.util.EpayLog
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.ArrayDeque

object FileUtils {

    private val FILE_CACHE = ArrayDeque<File>()

    /**
     * Reads the process output in 24-byte chunks until end of stream, then trims surrounding
     * whitespace such as the trailing newline. A failure to start or read the process yields
     * "N/A".
     */
    fun readMaxCpuFreq() = try {
        ProcessBuilder(
            "/system/bin/cat",
            "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"
        ).start().inputStream.run {
            val re = StringBuilder()
            val buffer = ByteArray(24)
            var n: Int
            while (read(buffer).also { n = it } != -1) {
                re.append(String(buffer, 0, n))
            }
            close()
            re.toString()
        }.trim()
    } catch (ex: Exception) {
        ex.printStackTrace()
        "N/A"
    }


    fun closeQuietly(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Same read loop as readMaxCpuFreq, applied to the minimum-frequency file.
     */
    fun readMinCpuFreq() = try {
        ProcessBuilder(
            "/system/bin/cat",
            "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"
        ).start().inputStream.run {
            val re = StringBuilder()
            val buffer = ByteArray(24)
            var n: Int
            while (read(buffer).also { n = it } != -1) {
                re.append(String(buffer, 0, n))
            }
            close()
            re.toString()
        }.trim()
    } catch (ex: Exception) {
        ex.printStackTrace()
        "N/A"
    }


    /**
     * Returns null when filesDir is null. With filesDir "/data/app/files" and fileName "log", it
     * gives "/data/app/files/log" when isUsedDir is true and "/data/app/files/log/" when it is
     * false.
     */
    fun buildFilePath(context: Context, fileName: String, isUsedDir: Boolean): String? {
        var filePath: String? = null
        val dir = context.applicationContext.filesDir
        if (null != dir) {
            filePath = dir.absolutePath + File.separator + fileName
            if (!isUsedDir) {
                filePath += File.separator
            }
        }
        return filePath
    }

    /**
     * Returns an empty string for a null or missing file and after any read or digest failure,
     * which is logged through EpayLog. On success it returns the uppercased hex of the digest.
     */
    fun getFileMd5(file: File?): String {
        if (file == null || !file.exists()) {
            return ""
        }
        val buffer = ByteArray(1024)
        var inputStream: FileInputStream? = null
        val digest: MessageDigest
        try {
            digest = MessageDigest.getInstance("MD5")
            inputStream = FileInputStream(file)
            var len: Int
            while (inputStream.read(buffer, 0, 1024).also { len = it } != -1) {
                digest.update(buffer, 0, len)
            }
            return CryptoUtil.bytesToHex(digest.digest()).uppercase()
        } catch (e: Exception) {
            EpayLog.logException("EP01B1", e)
        } finally {
            closeQuietly(inputStream)
        }
        return ""
    }

    /**
     * An empty path returns an empty string without touching the file system.
     */
    fun getFileMd5ForPath(filePath: String): String {
        if (TextUtils.isEmpty(filePath)) {
            return ""
        }
        return getFileMd5(File(filePath))
    }
}
