/*
 * Wraps a content view in a full-width layout that mimics a dialog, leaving a strip free at the
 * top of the screen. The content goes into the mid-window layout's content container, which also
 * gets a transition name. If the content holds a password grid tagged "GridPasswordView", the
 * container either reserves bottom padding for a keyboard or turns off the grid's always-on mode.
 */
package com.netease.epay.sdk.base.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.speed.SpeedFrameLayout;
import com.netease.epay.sdk.base.util.DensityUtil;
import com.netease.epay.sdk.base.view.gridpwd.GridPasswordView;

public class MockDialogFragmentLayout extends SpeedFrameLayout {
    /**
     * 中间弹窗位置的默认模式
     */
    public static final int DEFAULT_MODE = 0;
    /**
     * Share of the screen height the window uses; it is applied a second time as a safety margin
     * in the keyboard fit check.
     */
    private static final double USED_PERCENT = 0.95;

    public MockDialogFragmentLayout(FragmentActivity activity, View bottomContentView) {
        super(activity, 0);
        int screenHeight = DensityUtil.getScreenHeight(activity);
        // For a 2000px screen, contentHeight is 1900 and the top margin becomes 100.
        int contentHeight = (int) (screenHeight * USED_PERCENT);
        FrameLayout tempFl = new FrameLayout(activity);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //顶部只留出(1-USED_PERCENT)的屏幕高度
        lp.topMargin = screenHeight - contentHeight;
        addView(tempFl, lp);
        View.inflate(activity, R.layout.epaysdk_fragment_base_mid_window, tempFl);
        ViewGroup containerVG = findViewById(R.id.fl_content);
        containerVG.addView(bottomContentView);
        ViewCompat.setTransitionName(containerVG, "MockDialogFragmentLayout");
        GridPasswordView gridView = bottomContentView.findViewWithTag("GridPasswordView");
        if (gridView != null) {
            // 内容加键盘高度放得下时给键盘留出底部空间，否则密码框不再常驻键盘
            bottomContentView.measure(0, 0);
            int contentViewHeight = bottomContentView.getMeasuredHeight();
            int keyboardHeight = DensityUtil.dpToPx(240, activity);
            // With contentHeight 1900, the limit is 1805; content of 1000px plus a 720px keyboard
            // (240dp at density 3) gives 1720, so padding is added, while 1200px content gives
            // 1920 and always-on is turned off instead.
            if ((int) (contentHeight * USED_PERCENT) > contentViewHeight + keyboardHeight) {
                containerVG.setPadding(0, 0, 0, keyboardHeight);
            } else {
                gridView.setAlwaysOn(false);
            }
        }
    }
}
