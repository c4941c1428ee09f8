/*
 * Extends DefaultWebView with an ad-media layout and looks up its scroll container, plugin frame
 * and web view wrapper by id once the superclass constructor has run. doFullScreen shows or hides
 * the toolbar and the scroll layout together, and setPlugin inflates extra content into the plugin
 * frame.
 */
package com.netease.sdk.h5default;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.netease.sdk.web.R;

public class AdMediaDefaultWebView extends DefaultWebView {

    private static final String TAG = "AdMediaDefaultWebView";

    private NENestedScrollLayout mLayout;

    private FrameLayout mPluginView;

    public AdMediaDefaultWebView(Context context) {
        this(context, null);
    }

    public AdMediaDefaultWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdMediaDefaultWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mLayout = findViewById(R.id.scroll_layout);
        this.mPluginView = findViewById(R.id.plugin_view);

        View webLayout = findViewById(R.id.webview_layout);
        // webview_layout is used without a null check, so the layout returned by getLayoutId must
        // contain it or construction throws.
        webLayout.setBackgroundColor(context.getResources().getColor(R.color.neweb_sdk_white));
    }

    @Override
    public int getLayoutId() {
        return R.layout.neweb_sdk_ad_media_default_webview;
    }

    public NENestedScrollLayout getScrollLayout() {
        return mLayout;
    }

    /**
     * fullScreen true hides both the toolbar and the scroll layout, and false shows them again; in
     * lite mode the toolbar is left as it is.
     */
    public void doFullScreen(boolean fullScreen) {
        /**
         * 控制 toolbar 显示
         */
        View toolBar = getToolBarContainer();
        if (toolBar != null && !isLite()) {
            toolBar.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        }
        if (mLayout != null) {
            mLayout.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A layout id of 0 means no plugin and returns null. Otherwise the view is inflated and
     * attached to the plugin frame, and because inflate was given a parent it returns that parent
     * rather than the new view.
     */
    public View setPlugin(@LayoutRes int layout) {
        if (layout != 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            return inflater.inflate(layout, mPluginView);
        }
        return null;
    }
}
