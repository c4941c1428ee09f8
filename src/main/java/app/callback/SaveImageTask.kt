/*
 * Writes a bitmap as a PNG to shared storage off the main thread and reports the outcome through
 * its ImageSaver owner. On SDK 29 and above it inserts a MediaStore row under Pictures/高考智愿 and
 * streams the image into that row's URI. Below 29 it writes a file under the external storage
 * directory and hands it to the media scanner, whose ScanListener reports the result later.
 */
package app.callback

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * 保存图片：SDK 29 及以上写入 MediaStore，以下写入外部存储后交给媒体扫描
 */
class SaveImageTask(
    val owner: ImageSaver,
    context: FragmentActivity,
    val bitmap: Bitmap?,
    val fileName: String
) : Runnable {
    /**
     * Only the Context view of the activity is kept, for the content resolver, the package name
     * and the scanner.
     */
    val context: Context = context
    override fun run() {
        val osSdkVersion = Build.VERSION.SDK_INT
        if (osSdkVersion >= Build.VERSION_CODES.Q) {
            var outputStream: OutputStream? = null
            try {
                val values = ContentValues()
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                values.put(MediaStore.Images.ImageColumns.DESCRIPTION, fileName)
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                values.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/高考智愿"
                )
                // A null URI means the row was not created; in that case neither success nor
                // failure is posted.
                val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                if (uri != null) {
                    outputStream = context.contentResolver.openOutputStream(uri)
                    // Quality 100 has no effect, because PNG output is lossless.
                    outputStream?.let { bitmap?.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    owner.activity?.runOnUiThread(SuccessFlushTask())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                outputStream?.close()
                owner.notifyFailure()
            } finally {
                outputStream?.close()
            }
        } else {
            try {
                val sdCard = Environment.getExternalStorageDirectory()
                val dir = File(sdCard, context.packageName)
                val newDir = File(dir, "高考智愿")
                // mkdirs returns false when the directory already exists, so isDirectory covers
                // that case. If neither check holds, file is null, the FileOutputStream
                // constructor throws, and the catch turns that into notifyFailure.
                val file: File? = if (newDir.mkdirs() || newDir.isDirectory) {
                    File(newDir, fileName)
                } else {
                    null
                }
                val outStream = FileOutputStream(file)
                bitmap?.compress(Bitmap.CompressFormat.PNG, 100, outStream)
                outStream.flush()
                outStream.close()
                val filePaths = arrayOf(file?.absolutePath)
                // Success is reported from ScanListener once scanning completes, not here.
                MediaScannerConnection.scanFile(
                    context,
                    filePaths,
                    null,
                    ScanListener(
                        owner,
                        context
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                owner.notifyFailure()
            }
        }
    }
}
