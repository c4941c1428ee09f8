/*
 * Base fragment for full-page SDK screens hosted by FragmentLayoutActivity. In onViewCreated it
 * stores the root view, applies the background chosen by getBackgroundRes, routes the title bar's
 * back button to onBackClick, applies the light or dark theme, and colours the status bar.
 * addFragment and onBackClick do nothing when the host is some other activity. onDestroy cancels
 * the work FragmentTracker holds under this fragment's tag.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.theme.LightDarkSupport;
import com.netease.epay.sdk.base.util.FragmentTracker;
import com.netease.epay.sdk.base.view.ActivityTitleBar;

import ui.statusbar.StatusBarUtils;

public class FullSdkFragment extends Fragment {

    public View rootView;

    public final void addFragment(FullSdkFragment fragment) {
        if (getActivity() instanceof FragmentLayoutActivity) {
            ((FragmentLayoutActivity) getActivity()).showContentFragment(fragment);
        }
    }

    public void onBackClick(View v) {
        if (getActivity() instanceof FragmentLayoutActivity) {
            ((FragmentLayoutActivity) getActivity()).back(v);
        }
    }

    public boolean hasTransparentTitleBar() {
        return false;
    }

    /**
     * Subclasses return 0 or a negative value to keep the view's own background.
     */
    public int getBackgroundRes() {
        return R.drawable.epaysdk_actv_bg_withlogo;
    }

    /**
     * rootView is set only in onViewCreated, so this may be called only after that. The unchecked
     * cast trusts the caller to give the right view type.
     */
    public final <T extends View> T findView(int resId) {
        return (T) rootView.findViewById(resId);
    }

    public final void applyLightDarkMode(View view){
        if (view == null){
            // With a null argument the theme is applied to the whole fragment view.
            view = getView();
        }
        LightDarkSupport.setLightOrDarkMode(getContext(), view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentTracker.cancelByTag(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;


        if (getBackgroundRes() > 0) {
            rootView.setBackgroundDrawable(getResources().getDrawable(getBackgroundRes()));
            // Tags the root view with a fixed description naming the background and its drawable
            // type.
            rootView.setContentDescription("epaysdk_bg|GradientDrawable");
        }

        // Only layouts that contain a title bar with id atb get the back listener.
        if (rootView.findViewById(R.id.atb) != null) {
            ((ActivityTitleBar) rootView.findViewById(R.id.atb)).setBackListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    onBackClick(v);
                }
            });
        }

        // A clickable root consumes touches, so they do not reach fragments stacked beneath it.
        view.setClickable(true);

        applyLightDarkMode(view);

        // The "epaysdk_nav_bg" theme colour is used, with R.color.epaysdk_v2_nav_bg as the
        // fallback.
        int statusBarColor = LightDarkSupport.getColor(getContext(), "epaysdk_nav_bg", R.color.epaysdk_v2_nav_bg);
        StatusBarUtils.setStatusBarColor(getActivity(), statusBarColor);
    }
}
