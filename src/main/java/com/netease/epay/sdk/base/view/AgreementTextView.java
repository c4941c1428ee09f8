/*
 * A TextView that shows a list of agreements in a bottom action sheet when tapped; picking a row
 * opens that agreement through ActivityLauncher.openAgreement and dismisses the sheet.
 * setAgreementList must be called first, and it builds or updates the adapter. The sheet view and
 * the CustomActionSheet are created on the first tap and reused after that. The click handler runs
 * the sheet's show steps itself: it hides the keyboard, overlays a dimmed mask with the content at
 * the bottom on the activity's content view, and animates both.
 */
package com.netease.epay.sdk.base.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.theme.LightDarkSupport;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.view.actionsheet.CustomActionSheet;

import app.ui.ServiceAgreementAdapter;

import java.util.ArrayList;

import com.netease.epay.sdk.face.model.FaceConfig.AgreementInfo;

import belvaren.ActivityLauncher;

@SuppressLint("AppCompatCustomView")
public class AgreementTextView extends TextView implements View.OnClickListener {
    public ArrayList<AgreementInfo> agreementList;
    public FragmentActivity activity;
    public ServiceAgreementAdapter adapter;
    public CustomActionSheet actionSheet;
    public View sheetView;
    public OnClickListener outerClickListener;

    public AgreementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        // Only these two context kinds yield an activity; for a ContextThemeWrapper the base
        // context must be a FragmentActivity or the cast fails, and any other context leaves
        // activity null, so taps reach only the outer listener.
        if (getContext() instanceof SdkActivity) {
            this.activity = (FragmentActivity) getContext();
        } else if (getContext() instanceof ContextThemeWrapper) {
            this.activity = (FragmentActivity) ((ContextThemeWrapper) getContext()).getBaseContext();
        }
    }

    @Override
    public final void onClick(View v) {
        // The outer listener runs first on every tap, even when the sheet cannot be shown.
        if (outerClickListener != null) {
            outerClickListener.onClick(v);
        }

        if (activity == null || agreementList == null) {
            return;
        }

        if (sheetView == null) {
            sheetView = activity.getLayoutInflater().inflate(R.layout.epaysdk_view_service_sheet, null);
            ListView agreementListView = sheetView.findViewById(R.id.lv_banks_service);
            agreementListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads agreementList at tap time, so a list set after the sheet was built is
                    // used.
                    ActivityLauncher.openAgreement(activity, agreementList.get(position).agreementTitle, agreementList.get(position).agreementAddress);
                    actionSheet.dismiss();
                }
            });
            agreementListView.setAdapter(adapter);

            TextView cancel = sheetView.findViewById(R.id.tv_cancel_service);
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionSheet.dismiss();
                }
            });

            // Setting a listener, even null, makes the content clickable, so taps on it are not
            // passed through to the mask view underneath.
            sheetView.setOnClickListener(null);

            actionSheet = new CustomActionSheet(activity);
            LightDarkSupport.setLightOrDarkMode(activity, sheetView);
        }

        // show the sheet: dimmed background plus the content sliding up from the bottom
        CustomActionSheet sheet = actionSheet;
        View content = sheetView;
        // The showing flag stops repeated taps from stacking another container on the screen.
        if (!sheet.showing) {
            sheet.showing = true;
            Activity sheetActivity = sheet.activity;
            if (sheetActivity != null) {
                // Hides the soft keyboard so it does not cover the sheet.
                InputMethodManager inputMethodManager = (InputMethodManager) sheetActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    View currentFocus = sheetActivity.getCurrentFocus();
                    if (currentFocus != null) {
                        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                }
            }
            FrameLayout rootLayout = new FrameLayout(sheetActivity);
            rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            sheet.maskView = new View(sheetActivity);
            sheet.maskView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Alpha 136 of 255 gives about 53% opaque black.
            sheet.maskView.setBackgroundColor(Color.argb(136, 0, 0, 0));
            sheet.maskView.setOnClickListener(sheet);
            sheet.maskView.setId(1200);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            content.setLayoutParams(params);
            sheet.sheetView = content;
            rootLayout.addView(sheet.maskView);
            // The reused sheetView may still sit in an earlier container, and a view can have only
            // one parent, so it is detached before being added again.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            rootLayout.addView(content);
            sheet.container = rootLayout;
            // Adding the container to android.R.id.content overlays it on the activity's whole
            // layout.
            sheet.parentView = (ViewGroup) sheetActivity.getWindow().getDecorView().findViewById(android.R.id.content);
            sheet.parentView.addView(sheet.container);
            // The mask fades in over 300 ms while the content slides up over 200 ms, from one full
            // height below its place.
            Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
            fadeIn.setDuration(300);
            sheet.maskView.startAnimation(fadeIn);
            Animation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            slideUp.setDuration(200);
            sheet.sheetView.startAnimation(slideUp);
        }

        // Refreshes the rows so the list shown matches the current agreementList.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter is created with whatever activity was resolved at construction; a later call
     * swaps the list in place, and the rows refresh on the next tap.
     */
    public void setAgreementList(ArrayList<AgreementInfo> agreementList) {
        this.agreementList = agreementList;
        if (adapter == null) {
            adapter = new ServiceAgreementAdapter(activity, agreementList);
        } else {
            adapter.agreements = agreementList;
        }
    }

    /**
     * This class uses setOnClickListener for its own handler, so outside click handling is
     * attached here instead.
     */
    public void setOuterClickListener(@Nullable OnClickListener outerClickListener) {
        this.outerClickListener = outerClickListener;
    }
}
