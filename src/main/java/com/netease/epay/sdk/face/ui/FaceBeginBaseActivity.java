/*
 * Builds the shared start screen of the face check: a masked name, an optional agreement line with
 * two clickable parts, and a start button that is enabled only while the agreement box is checked.
 * Tapping start hands off to the subclass's setupPermissions. On creation the page joins
 * FaceFlowDispatcher's activity list. Back ends the flow through dispatchResult with the
 * user-abort code and message.
 */
package com.netease.epay.sdk.face.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.face.R;

import java.util.Map;

import face.verify.AgreementLinkClickListener;
import face.verify.CheckToggleClickListener;
import facecheck.FaceFlowDispatcher;

/**
 * The face flow's start page (FaceTransparentActivity opens a subclass): the name to verify, the
 * agreement to accept and the start button, which asks for the camera (setupPermissions). Leaving
 * it ends the flow as a user abort.
 */
public abstract class FaceBeginBaseActivity extends SdkActivity {
    public Button startButton;
    public CheckBox checkBox;

    @Override
    public void initPage(Bundle savedState) {
        setContentView(R.layout.epaysdk_actv_face_begin);
        // Joins the face flow's shared page list, whose pages close when the flow ends.
        FaceFlowDispatcher.activities.add(this);
        TextView name = findViewById(R.id.tv_face_name);
        String trueName = getIntent() != null ? getIntent().getStringExtra("trueName") : null;
        // The first character becomes "*": "abc" shows as "*bc", a one-character name shows as
        // just "*", and a null or empty name shows nothing.
        name.setText(TextUtils.isEmpty(trueName) ? "" : "*" + trueName.substring(1));
        startButton = findViewById(R.id.btn_face_start);
        checkBox = findViewById(R.id.cb_face_agreement);
        String title = getIntent() != null ? getIntent().getStringExtra("agreementTitle") : null;
        View agreement = findViewById(R.id.ll_face_agreement);
        // No title means there is nothing to accept: the row is hidden and the box is pre-checked,
        // so start is enabled at once.
        if (TextUtils.isEmpty(title)) {
            agreement.setVisibility(View.GONE);
            checkBox.setChecked(true);
        } else {
            // Reaching this branch means the title came from the intent, so getIntent() is
            // non-null here. The box starts in the state the caller asked for, unchecked by
            // default.
            checkBox.setChecked(getIntent().getBooleanExtra("defaultChooseAgreement", false));
            String prefix = getString(R.string.epaysdk_face_agree);
            SpannableString text = new SpannableString(prefix + title);
            int color = getResources().getColor(R.color.epaysdk_v2_text_link);
            // The prefix toggles the box and the title opens the agreement address. For example, a
            // 4-character prefix and a 6-character title give spans [0,4) and [4,10).
            text.setSpan(new CheckToggleClickListener(this, getResources().getColor(R.color.epaysdk_v2_text_secondary)), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new AgreementLinkClickListener(this, color, getIntent().getStringExtra("agreementAddress")), prefix.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView agreementText = findViewById(R.id.tv_face_agreement);
            agreementText.setText(text);
            // Without LinkMovementMethod the clickable spans would not receive taps.
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The button is synced once here and then on every check change, so it always mirrors the
        // box.
        startButton.setEnabled(checkBox.isChecked());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> startButton.setEnabled(isChecked));
        startButton.setOnClickListener(v -> setupPermissions());
    }

    /** Asks for the camera; the grant arrives in launchFileChooser with the request code used. */
    public abstract void setupPermissions();

    /**
     * A no-op here; subclasses can override it.
     */
    public void trackVerifyResult(String executor, String eventId, String eventParam, Map<String, String> data) {
    }

    @Override
    public void back(View v) {
        // Back never returns to an earlier page; the whole face flow ends as a user abort.
        FaceFlowDispatcher.dispatchResult(this, ErrorConstant.CUSTOM_CODE.USER_ABORT.getCode(), ErrorConstant.CUSTOM_CODE.USER_ABORT.getMsg());
    }
}
