/*
 * Runs the ID photo flow end to end. MediaStoreOf is registered under the media store's authority
 * and answers the picker's album query from a static list of files, so the test writes a real JPEG
 * and adds it before the picker starts. PPHelper.take launches ImagePickerActivity. Tapping the
 * photo starts IDCropActivity, and its confirm sends an intent back to the picker, which then
 * finishes with RESULT_OK, and the callback gets the cropped file's path. Each activity is built
 * by hand from the intent its predecessor started, and the album is read off the main thread, so
 * the test polls.
 */
package com.netease.daxue.epay

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.netease.epay.brick.picpick.IDCropActivity
import com.netease.epay.brick.picpick.ImagePickerActivity
import com.netease.epay.brick.picpick.PPHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The media store as the picker reads it: one image row per file of [images], no thumbnails. */
class MediaStoreOf : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        // For any other URI the cursor has the requested columns and no rows, so thumbnail queries
        // find nothing.
        val cursor = MatrixCursor(projection ?: arrayOf())
        if (uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI) {
            images.forEachIndexed { i, file ->
                cursor.addRow(projection!!.map<String, Any?> { col ->
                    when (col) {
                        // Ids count down from the list size, so the first file gets the highest
                        // id; two files get 2 and 1.
                        MediaStore.Images.Media._ID -> images.size - i
                        MediaStore.Images.Media.DATA -> file.absolutePath
                        // Each file must have a parent directory, and that directory's name
                        // becomes its album folder.
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME -> file.parentFile!!.name
                        else -> null
                    }
                }.toTypedArray())
            }
        }
        return cursor
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    /**
     * Static so the test can fill it before Robolectric creates the provider; nothing here ever
     * clears it, so entries stay for later tests in the same process.
     */
    companion object { val images = mutableListOf<File>() }
}

/** The payment SDK's ID photo (PPHelper.take, as its TakeIdPhoto web handler calls it): pick from the album, crop, get the file. */
@RunWith(RobolectricTestRunner::class)
class IdPhotoTest {

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Up to 150 rounds of 20 ms sleep plus 20 ms looper time, about 3 s of real time, returning
     * quietly on timeout.
     */
    private fun waitUntil(done: () -> Boolean) { repeat(150) { if (done()) return; Thread.sleep(20); idle(20) } }

    @Test
    fun pickedAlbumImageComesBackCroppedToTheCallback() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(host.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val photo = File(host.cacheDir, "Camera/id_front.jpg").apply { parentFile!!.mkdirs() }
        // A 400x300 JPEG gives the crop page a real image to decode.
        photo.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        MediaStoreOf.images += photo
        // Creating the provider under MediaStore.AUTHORITY routes the resolver's media store
        // queries to MediaStoreOf.
        Robolectric.buildContentProvider(MediaStoreOf::class.java).create(MediaStore.AUTHORITY)

        // Starts as "none" so a callback made with null differs from one never made;
        // File(picked!!) later needs a real path.
        var picked: String? = "none"
        PPHelper.take(host, true) { path -> picked = path }

        val pickIntent = shadowOf(host).nextStartedActivityForResult.intent
        // Robolectric records a launch for result in both lists, so popping the plain one keeps
        // that queue in step for later reads.
        shadowOf(host).nextStartedActivity
        assertEquals(ImagePickerActivity::class.java.name, pickIntent.component!!.className)
        val pickerCtl = Robolectric.buildActivity(ImagePickerActivity::class.java, pickIntent).setup()
        val picker = pickerCtl.get()
        // the album is read off the main thread; its folders come back as message 100
        waitUntil { picker.imageGrid.adapter.count == 2 }
        assertEquals(listOf("所有图片", "Camera"), picker.folderPopup.folders.map { it.name })

        // Position 1 holds the photo, as the crop intent's path checked below confirms.
        picker.imageGrid.performItemClick(null, 1, 1)
        val cropIntent = shadowOf(picker).nextStartedActivity
        assertEquals(IDCropActivity::class.java.name, cropIntent.component!!.className)
        assertEquals(photo.absolutePath, cropIntent.getStringExtra("extra_image_path"))

        // visible() attaches the window, so the crop view is laid out and can load its drawable.
        val crop = Robolectric.buildActivity(IDCropActivity::class.java, cropIntent).setup().visible().get()
        waitUntil { crop.cropView.drawable != null }
        crop.confirmButton.performClick()
        var back: android.content.Intent? = null
        // The confirm starts the picker again instead of setting a result on the crop page.
        waitUntil { back = shadowOf(crop).nextStartedActivity; back != null }
        assertNotNull(back)
        assertTrue(crop.isFinishing)

        // the crop result brings the picker back to the top (CLEAR_TOP | SINGLE_TOP)
        pickerCtl.newIntent(back)
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The picked path is read only after the picker has gone through pause, stop and destroy.
        pickerCtl.pause().stop().destroy()
        val cropped = File(picked!!)
        assertTrue(cropped.exists() && cropped.length() > 0)
        // The callback gets a new file whose name starts with IMG_, not the original photo.
        assertTrue(cropped.name.startsWith("IMG_"))
    }
}
