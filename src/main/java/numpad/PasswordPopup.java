/*
 * Shows a custom numeric keypad in a PopupWindow at the bottom of the anchor's root view, in place
 * of the soft keyboard. init measures the screen and builds the window. refresh runs when the
 * anchor attaches: it picks up the root view and replays, through pendingShow, any show asked for
 * too early. show opens the window and scrolls the root so the anchor stays above the keypad, and
 * DismissListener scrolls it back. FocusListener and ClickListener trigger show for an EditText,
 * and the anchor's detach dismisses the popup.
 */
package numpad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.netease.epay.sdk.base.theme.LightDarkSupport;
import com.netease.epay.sdk.base.util.DebugLog;
import com.netease.epay.sdk.base.util.DensityUtil;
import com.netease.epay.sdk.base.util.FragmentTracker;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.view.gridpwd.GridPasswordView;

public final class PasswordPopup {
    public final Context context;

    public int keyboardHeight;
    public PopupWindow popupWindow;
    public int screenWidth = -1;
    public int screenHeight = -1;
    public int usableHeight = -1;

    public final View anchorView;

    public boolean useNumKeyboard = false;

    /**
     * The anchor's root view, set by refresh; it is null until the anchor attaches, which makes
     * show defer.
     */
    public View contentView;

    // 内容视图的滚动偏移
    public int scrollOffset = 0;

    // 是否外部可触摸
    public boolean outsideTouchable = true;

    /**
     * Set when show is asked for before it can run; refresh replays the request and a completed
     * show clears the flag.
     */
    public boolean pendingShow = false;

    /**
     * This constructor doesn't call init, so popupWindow stays null and show opens nothing for a
     * grid anchor within this class.
     */
    public PasswordPopup(GridPasswordView view) {
        this.anchorView = view;
        this.context = view.getContext();

        this.outsideTouchable = !view.disallowOutsideTouch;
        followAnchor();
    }

    /**
     * init runs before refresh has set contentView, so it measures the window through the anchor's
     * activity.
     */
    public PasswordPopup(EditText editText) {
        this.anchorView = editText;
        this.useNumKeyboard = true;
        this.context = editText.getContext();

        this.init();

        editText.setOnFocusChangeListener(new FocusListener(this));
        editText.setOnClickListener(new ClickListener(this));
        followAnchor();
    }

    /** The anchor's root once it is on screen (a numpad asked for before shows then); the numpad goes with the anchor. */
    private void followAnchor() {
        anchorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                refresh();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                dismiss();
            }
        });
    }

    public final void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public final void refresh() {
        final View view = anchorView;
        contentView = view.getRootView();

        // Replays an early show request 400 ms after the anchor attaches.
        if (pendingShow && view.getHandler() != null) {
            view.getHandler().postDelayed(showRunnable, 400L);
        }
    }

    // 显示密码弹窗
    public final void show() {
        // Without a root view the request is only recorded, and refresh replays it later.
        if (contentView == null) {
            pendingShow = true;
            return;
        }
        if (popupWindow != null) {
            if (!popupWindow.isShowing()) {
                // Cancels a pending scroll-back from DismissListener, so it can't undo the scroll
                // applied below.
                FragmentTracker.cancelByTag(this);

                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

                final View view = anchorView;
                int[] location = new int[2];
                view.getLocationOnScreen(location);

                // Height of the band kept visible above the keypad: 190 dp in landscape, 240 dp in
                // portrait.
                int visibleLen = screenWidth > screenHeight ? DensityUtil.dpToPx(190, view.getContext()) : DensityUtil.dpToPx(240, view.getContext());
                int deltaUsable = usableHeight;
                if (scrollOffset == 0) {
                    // The anchor's bottom plus the keypad height, minus the space above that band.
                    // E.g. with the anchor top at 1800 px, height 100, keyboardHeight 120,
                    // usableHeight 2340 and a band of 720: 1800+100+120-(2340-720) = 400, which is
                    // above 120, so the root scrolls up 400 px. With the top at 1500 the result is
                    // 100 and nothing scrolls.
                    scrollOffset = location[1] + view.getMeasuredHeight() + keyboardHeight - (deltaUsable - visibleLen);
                }
                // Skipped when the root is already scrolled, so repeated shows don't add up their
                // offsets.
                if (scrollOffset > keyboardHeight && contentView.getScrollY() == 0) {
                    contentView.scrollBy(0, scrollOffset);
                }
                pendingShow = false;
            }
            // Runs even when the popup was already showing, so the system keyboard stays hidden.
            JsonUtil.hideSoftInput(JsonUtil.getActivity(anchorView));
        }
    }

    public final void init() {

        Context context = this.context;
        keyboardHeight = DensityUtil.dpToPx(40, context);

        View view = this.anchorView;
        view.setLongClickable(false);

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        final int windowHeight;

        Rect visibleDisplayFrame = new Rect();
        if (contentView != null) {
            windowHeight = 0;
            contentView.getWindowVisibleDisplayFrame(visibleDisplayFrame);
        } else {
            Activity activity = JsonUtil.getActivity(view);
            int contentHeight = 0;
            if (activity != null) {
                Window window = activity.getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(visibleDisplayFrame);
                View contentView = activity.findViewById(android.R.id.content);
                contentHeight = contentView != null ? contentView.getHeight() : 0;
            }
            windowHeight = contentHeight;
        }

        int realWindowHeight = windowHeight > 0 ? windowHeight : visibleDisplayFrame.height();
        DebugLog.log("windowHeight:" + realWindowHeight);
        Point screen = new Point();
        display.getRealSize(screen);

        final int screenHeight2 = screen.y;

        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
        // A window as tall as the real screen minus the status bar means no navigation bar. E.g.
        // screen 2400 and status bar 80 with a window of 2320 give usableHeight 2400; a window of
        // 2200 gives 2400 minus the navigation bar height.
        if (screenHeight2 - statusBarHeight <= realWindowHeight) {
            usableHeight = screenHeight2;
            DebugLog.log("no NavBar");
        } else {
            int navBarHeight = 0;
            resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
            usableHeight = screenHeight2 - navBarHeight;
            DebugLog.log("show NavBar");
        }

        KeyboardLayout delegate = new KeyboardLayout(this, this.context, this.useNumKeyboard);

        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            // Keeps focus from raising the system keyboard over the numpad.
            editText.setShowSoftInputOnFocus(false);
        }

        delegate.keyboardCallback = new KeyboardDeleteHandler(delegate, view);

        LightDarkSupport.setLightOrDarkMode(delegate.getContext(), delegate);

        popupWindow = new PopupWindow(delegate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With the transparent background set, touches outside dismiss the window only when
        // outsideTouchable is true.
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.setOnDismissListener(new DismissListener(this));
    }

    public final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };

}
