/*
 * Gives the face-check dialogs a shared setup: a no-title style with the module's dialog theme, no
 * cancelling, a common background, and light or dark theming applied through a reflective call
 * whose failure only logs.
 */
package com.netease.epay.brick.stface.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.netease.epay.brick.stface.R;
import com.netease.epay.sdk.base.theme.LightDarkSupport;

import java.lang.reflect.Method;

public class BaseDialogFragment extends DialogFragment {
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.epaystface_dialog);
        // Back key and outside taps no longer close the dialog, so only the subclasses' own
        // buttons dismiss it.
        setCancelable(false);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackground(getResources().getDrawable(R.drawable.epaystface_bg_dialog));
        view.setContentDescription("epaysdk_alert_bg|GradientDrawable");
        // The method is looked up by name at run time; a missing method or a failed call is caught
        // and printed, leaving the plain background in place.
        try {
            Method setLightOrDarkModeMethod = LightDarkSupport.class.getMethod("setLightOrDarkMode", Context.class, View.class);
            if (setLightOrDarkModeMethod != null) {
                setLightOrDarkModeMethod.invoke(LightDarkSupport.class, getContext(), view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
