/*
 * Receives the media scanner's result for a saved image and posts success or failure to the owning
 * ImageSaver's activity.
 */
package app.callback

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri

/**
 * 媒体扫描完成后广播通知相册；扫描失败时回调失败
 */
class ScanListener(
    val owner: ImageSaver,
    val context: Context
) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(
        path: String?,
        uri: Uri?
    ) {
        // A null URI means the scanner did not add the file.
        if (uri == null) {
            owner.notifyFailure()
        } else {
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = uri
            context.sendBroadcast(intent)
            owner.activity?.runOnUiThread(SuccessFlushTask())
        }
    }
}
