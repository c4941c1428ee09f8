/*
 * FragmentActivity base that, on create, records the screen width in pixels and reads the OCR
 * license and model paths from the launching intent.
 */
package com.netease.epay.brick.ocrkit;

import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public class BaseCardActivity extends FragmentActivity {
    public String ocrLicPath;
    public String ocrModelPath;
    public int screenWidth;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        // Both paths stay null when there is no intent or when an extra is absent.
        if (getIntent() != null) {
            this.ocrModelPath = getIntent().getStringExtra("extra_ocr_model_path");
            this.ocrLicPath = getIntent().getStringExtra("extra_ocr_lic_path");
        }
    }
}
