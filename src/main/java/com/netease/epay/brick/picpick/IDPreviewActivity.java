/*
 * Shows a captured photo, given by the extra_image_path intent extra, in a zoomable PhotoView
 * limited to 2x. The user can go back or retake, which just closes this screen, or accept the
 * photo. Accepting sends the path to ImagePickerActivity. A missing intent, an empty path or any
 * setup exception closes the screen at once.
 */
package com.netease.epay.brick.picpick;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.brick.picpick.photoview.PhotoView;

import java.io.File;

public class IDPreviewActivity extends FragmentActivity implements View.OnClickListener {
    public String imagePath;
    public View takePhotoButton;
    public View usePhotoButton;
    public View backButton;

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Retake and back only close this screen; execution then reaches the check below and
        // returns, since those views are not usePhotoButton.
        if (v == this.takePhotoButton || v == this.backButton) {
            finish();
        }
        if (v != this.usePhotoButton) {
            return;
        }
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("extra_image_path", this.imagePath);
        // With CLEAR_TOP plus SINGLE_TOP, an ImagePickerActivity already in the task has the
        // activities above it cleared and receives this intent through onNewIntent instead of
        // being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epaypp_id_preview_activity);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        this.imagePath = intent.getStringExtra("extra_image_path");
        // A null or empty path finishes before any view lookup, so the button fields stay null.
        if (TextUtils.isEmpty(this.imagePath)) {
            finish();
            return;
        }
        try {
            PhotoView preview = (PhotoView) findViewById(R.id.id_preview_image);
            preview.setImageURI(Uri.fromFile(new File(this.imagePath)));
            preview.setMaximumScale(2.0f);
            this.takePhotoButton = findViewById(R.id.id_preview_take_photo);
            this.usePhotoButton = findViewById(R.id.id_preview_use_photo);
            this.backButton = findViewById(R.id.id_back_take_photo);
            this.takePhotoButton.setOnClickListener(this);
            this.usePhotoButton.setOnClickListener(this);
            this.backButton.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
