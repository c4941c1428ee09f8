/*
 * Shows an image given by the extra_image_path intent extra inside a crop frame whose height
 * follows the ID card ratio, and lets the user rotate, cancel or confirm a crop. onCreate shows a
 * loading dialog and starts LoadBitmapTask, which decodes the file off the main thread at no more
 * than screen size. Its onPostExecute puts the bitmap into the crop view and dismisses the dialog.
 * Rotate replaces the displayed bitmap with a rotated copy, so the crop always works on what is on
 * screen. Confirm shows the dialog again and hands the cropped bitmap to CropResultTask.
 * SaveBitmapTask writes a bitmap to a JPEG in the app cache and returns its path.
 */
package com.netease.epay.brick.picpick;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.brick.picpick.view.ImageCropView;

import java.io.File;
import java.io.FileOutputStream;

import ui.display.BitmapLoader;
import ui.display.DisplayUtils;

public class IDCropActivity extends FragmentActivity implements View.OnClickListener {
    public static final int defaultValue = 0;
    public ImageCropView cropView;
    public View cancelButton;
    public View rotateButton;
    public View confirmButton;
    /**
     * Stays null when the activity has no intent, and is then passed unchanged to LoadBitmapTask.
     */
    public String imagePath;
    /**
     * Each showLoadingDialog call replaces this reference, so only the most recent dialog is
     * tracked.
     */
    public ProgressDialog progressDialog;

    /**
     * Decodes params[0] in the background, sampled against the screen width and height as bounds;
     * empty params give a null result, which onPostExecute ignores.
     */
    public static class LoadBitmapTask extends AsyncTask {
        public final Context context;

        public LoadBitmapTask(Context context) {
            this.context = context;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            String[] paths = (String[]) params;
            Bitmap bitmap = null;
            if (paths != null && paths.length > 0) {
                String imagePath = paths[0];
                bitmap = BitmapLoader.decodeSampledBitmap(DisplayUtils.getScreenWidth(this.context), DisplayUtils.getScreenHeight(this.context), imagePath);
            }
            return bitmap;
        }
    }

    /**
     * Saves params[0] as a quality-100 JPEG in the app cache directory, named from the current
     * millisecond time, and returns its absolute path; a null array, a null first bitmap or any
     * exception gives null.
     */
    public static class SaveBitmapTask extends AsyncTask {
        public final Context context;

        public SaveBitmapTask(Context context) {
            this.context = context;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Bitmap[] bitmaps = (Bitmap[]) params;
            if (bitmaps != null && bitmaps.length > 0 && bitmaps[0] != null) {
                try {
                    Bitmap onePic = bitmaps[0];
                    File file = new File(DisplayUtils.getAppCacheDir(this.context), "IMG_" + System.currentTimeMillis() + ".jpg");
                    FileOutputStream fos = new FileOutputStream(file);
                    onePic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    String path = file.getAbsolutePath();
                    return path;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }
    }

    public final void showLoadingDialog() {
        // No dialog is created for a finishing or destroyed activity, and progressDialog then
        // keeps its previous value.
        if (DisplayUtils.isActivityAlive(this)) {
            this.progressDialog = ProgressDialog.show(this, "", getString(R.string.epaypp_loading), true);
            this.progressDialog.setCancelable(false);
            DisplayUtils.showDialogSafely(this.progressDialog);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (v == this.cancelButton) {
            finish();
        } else if (v == this.rotateButton) {
            // Rotate the displayed bitmap 90 degrees counter-clockwise
            ImageView imageView = this.cropView;
            Matrix matrix = new Matrix();
            // A quarter turn swaps the dimensions, e.g. a 400x300 bitmap becomes 300x400; each tap
            // rotates the current copy again, so taps accumulate.
            matrix.postRotate(-90.0f);
            Drawable drawable = imageView.getDrawable();
            // With no drawable or a non-bitmap drawable, the tap does nothing.
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap source = ((BitmapDrawable) drawable).getBitmap();
                imageView.setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true));
            }
        } else if (v == this.confirmButton) {
            // The cropped bitmap goes to CropResultTask with this activity and the application
            // context; the dialog shown here is not dismissed anywhere in this class.
            showLoadingDialog();
            Bitmap bitmap = this.cropView.getCroppedImage();
            new CropResultTask(this, getApplicationContext()).execute(new Bitmap[]{bitmap});
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE and flag 1024 is FLAG_FULLSCREEN; the feature
        // request has to come before setContentView.
        requestWindowFeature(1);
        getWindow().addFlags(1024);
        Intent intent = getIntent();
        if (intent != null) {
            this.imagePath = intent.getStringExtra("extra_image_path");
        }
        setContentView(R.layout.epaypp_id_crop_activity);
        this.cropView = (ImageCropView) findViewById(R.id.id_crop_image);
        // Height follows the ID card aspect ratio (85.6 x 54)
        findViewById(R.id.crop_contaier)
                .setLayoutParams(new LinearLayout.LayoutParams(-1, (int) ((DisplayUtils.getScreenWidth(this) * 54.0f) / 85.6f)));
        showLoadingDialog();
        // The crop view is made visible only when decoding returns a bitmap, but the dialog is
        // dismissed either way.
        new LoadBitmapTask(getApplicationContext()) {
            @Override
            public final void onPostExecute(Object result) {
                Bitmap bitmap = (Bitmap) result;
                if (bitmap != null) {
                    IDCropActivity.this.cropView.setCropBitmap(bitmap);
                    IDCropActivity.this.cropView.setVisibility(View.VISIBLE);
                }
                if (IDCropActivity.this.progressDialog != null && IDCropActivity.this.progressDialog.isShowing()) {
                    DisplayUtils.dismissDialogSafely(IDCropActivity.this.progressDialog);
                }
            }
        }.execute(new String[]{this.imagePath});
        this.cancelButton = findViewById(R.id.id_crop_cancel);
        this.rotateButton = findViewById(R.id.id_crop_rotate);
        this.confirmButton = findViewById(R.id.id_crop_confirm);
        this.cancelButton.setOnClickListener(this);
        this.rotateButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
    }
}
