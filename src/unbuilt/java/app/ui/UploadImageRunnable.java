/*
 * Handles an image picked for a web page. It first resolves the picked URI to a local file path
 * from document providers, content URIs or file URIs. If a path is found and the file's EXIF
 * orientation says the image is turned, it decodes a bitmap sized from the screen width, rotates
 * it upright and writes it back over the same file as JPEG. Whether or not a path was found or any
 * rotation happened, it ends by passing a Runnable to w_2.e. That Runnable hands the original URI,
 * in a one-element array, to webChromeClient.f and then clears f.
 */
package app.ui;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.core.BitmapUtils;

import com.netease.core.util.m;
import com.netease.epay.sdk.base.ui.SdkWebChromeClient;
import com.netease.epay.sdk.base.util.g;
import com.netease.epay.sdk.base.util.w_2;
import com.netease.epay.sdk.base.util.y_2;

import java.io.File;
import java.io.FileOutputStream;

public final class UploadImageRunnable implements Runnable {

    public final SdkWebChromeClient webChromeClient;
    public final Uri uri;

    public UploadImageRunnable(SdkWebChromeClient sdkWebChromeClient, Uri uri) {
        this.webChromeClient = sdkWebChromeClient;
        this.uri = uri;
    }

    @Override
    public final void run() {
        // Resolve a local file path for the picked URI
        String pathByUri = null;
        Context context = webChromeClient.h.getContext();
        Uri uri = this.uri;
        // Document URIs are split by provider authority. Each branch either sets pathByUri or
        // leaves it null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // An id such as "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg", which
                // gives the external storage directory plus "/DCIM/a.jpg". Volumes other than
                // primary leave the path null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    pathByUri = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                String id = DocumentsContract.getDocumentId(uri);
                // The id is parsed as a long; a non-numeric id leaves the path null.
                try {
                    pathByUri = y_2.a(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id)), null, null);
                } catch (NumberFormatException e) {
                    g.a("EP0128", e);
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // An id such as "image:17" selects the external images table and queries it with
                // "_id=?" bound to "17". A type other than image, video or audio leaves contentUri
                // null, and that null is still passed on.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String str = split[0];
                Uri contentUri = null;
                if ("image".equals(str)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(str)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(str)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                pathByUri = y_2.a(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For this photos authority, the URI's last path segment is taken as the path
            // directly, with no lookup.
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                pathByUri = uri.getLastPathSegment();
            } else {
                pathByUri = y_2.a(context, uri, null, null);
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            pathByUri = uri.getPath();
        }

        // A null or empty path skips all image work, but the callback at the end still runs.
        if (pathByUri != null && pathByUri.length() > 0) {
            Context context2 = webChromeClient.h.getContext();
            String pathByUri2 = pathByUri;
            if (!TextUtils.isEmpty(pathByUri2)) {
                int degree = 0;
                try {
                    // Orientation defaults to 1 when the tag is missing. Value 6 maps to 90
                    // degrees, 3 to 180 and 8 to 270, and every other value maps to 0. A failure
                    // reading the file also leaves 0.
                    int attributeInt = new ExifInterface(pathByUri2).getAttributeInt("Orientation", 1);
                    if (attributeInt != 8) {
                        if (attributeInt != 3) {
                            if (attributeInt == 6) {
                                degree = 90;
                            }
                        } else {
                            degree = 180;
                        }
                    } else {
                        degree = 270;
                    }
                } catch (Exception e2) {
                    g.a("EP0128", e2);
                }
                // At 0 degrees the file is left untouched.
                if (degree != 0) {
                    // The width comes from the screen metrics. It stays 0 without a context or a
                    // window manager and then falls back to 1080, so decodeSampled receives 1080
                    // and 2160. A null bitmap skips the rest.
                    int width = 0;
                    if (context2 != null) {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        WindowManager windowManager = (WindowManager) context2.getSystemService("window");
                        if (windowManager != null) {
                            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                        }
                        width = displayMetrics.widthPixels;
                    }
                    if (width == 0) {
                        width = 1080;
                    }
                    Bitmap bitmap = BitmapUtils.decodeSampled(pathByUri2, width, width * 2);
                    if (bitmap != null) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate((float) degree);
                        Bitmap bitmapDecodeImageWithExceptionHandler = null;
                        try {
                            // The filter flag is true. On OutOfMemoryError the result stays null,
                            // and the unrotated decoded bitmap is used in its place and is still
                            // written below.
                            bitmapDecodeImageWithExceptionHandler = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        } catch (OutOfMemoryError e3) {
                            g.b(null, e3);
                        }
                        if (bitmapDecodeImageWithExceptionHandler == null) {
                            bitmapDecodeImageWithExceptionHandler = bitmap;
                        }
                        // The source is recycled only when a separate rotated copy exists;
                        // otherwise it is the bitmap about to be written.
                        if (bitmap != bitmapDecodeImageWithExceptionHandler && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        // Overwrite the original file with the upright image
                        boolean canWrite = true;
                        if (TextUtils.isEmpty(pathByUri2)) {
                            if (TextUtils.isEmpty(pathByUri2)) {
                                canWrite = false;
                            } else {
                                try {
                                    new File(pathByUri2).delete();
                                } catch (Exception e) {
                                    g.a("EP0129", e);
                                }
                            }
                        }
                        if (canWrite) {
                            FileOutputStream fileOutputStream = null;
                            try {
                                // The file is overwritten with JPEG at quality 100. The finally
                                // block passes the stream to m.b and recycles the written bitmap
                                // whether or not the write succeeded.
                                fileOutputStream = new FileOutputStream(pathByUri2);
                                bitmapDecodeImageWithExceptionHandler.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            } catch (Exception e4) {
                                g.a("EP0130", e4);
                            } finally {
                                m.b(fileOutputStream);
                                if (!bitmapDecodeImageWithExceptionHandler.isRecycled()) {
                                    bitmapDecodeImageWithExceptionHandler.recycle();
                                }
                            }
                        }
                    }
                }
            }
        }

        // The original URI, not the resolved path, is delivered, and f is set to null only after
        // onReceiveValue returns.
        w_2.e(new Runnable() {
            @Override
            public void run() {
                webChromeClient.f.onReceiveValue(new Uri[]{uri});
                webChromeClient.f = null;
            }
        });
    }
}
