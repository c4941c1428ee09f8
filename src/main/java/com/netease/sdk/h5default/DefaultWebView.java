/*
 * An Android FrameLayout that hosts a WebViewContainer together with a native navigation bar, a
 * progress bar, an error page and a full-screen video layer, and keeps them in step with the page
 * being loaded. The bar has two layouts: a standard toolbar, and a lite pair of overlaid action
 * bars that cross-fade by scroll position. Which layout is shown, and its colors, come first from
 * the URL's query parameters in applyTheme, and later from the page's setNavBar bridge call, which
 * updateNavBar applies. The view is the container's UIUpdater, so load, error, title, progress and
 * custom-view events flow back into it. Bar taps either act natively (back, close, retry, refresh,
 * menu) or go to the page as bridge messages. The constructor must inflate and look up views
 * before it wires listeners and bridge handlers; hosts report lifecycle through onResume, onPause
 * and destroy.
 */
package com.netease.sdk.h5default;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.netease.sdk.event.weview.NEPageBackConfirm;
import com.netease.sdk.h5default.bean.SetNavBar;
import com.netease.sdk.h5default.bean.UrlParam;
import com.netease.sdk.offline.OffLineResManager;
import com.netease.sdk.view.H5ViewPager;
import com.netease.sdk.view.NTESWebView;
import com.netease.sdk.view.PageChangeListener;
import com.netease.sdk.view.WebViewContainer;
import com.netease.sdk.web.R;

import java.net.URL;
import java.util.HashMap;

import kotlinx.coroutines.b2_2;

import bridge.BridgeEventHandler;
import bridge.BridgeHandler;
import http.HttpClientFactory;
import webcore.EngineManager;
import task.TaskDispatcher;
import app.webview.WebPageHost;
import webview.bridge.LoadUrlTask;
import logging.Logger2;
import network.NetworkUtils;
import web.client.WebProtocolRouter;
import scheme.SchemeHandler;
import oblaza.SchemeCallback;
import oblaza.OblaZaJsBridge;
import webapi.ScrollChangeListener;
import webapi.WebViewInterface;

/**
 * Implements WebViewContainer.UIUpdater so the container can push progress, title, error and
 * full-screen events here. It also implements View.OnClickListener, so a single onClick handles
 * every bar button and the retry text, telling them apart by view id.
 */
public class DefaultWebView extends FrameLayout implements WebViewContainer.UIUpdater, View.OnClickListener{

    private static final String TAG = "DefaultWebView";
    /**
     * Query parameter read by isWebSitSupportFeature; its value is a list of feature tokens joined
     * by underscores.
     */
    private static final String FILT_MODEL_SUPPORT_FUTURE = "__sf";
    /**
     * Feature token meaning the page handles dark mode itself. When it is present and night mode
     * is on, mFitDark switches the lite bars, error page and progress bar to night resources and
     * hides the web night cover.
     */
    private static final String FILT_MODEL_DARK = "d";
    private Context mContext;
    private View mWebCustomView;
    private FrameLayout mWebCustomViewLayout;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private ProgressBar progressBar;

    private String mTitle;
    private boolean mUnShowTitle;
    private boolean mIsCurrentPageError = false;
    /**
     * Holds the canGoBack flag last reported for page position 0. onClick uses it to choose
     * between navigating back inside the container and closing the whole view.
     */
    public boolean cangoback = false;
    private String mUrl;
    private WebViewUpdater mUpdater;
    private WebProtocolRouter decorator;

    private ImageView mToolBarLeftLImageView;
    private ImageView mToolBarLeftRImageView;
    private TextView mToolBarTitleTextView;
    private RelativeLayout mToolBarRightLCustomView;
    private ImageView mToolBarRightLImageView;
    private ImageView mToolBarRightRImageView;
    private View mToolBarContainer;
    private RelativeLayout mToolBar;
    private View mError;
    private ImageView mErrorImage;
    private TextView mErrorMessage;
    private TextView mRetryText;
    private ImageView mActionBarLeftLImageView;
    private ImageView mActionBarLeftRImageView;

    private RelativeLayout mActionBarRightLCustomView;
    private ImageView mActionBarRightLImageView;
    private ImageView mActionBarRightRImageView;
    private TextView mActionBarTitleT;
    private RelativeLayout mActionBar;
    private View mActionBarT;
    private ImageView mActionBarLeftTLImageView;
    private ImageView mActionBarLeftTRImageView;
    private RelativeLayout mActionBarRightTLCustomView;
    private ImageView mActionBarRightTLImageView;
    private ImageView mActionBarRightTRImageView;

    private ImageView mToolBarGraphicTitle;
    private ImageView mActionBarGraphicTitle;
    private ImageView mActionBarTGraphicTitle;
    private View mToolBarGraphicTitleContainer;
    private View mActionBarGraphicTitleContainer;
    private View mActionBarTGraphicTitleContainer;

    /**
     * Drawables for the right-hand preset buttons of the three bars. applyTheme rewrites every one
     * of them on each run, so a value set through setToolBarMenuImage lasts only until the next
     * theme change.
     */
    private int mToolBarMoreImgRes = R.drawable.neweb_sdk_toolbar_more;
    private int mToolBarShareImgRes = R.drawable.neweb_sdk_toolbar_share;
    private int mToolBarSearchImgRes = R.drawable.neweb_sdk_toolbar_search;
    private int mToolBarRefreshImgRes = R.drawable.neweb_sdk_toolbar_refresh;
    private int mActionBarMoreImgRes = R.drawable.neweb_sdk_toolbar_more;
    private int mActionBarShareImgRes = R.drawable.neweb_sdk_toolbar_share;
    private int mActionBarSearchImgRes = R.drawable.neweb_sdk_toolbar_search;
    private int mActionBarRefreshImgRes = R.drawable.neweb_sdk_toolbar_refresh;
    private int mActionBarTMoreImgRes = R.drawable.neweb_sdk_toolbar_more;
    private int mActionBarTShareImgRes = R.drawable.neweb_sdk_toolbar_share;
    private int mActionBarTSearchImgRes = R.drawable.neweb_sdk_toolbar_search;
    private int mActionBarTRefreshImgRes = R.drawable.neweb_sdk_toolbar_refresh;

    private View mNightCoverWebView;
    private RelativeLayout mNightCoverToolbarView;
    /**
     * Set in updateNavBar. It is true when setNavBar carries no theme, or a theme with neither a
     * background color nor a title color, so the built-in day/night colors style the bar.
     */
    private boolean mNavBarDayNight = true;//true为日夜间模式
    private boolean mIsNight = false;

    /**
     * While true, scroll events from the container switch between the lite bars by comparing the
     * scroll offset with mLiteBarChangeHeight. It is set only for lite mode with a theme.
     */
    public boolean mScroll;

    private boolean mRightGestureBeforeFullScreen;
    private boolean mTransparent;
    private boolean mHasTheme;
    private boolean mCustomButton;
    /**
     * Status bar foreground flags for the main bar and for the alternate T bar. applyTheme sets
     * them from the URL style, and updateStatus overwrites them when setNavBar includes a
     * statusBar block.
     */
    private boolean mStatusBarFrontColorDark = true;//true is dark
    private boolean mStatusBarFrontColorDarkT = true;//true is dark
    /**
     * True when the URL style or page selects the lite layout. In that layout the toolbar
     * container is hidden, and mActionBar and mActionBarT are shown overlaid in its place.
     */
    private boolean mIsLite;
    WebViewContainer mContainer;

    /**
     * These initializers call getResources(). Field initializers run after the FrameLayout super
     * constructor returns, so resources are already available. The mToolBar* colors style the
     * standard toolbar; the *Default* colors below feed the lite T bar when a theme supplies no
     * colors.
     */
    private int mToolBarNavBarBackgroundColor = getResources().getColor(R.color.neweb_sdk_toolbar_color);
    private int mToolBarNavBarBackgroundNightColor = getResources().getColor(R.color.neweb_sdk_night_toolbar_color);
    private int mToolBarTitleTextColor = getResources().getColor(R.color.neweb_sdk_title_text_color);
    private int mToolBarTitleTextNightColor = getResources().getColor(R.color.neweb_sdk_night_title_text_color);

    private int mTitleDefaultColor = getResources().getColor(R.color.neweb_sdk_title_text_color);
    private int mTitleDefaultNightColor = getResources().getColor(R.color.neweb_sdk_night_title_text_color);
    private int mToolbarBackgroundDefaultColor = getResources().getColor(R.color.neweb_sdk_toolbar_color);
    private int mToolbarBackgroundDefaultNightColor = getResources().getColor(R.color.neweb_sdk_night_toolbar_color);

    /**
     * Back, close and more icons for each bar. applyTheme picks the night variants for the
     * standard toolbar whenever night is on, but for the two lite bars only when the page also
     * supports dark.
     */
    private int mToolBarLeftLImageRes = R.drawable.neweb_sdk_toolbar_back;
    private int mToolBarLeftRImageRes = R.drawable.neweb_sdk_toolbar_close;
    private int mToolBarRightRImageRes = R.drawable.neweb_sdk_toolbar_more;
    private int mActionBarTLeftLImageRes = R.drawable.neweb_sdk_toolbar_back;
    private int mActionBarTLeftRImageRes = R.drawable.neweb_sdk_toolbar_close;
    private int mActionBarTRightRImageRes = R.drawable.neweb_sdk_toolbar_more;
    private int mActionBarLeftLImageRes = R.drawable.neweb_sdk_toolbar_back;
    private int mActionBarLeftRImageRes = R.drawable.neweb_sdk_toolbar_close;
    private int mActionBarRightRImageRes = R.drawable.neweb_sdk_toolbar_more;

    /**
     * Events bound to the right-most (R) and second (L) right-side buttons. An empty string makes
     * a tap do nothing; any other value is passed by rightREvent or rightLEvent to
     * doToolBarRightEvent.
     */
    private String mRightREvent = PRESET_MENU;
    private String mRightLEvent = "";

    /**
     * These flags are cleared once by hideBackAndCloseView, hideProgressBar and hideNaviBar. Later
     * visibility updates consult them, for example setProgressVisibility and onUpdateBackForward.
     */
    private boolean mIsShowBackAndCloseViewShow = true;
    private boolean mIsShowPB = true;
    private boolean mIsShowNaviBar = true;
    /**
     * True while a custom view from the page is shown full screen. During that time backPressed
     * consumes the press and onReceivedRightGestureEnable ignores changes.
     */
    private boolean mIsFullScreen;

    /**
     * Preset names a page may give as a button icon or action. doToolBarRightEvent handles refresh
     * and menu natively and forwards share, search and anything else to the page.
     */
    private static final String PRESET_REFRESH = "preset-refresh";
    private static final String PRESET_SHARE = "preset-share";
    private static final String PRESET_MENU = "preset-menu";
    private static final String PRESET_SEARCH = "preset-search";

    /**
     * Last setNavBar payload from the page. While it is non-null, applyTheme(boolean) and
     * setTitleShow reapply it instead of the URL style. loadUrl with a night flag clears it by
     * forcing applyTheme.
     */
    SetNavBar mSetNavBar;
    private BridgeEventHandler updateButtonProtocol;

    /**
     * Heights in pixels. Each bar is sized to their sum, with the status bar height used as top
     * padding so the bar content sits below the status bar.
     */
    private int mNavBarHeight;
    private int mStatusBarHeight;

    private View mCustomView;
    /**
     * Default scroll threshold in dp. The constructor converts it to pixels; for example, 60 dp at
     * density 3 gives 180 px. A setNavBar alignment height can replace it.
     */
    public static final float LITE_BAR_CHANGE_HEIGHT_DP = 60;
    public float mLiteBarChangeHeight = 0;
    public float scrollY = 0;
    /**
     * Current alpha of each lite bar. The main bar starts opaque and the T bar transparent, and
     * only the animator listener changes them afterwards.
     */
    private float mActionBarAlpha = 1;
    private float mActionBarTAlpha = 0;
    /**
     * Target of the cross-fade: true fades mActionBarT in over mActionBar, and false fades back to
     * mActionBar.
     */
    private boolean mShowT;
    public interface BackPressedListener {
    }

    private BackPressedListener mBackpressedListener;

    public void setBackPressedListener(
            BackPressedListener backPressedListener) {
    }

    public void setWebViewUpdater(WebViewUpdater updater) {
        mUpdater = updater;
    }

    /**
     * updateError repaints the error background on every theme change and page start, so a color
     * set here is replaced then.
     */
    public void setErrorBackGroundColor(int color) {
        mError.setBackgroundColor(color);
    }

    public void setErrorImage(int resId) {
        mErrorImage.setImageResource(resId);
    }

    /**
     * Every bar button in all three bars, plus the retry text, shares this view as its listener.
     * onClick distinguishes them only by id, so a new button needs its own id branch there.
     */
    private void initEvent() {
        mToolBarLeftLImageView.setOnClickListener(this);
        mToolBarLeftRImageView.setOnClickListener(this);
        mToolBarRightLCustomView.setOnClickListener(this);
        mToolBarRightRImageView.setOnClickListener(this);
        mToolBarRightLImageView.setOnClickListener(this);
        mActionBarLeftLImageView.setOnClickListener(this);
        mActionBarLeftRImageView.setOnClickListener(this);
        mActionBarRightLCustomView.setOnClickListener(this);
        mActionBarRightRImageView.setOnClickListener(this);
        mActionBarRightLImageView.setOnClickListener(this);
        mActionBarLeftTLImageView.setOnClickListener(this);
        mActionBarLeftTRImageView.setOnClickListener(this);
        mActionBarRightTLCustomView.setOnClickListener(this);
        mActionBarRightTRImageView.setOnClickListener(this);
        mActionBarRightTLImageView.setOnClickListener(this);
        mRetryText.setOnClickListener(this);
    }

    public DefaultWebView(Context context) {
        this(context, null);
    }

    public DefaultWebView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * The order of steps matters. Views are inflated and looked up before init sizes the bars and
     * wires the container. initEvent then attaches the listeners, and initDefaultViewProtocol
     * registers handlers on the container's bridge.
     */
    public DefaultWebView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        mContext = context;

        mLiteBarChangeHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LITE_BAR_CHANGE_HEIGHT_DP, HttpClientFactory.getContext().getResources().getDisplayMetrics());
        // Inflates whatever getLayoutId returns into this view. An overriding layout must provide
        // every id that initView and init look up, because init dereferences those views directly.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);

        //全屏播放下的View容器
        mWebCustomViewLayout = new FrameLayout(context);
        // Black full-screen layer for page video. It stays GONE until onUIShowCustomView. It is
        // added after the inflated layout, so it draws above it, and bringToFront is also called
        // when it is shown.
        mWebCustomViewLayout.setBackgroundColor(Color.BLACK);
        mWebCustomViewLayout.setVisibility(View.GONE);
        addView(mWebCustomViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        // Only one of the two stubs is inflated. usePreInit returns false here and can be
        // overridden to pick the other one.
        if(usePreInit()){
            ((ViewStub) findViewById(R.id.container_preinit)).inflate();
        }else{
            ((ViewStub) findViewById(R.id.container_normal)).inflate();
        }

        // The lookups in initView run only after the chosen stub is inflated, so views that the
        // stub contributes can be found.
        initView(context);
        init();
        initEvent();
        //默认预置协议，导航栏高度
        initDefaultViewProtocol();
    }

    private void initView(Context context) {

        // Methods such as loadUrl, backPressed and the register methods use mContainer without a
        // null check, so the layout must contain a WebViewContainer with this id.
        mContainer = (WebViewContainer) findViewById(R.id.container);

        mToolBar = (RelativeLayout) findViewById(R.id.tool_bar);
        mToolBarLeftLImageView = findViewById(R.id.left_l);
        mToolBarLeftRImageView = findViewById(R.id.left_r);
        mToolBarTitleTextView = findViewById(R.id.text_title);
        mToolBarRightLImageView = findViewById(R.id.right_l);
        mToolBarRightLCustomView = findViewById(R.id.right_custom);
        mToolBarRightRImageView = findViewById(R.id.right_r);
        mToolBarContainer = findViewById(R.id.tool_bar_container);
        mNightCoverWebView = findViewById(R.id.night_cover_web_view);
        mToolBarGraphicTitle = findViewById(R.id.tool_graphic_title);
        mToolBarGraphicTitleContainer = findViewById(R.id.tool_graphic_title_container);

        mActionBar = findViewById(R.id.action_tool_bar);
        mActionBarLeftLImageView = findViewById(R.id.action_left_l);
        mActionBarLeftRImageView = findViewById(R.id.action_left_r);
        mActionBarRightLCustomView = findViewById(R.id.action_right_custom);
        mActionBarRightRImageView = findViewById(R.id.action_right_r);
        mActionBarRightLImageView = findViewById(R.id.action_right_l);

        mActionBarGraphicTitle = findViewById(R.id.action_graphic_title);
        mActionBarGraphicTitleContainer = findViewById(R.id.action_graphic_title_container);

        mActionBarT = findViewById(R.id.action_tool_bar_t);
        mActionBarLeftTLImageView = findViewById(R.id.action_left_t_l);
        mActionBarLeftTRImageView = findViewById(R.id.action_left_t_r);
        mActionBarRightTLCustomView = findViewById(R.id.action_right_t_custom);
        mActionBarRightTRImageView = findViewById(R.id.action_right_t_r);
        mActionBarRightTLImageView = findViewById(R.id.action_right_t_l);
        mActionBarTGraphicTitle = findViewById(R.id.action_graphic_title_t);
        mActionBarTGraphicTitleContainer = findViewById(R.id.action_graphic_title_t_container);
        mActionBarTitleT = findViewById(R.id.action_title_t);

        mError =  findViewById(R.id.error);
        mErrorImage =  findViewById(R.id.error_image);
        mErrorMessage =  findViewById(R.id.error_message);
        mRetryText =  findViewById(R.id.text_retry);
        mNightCoverToolbarView =  findViewById(R.id.night_cover_toolbar_view);
        progressBar = findViewById(R.id.pb);
    }

    public View getToolBarContainer(){
        return mToolBarContainer;
    }

    public int getLayoutId(){
        return R.layout.neweb_sdk_default_webview;
    }

    public boolean usePreInit(){
        return false;
    }

    private void init() {
        mNavBarHeight = getContext().getResources().getDimensionPixelSize(R.dimen.neweb_sdk_view_toolbar_height);
        mStatusBarHeight = getStatusBarHeight();

        ViewGroup.LayoutParams params = mToolBar.getLayoutParams();
        // Example: with a 144 px nav bar and a 72 px status bar, each bar becomes 216 px tall with
        // 72 px of top padding.
        params.height = mNavBarHeight + mStatusBarHeight;
        mToolBar.setPadding(0, mStatusBarHeight, 0, 0);
        mToolBar.setLayoutParams(params);

        ViewGroup.LayoutParams actionBarParams = mActionBar.getLayoutParams();
        actionBarParams.height = mNavBarHeight + mStatusBarHeight;
        mActionBar.setPadding(0, mStatusBarHeight, 0, 0);
        mActionBar.setLayoutParams(actionBarParams);

        ViewGroup.LayoutParams actionBarTParams = mActionBarT.getLayoutParams();
        actionBarTParams.height = mNavBarHeight + mStatusBarHeight;
        mActionBarT.setPadding(0, mStatusBarHeight, 0, 0);
        mActionBarT.setLayoutParams(actionBarTParams);

        // Reacts only while mScroll is set. Every scroll event calls updateLiteNavBarShow, which
        // starts the fade if it is idle and notifies the updater each time.
        mContainer.setScrollChange(new ScrollChangeListenerImpl(this) {
            @Override
            public void onScrollChange(int w, int x, int y, int z) {
                if(mScroll){
                    scrollY = y;
                    if(scrollY > mLiteBarChangeHeight){
                        updateLiteNavBarShow(true);
                    } else if(scrollY <= mLiteBarChangeHeight){
                        updateLiteNavBarShow(false);
                    }
                }
            }
        });
        // Registers this view as the container's UIUpdater. From then on, progress, title, error
        // and custom-view callbacks arrive at the overrides below.
        mContainer.setUIUpdate(this);

        // Bridge handler for the page's setNavBar call. It stores the payload in mSetNavBar and
        // posts the update onto this view's message queue, so the work runs on the UI thread
        // instead of the bridge's calling thread.
        updateButtonProtocol = new BridgeEventHandler<SetNavBar>(){

            @Override
            public void handle(SetNavBar data, SchemeCallback schemeCallback) {

                mSetNavBar = data;

                DefaultWebView.this.post(new NavBarUpdateTask(new DefaultWebViewNavBarCallback(DefaultWebView.this), schemeCallback));
            }

            @Override
            public Class<SetNavBar> paramType() {
                return SetNavBar.class;
            }

        };

        // Registers updateButtonProtocol with the bridge, so it must run after that handler has
        // been created above.
        initHandleJs();

        // The animator field is built by its initializer before the constructor body runs, so it
        // can be configured here. Each run lasts 200 ms.
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With animated fraction f, fading the T bar in moves the main bar to at most 1-f
                // and the T bar to at least f. For example, at f = 0.25 the main bar is 0.75 and
                // the T bar 0.25. An alpha only changes in the direction of the current target.
                float alpha = animation.getAnimatedFraction();
                float alpha_animation;
                if(mShowT){
                    alpha_animation = 1 - alpha;
                    if(alpha_animation < mActionBarAlpha){
                        mActionBarAlpha = alpha_animation;
                        mActionBar.setAlpha(mActionBarAlpha);
                    }
                    if(alpha > mActionBarTAlpha){
                        mActionBarTAlpha = alpha;
                        mActionBarT.setAlpha(mActionBarTAlpha);
                    }
                } else {
                    alpha_animation = 1 - alpha;
                    if(alpha_animation < mActionBarTAlpha){
                        mActionBarTAlpha = alpha_animation;
                        mActionBarT.setAlpha(mActionBarTAlpha);
                    }
                    if(alpha > mActionBarAlpha){
                        mActionBarAlpha = alpha;
                        mActionBar.setAlpha(mActionBarAlpha);
                    }
                }
            }
        });
    }
    /**
     * Applies a page's setNavBar payload. It chooses the lite or standard layout from mIsLite,
     * colors it from the theme or the defaults, sets button icons and events, updates the night
     * covers and graphic titles, and finally the status bar flags. A null payload is logged and
     * ignored.
     */
    final void updateNavBar(SetNavBar setNavBar, final SchemeCallback schemeCallback){
        if(setNavBar == null){
            Logger2.e(TAG, "setNavBar, 格式错误");
            return;
        }
        // The alignment height is in dp and measured from the top of the screen. Example: 200 dp
        // at density 3 is 600 px; minus a 72 px status bar and a 144 px nav bar, the lite switch
        // happens at 384 px of scroll.
        if(setNavBar.getAlignementHeight() > 0){
            float mAlignementHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, setNavBar.getAlignementHeight(), HttpClientFactory.getContext().getResources().getDisplayMetrics());
            setLiteBarChangeHeight(mAlignementHeight - mStatusBarHeight - mNavBarHeight);
        }
        mHasTheme = setNavBar.getTheme() != null;
        mCustomButton = setNavBar.getButtons() != null;
        // When there is no theme, the short-circuit stops getTheme() from being dereferenced.
        mNavBarDayNight = !mHasTheme || TextUtils.isEmpty(setNavBar.getTheme().backgroundColor) && TextUtils.isEmpty(setNavBar.getTheme().titleColor);

        // Resets the right-button events before the branches below assign them, so no event from
        // an earlier payload survives.
        mRightREvent = PRESET_MENU;
        mRightLEvent = "";
        String graphicTitle = setNavBar.getGraphicTitleUrl();
        String graphicTitleAlt = setNavBar.getGraphicTitleAltUrl();

        // true when the bar is styled by the page rather than by the default day/night colors
        boolean isNightTheme;
        if(mIsLite){
            mToolBarContainer.setVisibility(View.GONE);

            mActionBar.setVisibility(mIsShowNaviBar ? View.VISIBLE : View.GONE);
            mActionBarT.setVisibility(mIsShowNaviBar ? View.VISIBLE : View.GONE);

            // With a theme, the lite layout enables scroll switching and immediately syncs to the
            // current scrollY, so the shown bar matches the page position before any new scroll.
            if(mHasTheme){
                mScroll = true;
                if(scrollY > mLiteBarChangeHeight){
                    updateLiteNavBarShow(true);
                } else if(scrollY <= mLiteBarChangeHeight){
                    updateLiteNavBarShow(false);
                }
                mActionBarT.setVisibility(View.VISIBLE);
                // Night default colors apply to the T bar only when night mode is on and the page
                // supports dark; otherwise the day defaults are used even at night.
                boolean fitDarkNight = mIsNight && mFitDark;

                int backgroundDefaultColor = fitDarkNight ? mToolbarBackgroundDefaultNightColor : mToolbarBackgroundDefaultColor;
                int titleDefaultColor = fitDarkNight ? mTitleDefaultNightColor : mTitleDefaultColor;

                    //如果theme中没有对应的样式数据则使用默认样式
                    if(TextUtils.isEmpty(setNavBar.getTheme().backgroundColor) && TextUtils.isEmpty(setNavBar.getTheme().titleColor)){
                        mActionBarT.setBackgroundColor(backgroundDefaultColor);
                        mActionBarTitleT.setVisibility(mUnShowTitle ? View.GONE : View.VISIBLE);
                        mActionBarTitleT.setTextColor(titleDefaultColor);
                    }else {

                        mActionBarT.setBackgroundColor(b2_2.a(backgroundDefaultColor, setNavBar.getTheme().backgroundColor));

                        // When titleVisible is false, the T title is hidden whatever mUnShowTitle
                        // says.
                        if(setNavBar.getTheme().titleVisible){
                            mActionBarTitleT.setVisibility(mUnShowTitle ? View.GONE : View.VISIBLE);
                            mActionBarTitleT.setTextColor(b2_2.a(titleDefaultColor, setNavBar.getTheme().titleColor));
                        }else {
                            mActionBarTitleT.setVisibility(View.GONE);
                        }
                    }

            }else {
                // Without a theme there is nothing to switch to, so the T bar is hidden, scroll
                // switching is turned off and the fade returns to the main bar.
                mActionBarT.setVisibility(View.GONE);

                mScroll = false;
                updateLiteNavBarShow(false);
            }

            // The updateButton flag selects iconAlt over icon. The main bar uses icon, and the T
            // bar uses iconAlt, but only when a theme exists.
            if(mCustomButton){

                updateButton(setNavBar, false, mActionBarLeftLImageView, mActionBarLeftRImageView, mActionBarRightRImageView, mActionBarRightLImageView,
                        mActionBarLeftLImageRes, mActionBarLeftRImageRes, mActionBarRightRImageRes, mActionBarMoreImgRes, mActionBarRefreshImgRes, mActionBarShareImgRes,mActionBarSearchImgRes);

                if(mHasTheme){

                    updateButton(setNavBar, true, mActionBarLeftTLImageView, mActionBarLeftTRImageView, mActionBarRightTRImageView, mActionBarRightTLImageView,
                            mActionBarTLeftLImageRes, mActionBarTLeftRImageRes, mActionBarTRightRImageRes, mActionBarTMoreImgRes, mActionBarTRefreshImgRes, mActionBarTShareImgRes,mActionBarTSearchImgRes);
                }
            }else {
                // Without custom buttons, each lite bar shows preset back, close and more icons,
                // and only the right-most button stays visible.
                mActionBarRightRImageView.setImageResource(mActionBarRightRImageRes);
                mActionBarLeftLImageView.setImageResource(mActionBarLeftLImageRes);
                mActionBarLeftRImageView.setImageResource(mActionBarLeftRImageRes);

                mActionBarRightRImageView.setVisibility(View.VISIBLE);
                mActionBarRightLImageView.setVisibility(View.GONE);

                if(mHasTheme){

                    mActionBarRightTRImageView.setImageResource(mActionBarTRightRImageRes);
                    mActionBarLeftTRImageView.setImageResource(mActionBarTLeftRImageRes);
                    mActionBarLeftTLImageView.setImageResource(mActionBarTLeftLImageRes);

                    mActionBarRightTRImageView.setVisibility(View.VISIBLE);
                    mActionBarRightTLImageView.setVisibility(View.GONE);
                }

                mRightREvent = PRESET_MENU;

            }
            // In lite mode the bar always counts as themed here, so at night the toolbar cover
            // shows unless the page supports dark.
            isNightTheme = true;
        }else {

            // Standard layout: the toolbar container replaces both lite bars and follows
            // mIsShowNaviBar.
            mToolBarContainer.setVisibility(mIsShowNaviBar ? View.VISIBLE : View.GONE);

            mActionBar.setVisibility(View.GONE);
            mActionBarT.setVisibility(View.GONE);

            if(mHasTheme){
                mToolBarContainer.setBackgroundColor(b2_2.a(mIsNight ? mToolBarNavBarBackgroundNightColor: mToolBarNavBarBackgroundColor, setNavBar.getTheme().backgroundColor));
                // The text title appears only when the theme allows it and no graphic title URL
                // was given.
                if(setNavBar.getTheme().titleVisible && TextUtils.isEmpty(graphicTitle)){
                    mToolBarTitleTextView.setVisibility(mUnShowTitle ? View.GONE : View.VISIBLE);
                    mToolBarTitleTextView.setTextColor(b2_2.a(mIsNight ? mToolBarTitleTextNightColor : mToolBarTitleTextColor, setNavBar.getTheme().titleColor));
                }else {
                    mToolBarTitleTextView.setVisibility(View.GONE);
            }
                isNightTheme = true;
            }else {
                mToolBarContainer.setBackgroundColor(mIsNight ? mToolBarNavBarBackgroundNightColor: mToolBarNavBarBackgroundColor);
                mToolBarTitleTextView.setTextColor(mIsNight ? mToolBarTitleTextNightColor : mToolBarTitleTextColor);
                isNightTheme = false;
            }


            if(!mCustomButton){
                // Night without a theme uses the night icon fields set by applyTheme. In every
                // other case, including night with a theme, the day drawables are used.
                mToolBarLeftLImageView.setImageResource(mIsNight && !isNightTheme ? mToolBarLeftLImageRes : R.drawable.neweb_sdk_toolbar_back);
                mToolBarLeftRImageView.setImageResource(mIsNight && !isNightTheme ? mToolBarLeftRImageRes : R.drawable.neweb_sdk_toolbar_close);
                mToolBarRightRImageView.setImageResource(mIsNight && !isNightTheme ? mToolBarRightRImageRes : R.drawable.neweb_sdk_toolbar_more);

                mToolBarRightLImageView.setVisibility(View.GONE);
                mToolBarRightRImageView.setVisibility(View.VISIBLE);

                mRightREvent = PRESET_MENU;
            }else {
                // Custom buttons on the standard toolbar read icon, not iconAlt, and mark the bar
                // as themed for the night cover below.
                updateButton(setNavBar, false, mToolBarLeftLImageView,mToolBarLeftRImageView,mToolBarRightRImageView,mToolBarRightLImageView,
                mToolBarLeftLImageRes, mToolBarLeftRImageRes, mToolBarRightRImageRes, mToolBarMoreImgRes, mToolBarRefreshImgRes, mToolBarShareImgRes,mToolBarSearchImgRes);
                isNightTheme = true;
            }
        }
        updateNightCoverTheme(mIsNight,mIsNight && isNightTheme);

        // A graphic title hides the text title of the standard toolbar and loads the same image
        // into both the toolbar and the main lite bar.
        if(!TextUtils.isEmpty(graphicTitle)){
            mToolBarTitleTextView.setVisibility(View.GONE);
            mToolBarGraphicTitleContainer.setVisibility(mUnShowTitle ? View.GONE : View.VISIBLE);
            mActionBarGraphicTitleContainer.setVisibility(mUnShowTitle ? View.GONE : View.VISIBLE);
            EngineManager.loadImage(mActionBarGraphicTitle, graphicTitle, 0);
            EngineManager.loadImage(mToolBarGraphicTitle, graphicTitle, 0);
        }else {
            mToolBarGraphicTitleContainer.setVisibility(View.GONE);
            mActionBarGraphicTitleContainer.setVisibility(View.GONE);
        }

        // The alternate graphic title applies only to the T bar and replaces its text title.
        if(!TextUtils.isEmpty(graphicTitleAlt)){
            mActionBarTitleT.setVisibility(View.GONE);
            mActionBarTGraphicTitleContainer.setVisibility(mUnShowTitle ? View.GONE : View.VISIBLE);
            EngineManager.loadImage( mActionBarTGraphicTitle, graphicTitleAlt, 0);
        }else {
            mActionBarTGraphicTitleContainer.setVisibility(View.GONE);
        }

        // Runs last; updateStatus also calls onNavBarUpdated, so the updater sees the finished
        // state.
        updateStatus(setNavBar);

    }

    /**
     * Sets the back and close icons from the payload, using iconAlt when the flag is true and icon
     * otherwise. An empty URL uses the bundled drawable; a non-empty one is loaded with that
     * drawable passed alongside. The optional list then fills the two right-hand buttons and their
     * events.
     */
    private void updateButton(SetNavBar setNavBar, boolean isNightTheme, ImageView leftLButton, ImageView leftRButton, ImageView rightRImageView, ImageView rightLImageView,
                              int leftLImageRes, int leftRImageRes, int rightRImgRes, int moreImgRes, int refreshImgRes, int shareImgRes, int searchImgRes) {
        String urlLeftL = "";
        if(setNavBar.getButtons().back != null)urlLeftL = !isNightTheme ? setNavBar.getButtons().back.icon: setNavBar.getButtons().back.iconAlt;
        if(TextUtils.isEmpty(urlLeftL)){
            leftLButton.setImageResource(leftLImageRes);
        }else {
            EngineManager.loadImage(leftLButton, urlLeftL, leftLImageRes);
        }
        String urlLeftR = "";
        if(setNavBar.getButtons().close != null)urlLeftR = !isNightTheme ? setNavBar.getButtons().close.icon: setNavBar.getButtons().close.iconAlt;
        if(TextUtils.isEmpty(urlLeftR)){
            leftRButton.setImageResource(leftRImageRes);
        }else {
            EngineManager.loadImage(leftRButton, urlLeftR, leftRImageRes);
        }

        // A null optional list keeps the preset menu button, while an empty list hides both right
        // buttons and clears both events. Otherwise the first entry drives the right-most button
        // and the second entry, if any, the one beside it.
        if(setNavBar.getButtons().optional == null){
            rightRImageView.setImageResource(rightRImgRes);
            rightRImageView.setVisibility(View.VISIBLE);
            rightLImageView.setVisibility(View.GONE);
            mRightREvent = PRESET_MENU;
            mRightLEvent = "";
        }else if(setNavBar.getButtons().optional.size() == 0){
            mRightREvent = "";
            mRightLEvent = "";
            rightRImageView.setVisibility(View.GONE);
            rightLImageView.setVisibility(View.GONE);
        }else {
            // moreImgRes is passed as the default icon, so an entry that names preset-menu shows
            // the more drawable.
            mRightREvent = updateButtonEvent(setNavBar.getButtons().optional.get(0), isNightTheme, rightRImageView, moreImgRes, refreshImgRes, shareImgRes, searchImgRes);
            if(setNavBar.getButtons().optional.size() > 1){
                mRightLEvent = updateButtonEvent(setNavBar.getButtons().optional.get(1), isNightTheme, rightLImageView, moreImgRes, refreshImgRes, shareImgRes, searchImgRes);
            }else {
                rightLImageView.setVisibility(View.GONE);
                mRightLEvent = "";
            }
        }

    }

    /**
     * Chooses the image and event for one right-side button and returns the event string. A null
     * entry hides the button and returns an empty string. An entry that yields no icon or action
     * text leaves the button unchanged and also returns an empty string.
     */
    private String updateButtonEvent(SetNavBar.Optional optionalButtonRight, boolean isNightTheme, ImageView rightRImageView, int rightRImgRes, int refreshImgRes, int shareImgRes, int searchImgRes) {
        String event = "";
        if(optionalButtonRight != null) {

            // Falls back from iconAlt to icon, then to action. Example: iconAlt empty, icon
            // "preset-share", action "x" gives the share drawable and the event "x".
            String urlRight = !isNightTheme ? optionalButtonRight.icon: optionalButtonRight.iconAlt;

            if (TextUtils.isEmpty(urlRight)) {
                urlRight = optionalButtonRight.icon;
                if(TextUtils.isEmpty(urlRight)){
                    urlRight = optionalButtonRight.action;
                }
            }

            if (!TextUtils.isEmpty(urlRight)) {
                    // preset-menu keeps the passed default icon. Share and search use their action
                    // when one is given, and otherwise their preset name; refresh always uses its
                    // preset name.
                    if ((PRESET_MENU).equals(urlRight)) {
                        event = PRESET_MENU;
                    } else if ((PRESET_SEARCH).equals(urlRight)){
                        rightRImgRes = searchImgRes;
                        event = TextUtils.isEmpty(optionalButtonRight.action) ? PRESET_SEARCH : optionalButtonRight.action;
                    }else if ((PRESET_SHARE).equals(urlRight)){
                        rightRImgRes = shareImgRes;
                        event = TextUtils.isEmpty(optionalButtonRight.action) ? PRESET_SHARE : optionalButtonRight.action;
                    }else if ((PRESET_REFRESH).equals(urlRight)){
                        rightRImgRes = refreshImgRes;
                        event = PRESET_REFRESH;
                    }else {
                        // Any other text is taken as an image URL, and the entry's action becomes
                        // the event.
                        rightRImgRes = 0;
                        event = optionalButtonRight.action;
                    }

                    // Records the custom icon URL for the bar being filled: the T bar when the
                    // flag is set, otherwise the main lite bar or the standard toolbar.
                    // setRightFreshAction and setRightShareAction reload it later.
                    if(rightRImgRes == 0){
                        if(isNightTheme){
                            mActionBarTReFreshIconUrl = urlRight;
                        }else{
                            if(mIsLite){
                                mActionBarReFreshIconUrl = urlRight;
                            }else {
                                mToolBarReFreshIconUrl = urlRight;
                            }
                        }
                        EngineManager.loadImage(rightRImageView, urlRight, rightRImgRes);
                    }else {
                        rightRImageView.setImageResource(rightRImgRes);
                    }

                rightRImageView.setVisibility(View.VISIBLE);
            }
        }else{
            rightRImageView.setVisibility(View.GONE);
        }
        return event;
    }

    /**
     * When the page has enabled pageBackConfirm, this sends handlePageBack to the page with a
     * callback that carries whether the tap was close. It then returns true so the caller skips
     * its own navigation.
     */
    private boolean onInterceptBackAndClose(boolean isClose) {
        if (mInterceptBackPress) {
            sendMessage("handlePageBack", "", new DefaultWebViewCallback(this, isClose));
            return true;
        }
        return false;
    }

    /**
     * Loads first so that mUrl is set, then forces applyTheme. That reparses the URL style and
     * drops any earlier setNavBar payload.
     */
    public void loadUrl(String url, boolean isNightTheme){
        mIsNight = isNightTheme;
        loadUrl(url);
        applyTheme(mIsNight, true);
    }

    /**
     * Starts a load through the container. Without network it shows the error page and reports a
     * failure. With network it resets progress, restarts the timeout, prepares offline resources
     * when they apply, and hands the URL to the web view and a LoadUrlTask.
     */
    public void loadUrl(String url){
        mUrl = url;
        if (!NetworkUtils.isNetworkAvailable()){
            onReceivedError(404, "无网络", url);
            if (mUpdater != null) {
                mUpdater.onLoadError();
            }
            updateTitle("网页无法打开");
            WebViewContainer container = mContainer;
            // Only the first offline failure records the URL and tags the web view with failure
            // code 1005. A later online load sees offlineUrl set and reports it.
            if (TextUtils.isEmpty(container.offlineUrl)) {
                container.offlineUrl = url;
                container.webView.trackAndLoadUrl(url);
                container.webView.setFailCode("1005");
            }
            return;
        }

        WebViewContainer container = mContainer;
        WebViewInterface webView = container.webView;
        if (webView != null) {
            webView.trackAndLoadUrl(url);
            // Reports the earlier offline failure with the same code, then clears offlineUrl so it
            // is reported once.
            if (!TextUtils.isEmpty(container.offlineUrl)) {
                container.webView.setFailCode("1005");
                container.webView.reportRender();
                container.offlineUrl = "";
            }
        }
        // Resets the container's progress, reload count and error flag, and shows the progress bar
        // at zero, before the new load begins.
        container.progress = 0;
        container.reloadCount = 0;
        container.hasError = false;
        WebViewContainer.UIUpdater uiUpdater = container.uiUpdater;
        if (uiUpdater != null) {
            uiUpdater.setProgress(0);
            container.uiUpdater.setProgressVisibility(View.VISIBLE);
            container.uiUpdater.setProgressAlpha(1.0F);
        }
        container.currentUrl = url;
        synchronized (container) {
            container.mainHandler.removeCallbacks(container.timeoutTask);
            // Replaces any pending timeout with a fresh one that fires 15000 ms (15 s) after this
            // call.
            container.mainHandler.postDelayed(container.timeoutTask, 15000);
        }
        // Drops any pending offline task and marks offline resources not ready. When an engine
        // exists, it is prepared and the offline task is posted after 3 ms; with no engine the
        // delay is 0 and no task is posted.
        if (OffLineResManager.getInstance().isOfflineUrl(container.currentUrl)) {
            synchronized (container) {
                container.mainHandler.removeCallbacks(container.offlineRunnable);
                container.offlineReady = false;
                WebPageHost engine = EngineManager.engine;
                int delay;
                if (engine == null) {
                    Logger2.e("NEWebCore", "NEEngine is null!");
                    delay = 0;
                } else {
                    engine.prepare();
                    delay = 3;
                }
                long delayMillis = delay;
                WebViewContainer.offlineDelay = delayMillis;
                if (delayMillis > 0L) {
                    container.mainHandler.postDelayed(container.offlineRunnable, delayMillis);
                }
            }
        }
        Logger2.i("WebViewContainer", NTESWebView.describeSession(container.webView) + " 开始加载url: " + url);
        WebViewInterface loadingWebView = container.webView;
        if (loadingWebView != null) {
            loadingWebView.loadUrl(url, 0L);
            // loadFinished is cleared right after the load starts, and the LoadUrlTask is
            // submitted and started only when a web view exists.
            container.loadFinished = false;
            TaskDispatcher.getInstance().submit(new LoadUrlTask(container, url)).start();
        }
        ViewPager viewPager = container.getViewPager();
        container.viewPager = viewPager;
        if (viewPager != null) {
            // Each call attaches a PageChangeListener bound to the container to whatever view
            // pager it reports.
            viewPager.addOnPageChangeListener(new PageChangeListener(container));
        }
    }

    /**
     * Tells the container about night mode, then reapplies the theme without forcing, so an
     * existing setNavBar payload is kept and reapplied.
     */
    public void applyTheme(boolean isNightTheme){
        if(mContainer != null)mContainer.setNight(isNightTheme);
        applyTheme(isNightTheme, false);
    }

    /**
     * preset-refresh reloads without the refresh button, and preset-menu goes to the host updater.
     * Share, search and any other event are sent to the page through doAction.
     */
    private void doToolBarRightEvent(String event) {
        switch (event){
            case "preset-refresh":
                reTryUrl(false);
                break;
            case "preset-share":
                doAction(event);
                break;
            case "preset-search":
                doAction(event);
                break;
            case "preset-menu":
                if(mUpdater != null)mUpdater.onMenuClick();
                break;
            default:
                doAction(event);
                break;
        }
    }

    /**
     * Recomputes dark support and the error styling, then rewrites every icon resource for the
     * night state. With foreExecute set or no page payload, it rebuilds the bar from the URL
     * query; otherwise it reapplies the stored payload through updateNavBar.
     */
    private void applyTheme(boolean isNightTheme, boolean foreExecute) {

        // Returns early when nothing has been loaded yet, so a theme set before loadUrl only
        // reaches the container.
        if(TextUtils.isEmpty(mUrl))return;
        mFitDark = isWebSitSupportFeature(mUrl, FILT_MODEL_DARK);

        mIsNight = isNightTheme;
        updateError();

        // Standard toolbar icons follow night mode alone, while both lite bars switch to night
        // icons only when the page also supports dark.
        mToolBarMoreImgRes = isNightTheme ? R.drawable.neweb_sdk_toolbar_more_night : R.drawable.neweb_sdk_toolbar_more;
        mToolBarShareImgRes = isNightTheme ? R.drawable.neweb_sdk_toolbar_share_night: R.drawable.neweb_sdk_toolbar_share;
        mToolBarSearchImgRes = isNightTheme ? R.drawable.neweb_sdk_toolbar_search_night: R.drawable.neweb_sdk_toolbar_search;
        mToolBarRefreshImgRes = isNightTheme ? R.drawable.neweb_sdk_toolbar_refresh_night: R.drawable.neweb_sdk_toolbar_refresh;

        mActionBarMoreImgRes = isNightTheme && mFitDark ? R.drawable.neweb_sdk_toolbar_more_night : R.drawable.neweb_sdk_toolbar_more;
        mActionBarShareImgRes = isNightTheme && mFitDark ? R.drawable.neweb_sdk_toolbar_share_night: R.drawable.neweb_sdk_toolbar_share;
        mActionBarSearchImgRes = isNightTheme && mFitDark ? R.drawable.neweb_sdk_toolbar_search_night: R.drawable.neweb_sdk_toolbar_search;
        mActionBarRefreshImgRes = isNightTheme && mFitDark ? R.drawable.neweb_sdk_toolbar_refresh_night: R.drawable.neweb_sdk_toolbar_refresh;

        mActionBarTMoreImgRes = isNightTheme && mFitDark ? R.drawable.neweb_sdk_toolbar_more_night : R.drawable.neweb_sdk_toolbar_more;
        mActionBarTShareImgRes = isNightTheme && mFitDark ? R.drawable.neweb_sdk_toolbar_share_night: R.drawable.neweb_sdk_toolbar_share;
        mActionBarTSearchImgRes = isNightTheme && mFitDark ? R.drawable.neweb_sdk_toolbar_search_night: R.drawable.neweb_sdk_toolbar_search;
        mActionBarTRefreshImgRes = isNightTheme && mFitDark ? R.drawable.neweb_sdk_toolbar_refresh_night: R.drawable.neweb_sdk_toolbar_refresh;

        mToolBarLeftLImageRes = isNightTheme ? R.drawable.neweb_sdk_toolbar_back_night : R.drawable.neweb_sdk_toolbar_back;
        mToolBarLeftRImageRes = isNightTheme ? R.drawable.neweb_sdk_toolbar_close_night : R.drawable.neweb_sdk_toolbar_close;
        mToolBarRightRImageRes = isNightTheme ? R.drawable.neweb_sdk_toolbar_more_night : R.drawable.neweb_sdk_toolbar_more;

        mActionBarTLeftLImageRes = isNightTheme && mFitDark ? R.drawable.neweb_sdk_toolbar_back_night : R.drawable.neweb_sdk_toolbar_back;
        mActionBarTLeftRImageRes = isNightTheme && mFitDark ? R.drawable.neweb_sdk_toolbar_close_night : R.drawable.neweb_sdk_toolbar_close;
        mActionBarTRightRImageRes = isNightTheme && mFitDark ? R.drawable.neweb_sdk_toolbar_more_night : R.drawable.neweb_sdk_toolbar_more;

        mActionBarLeftLImageRes = isNightTheme && mFitDark ? R.drawable.neweb_sdk_toolbar_back_night : R.drawable.neweb_sdk_toolbar_back;
        mActionBarLeftRImageRes = isNightTheme && mFitDark ? R.drawable.neweb_sdk_toolbar_close_night : R.drawable.neweb_sdk_toolbar_close;
        mActionBarRightRImageRes = isNightTheme && mFitDark ? R.drawable.neweb_sdk_toolbar_more_night : R.drawable.neweb_sdk_toolbar_more;

        //前者有样式重置调用，后者为无样式重置
        if(foreExecute || mSetNavBar == null){
            // Discards the page payload so that the URL style becomes the only source until the
            // page calls setNavBar again.
            mSetNavBar = null;
            // parse the navigation bar style from the "__wv_ns" / "n_tm" query parameters
            UrlParam urlParam = null;
            UrlParam parsedParam = null;
            try {
                // java.net.URL throws on strings it cannot parse; the catch below keeps whatever
                // had been parsed by then.
                String query = new URL(mUrl).getQuery();
                if (!TextUtils.isEmpty(query)) {
                    // A query containing the substring n_tm=ff selects lite-only mode with no
                    // theme before __wv_ns is even looked at.
                    if (!query.contains("n_tm=ff")) {
                        if (query.contains("__wv_ns=")) {
                            parsedParam = new UrlParam();
                            if (Uri.parse(mUrl).isHierarchical()) {
                                String navStyle = Uri.parse(mUrl).getQueryParameter("__wv_ns");
                                if (!TextUtils.isEmpty(navStyle)) {
                                    // Splits the style on underscores, with a limit of 20 parts.
                                    // Example: "l_ffffff_333333_1_d" gives 5 items: lite layout,
                                    // background "ffffff", title "333333", title visible because
                                    // the item is not "0", and a dark status bar because the item
                                    // is not "l".
                                    String[] items = navStyle.trim().split("_", 20);
                                    if (items.length < 4) {
                                        // Fewer than four items is rejected and logged, unless it
                                        // is exactly "l", which means lite-only with no theme.
                                        if (items.length != 1 || !TextUtils.equals(items[0], "l")) {
                                            Logger2.e("CommonUtils", mUrl + "参数不合法: 指定参数小于4个");
                                        } else {
                                            parsedParam.setLiteOnly(true);
                                            parsedParam.setNavDefBarMode(false);
                                            urlParam = parsedParam;
                                        }
                                    } else {
                                        parsedParam.setNavDefBarMode(!TextUtils.equals(items[0], "l"));
                                        parsedParam.setBackgroundColor(items[1]);
                                        parsedParam.setTitleColor(items[2]);
                                        parsedParam.setTitleVisible(!TextUtils.equals(items[3], "0"));
                                        // A fifth item sets both status bar flags; with six items
                                        // the sixth sets the T bar flag separately. Only "l", in
                                        // any case, marks a light status bar.
                                        if (items.length == 5) {
                                            parsedParam.setStatusBarFrontDark(!"l".equalsIgnoreCase(items[4]));
                                            parsedParam.setStatusBarFrontDarkT(!"l".equalsIgnoreCase(items[4]));
                                        } else if (items.length == 6) {
                                            parsedParam.setStatusBarFrontDark(!"l".equalsIgnoreCase(items[4]));
                                            parsedParam.setStatusBarFrontDarkT(!"l".equalsIgnoreCase(items[5]));
                                        }
                                        urlParam = parsedParam;
                                    }
                                } else {
                                    // A present but empty __wv_ns, or a non-hierarchical URL,
                                    // still yields a UrlParam with whatever defaults UrlParam has.
                                    urlParam = parsedParam;
                                }
                            } else {
                                urlParam = parsedParam;
                            }
                        }
                    } else {
                        parsedParam = new UrlParam();
                        parsedParam.setLiteOnly(true);
                        parsedParam.setNavDefBarMode(false);
                        urlParam = parsedParam;
                    }
                }
            } catch (Exception e) {
                Logger2.e("CommonUtils", e.toString());
                urlParam = parsedParam;
            }
            // No style at all (urlParam null) means the standard toolbar, no theme and dark status
            // bars. Lite-only means lite without a theme, which leaves scroll switching off.
            mHasTheme = urlParam != null && !urlParam.isLiteOnly();
            mIsLite = urlParam != null && !urlParam.isNavDefBarMode();
            mScroll = mIsLite && mHasTheme;
            mStatusBarFrontColorDark = urlParam == null || urlParam.isStatusBarFrontDark();
            mStatusBarFrontColorDarkT = urlParam == null || urlParam.isStatusBarFrontDarkT();
            //没有视图，所以我给它一个初始状态
            if(mIsLite){
                mToolBarContainer.setVisibility(View.GONE);

                mActionBar.setVisibility(mIsShowNaviBar ? View.VISIBLE : View.GONE);
                mActionBarT.setVisibility(mIsShowNaviBar ? View.VISIBLE : View.GONE);
            }else {
                mToolBarContainer.setVisibility(mIsShowNaviBar ? View.VISIBLE : View.GONE);

                mActionBar.setVisibility(View.GONE);
                mActionBarT.setVisibility(View.GONE);
            }

            // Only a themed style with its title flag off hides the titles; otherwise mUnShowTitle
            // decides.
            if(mHasTheme && urlParam != null && !urlParam.isTitleVisible()){
                mToolBarTitleTextView.setVisibility(View.GONE);
                mActionBarTitleT.setVisibility(View.GONE);
            }else {
                mToolBarTitleTextView.setVisibility(mUnShowTitle ? View.GONE : View.VISIBLE);
                mActionBarTitleT.setVisibility(mUnShowTitle ? View.GONE : View.VISIBLE);
            }
            if(mUpdater != null)mUpdater.onNavBarUpdated();

            // The toolbar night cover is shown only for a themed standard bar at night, and
            // updateNightCoverTheme hides it anyway when the page supports dark.
            updateNightCoverTheme(mIsNight, !mIsNight || mIsLite || !mHasTheme ? false : true);
            if(mIsLite && mHasTheme){
                // The URL stores colors without "#", so one is prepended. For the lite T bar the
                // day defaults are passed even at night.
                mActionBarT.setBackgroundColor(b2_2.a(mToolbarBackgroundDefaultColor, "#" + urlParam.getBackgroundColor()));
                mActionBarTitleT.setTextColor(b2_2.a(mTitleDefaultColor, "#" + urlParam.getTitleColor()));
            }

            if(mHasTheme && !mIsLite){
                mToolBarContainer.setBackgroundColor(b2_2.a(mIsNight ? mToolBarNavBarBackgroundNightColor: mToolBarNavBarBackgroundColor, "#" + urlParam.getBackgroundColor()));
                mToolBarTitleTextView.setTextColor(b2_2.a(mIsNight ? mToolBarTitleTextNightColor : mToolBarTitleTextColor, "#" + urlParam.getTitleColor()));

            }else {
                mToolBarContainer.setBackgroundColor(mIsNight ? mToolBarNavBarBackgroundNightColor: mToolBarNavBarBackgroundColor);
                mToolBarTitleTextView.setTextColor(mIsNight ? mToolBarTitleTextNightColor : mToolBarTitleTextColor);
            }

            // Resets the bars' back, close and more icons to the resources chosen above, undoing
            // custom icons from an earlier payload.
            mToolBarLeftLImageView.setImageResource(mToolBarLeftLImageRes);
            mToolBarLeftRImageView.setImageResource(mToolBarLeftRImageRes);
            mToolBarRightRImageView.setImageResource(mToolBarRightRImageRes);

            mActionBarLeftTLImageView.setImageResource(mActionBarTLeftLImageRes);
            mActionBarLeftTRImageView.setImageResource(mActionBarTLeftRImageRes);
            mActionBarRightTRImageView.setImageResource(mActionBarTRightRImageRes);

            mActionBarLeftLImageView.setImageResource(mActionBarLeftLImageRes);
            mActionBarLeftRImageView.setImageResource(mActionBarLeftRImageRes);
            mActionBarRightRImageView.setImageResource(mActionBarRightRImageRes);

        }else {
            // The page's payload wins over the URL style. The early return skips applyProgressBar,
            // so the progress bar keeps its current margin.
            updateNavBar(mSetNavBar, null);
            return;
        }
        applyProgressBar();

    }

    // In lite mode the progress bar sits below the status bar.
    private void applyProgressBar() {
        if(mIsLite){
            // The cast requires the progress bar's parent to be a RelativeLayout. The margin is
            // only ever added, never reset, when the view leaves lite mode.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)progressBar.getLayoutParams();
            params.topMargin = getStatusBarHeight();
            progressBar.setLayoutParams(params);
        }
    }

    /**
     * mode equal to "light", in any case, means a light foreground, and any other value means
     * dark. An empty modeAlt makes the T bar copy the main bar's setting.
     */
    private void updateStatus(SetNavBar setNavBar) {
        if(setNavBar.getStatusBar() != null){
            mStatusBarFrontColorDark = !"light".equalsIgnoreCase(setNavBar.getStatusBar().mode);
            if(TextUtils.isEmpty(setNavBar.getStatusBar().modeAlt)){
                mStatusBarFrontColorDarkT = mStatusBarFrontColorDark;
            }else {
                mStatusBarFrontColorDarkT = !"light".equalsIgnoreCase(setNavBar.getStatusBar().modeAlt);
            }

        }
        if(mUpdater != null)mUpdater.onNavBarUpdated();
    }
    /**
     * The web cover shows at night unless the page supports dark. The toolbar cover shows only
     * when defaultTheme is true and the page does not support dark.
     */
    private void updateNightCoverTheme(boolean isNightTheme, boolean defaultTheme){
        mNightCoverWebView.setVisibility((isNightTheme && !mFitDark)? View.VISIBLE : View.GONE);
        mNightCoverToolbarView.setVisibility(!defaultTheme || mFitDark ? View.GONE : View.VISIBLE);
    }

    /**
     * Tells whether the URL's __sf query parameter lists featureName among its
     * underscore-separated tokens. An empty URL, empty name, opaque URI or missing parameter gives
     * false.
     */
    private static boolean isWebSitSupportFeature(String url, @NonNull String featureName){

        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(featureName)){
            return false;
        }

        Uri parsedUri = Uri.parse(url);

        // Android's Uri.getQueryParameter throws UnsupportedOperationException for opaque URIs
        // such as "mailto:x", so they are ruled out first.
        if(parsedUri.isOpaque())return false;
        String feature = parsedUri.getQueryParameter(FILT_MODEL_SUPPORT_FUTURE);

        if(TextUtils.isEmpty(feature)){
            return false;
        } else {
            // Example: "__sf=d_x" splits into "d" and "x", so the "d" feature matches. Tokens
            // compare exactly and are case-sensitive.
            String[] supportItems = feature.split("_");
            for(String item : supportItems){
                if(featureName.equals(item)){
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Custom icon URLs recorded by updateButtonEvent, one per bar. setRightFreshAction and
     * setRightShareAction load them instead of the bundled drawables when they are set.
     */
    private String mActionBarReFreshIconUrl;
    private String mActionBarTReFreshIconUrl;
    private String mToolBarReFreshIconUrl;

    /**
     * Only page position 0 updates cangoback. The close buttons are shown once back navigation
     * becomes possible, unless hideBackAndCloseView ran; this method never hides them.
     */
    @Override
    public void onUpdateBackForward(int position, boolean canGoBack) {
        if(position == 0){
            cangoback = canGoBack;
            if(canGoBack && mIsShowBackAndCloseViewShow){
                mToolBarLeftRImageView.setVisibility(View.VISIBLE);
                mActionBarLeftRImageView.setVisibility(View.VISIBLE);
                mActionBarLeftTRImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    boolean mInterceptBackPress = false;//该 H5 页面是否拦截返回事件回调给 native

    @Override
    public void onReceivedTitle(String title) {
        updateTitle(title);
    }

    public void updateTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            if (title.startsWith("http://") || title.startsWith("https://")) {
                return;
            }
        }

        setTitle(title);
    }

    public void setTitle(String title){
        mTitle = title;

        // Caps each title at its bar width minus 77 dp on each side. Example: density 2 makes 77
        // dp 154 px, so a 1080 px bar allows 1080 - 308 = 772 px. Before layout, getWidth()
        // returns 0.
        mActionBarTitleT.setMaxWidth(mActionBar.getWidth() - 2 * (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 77, HttpClientFactory.getContext().getResources().getDisplayMetrics()));
        mToolBarTitleTextView.setMaxWidth(mToolBar.getWidth() - 2 * (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 77, HttpClientFactory.getContext().getResources().getDisplayMetrics()));

        mActionBarTitleT.setText(title);
        mToolBarTitleTextView.setText(title);
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    /**
     * Drives the lite bar cross-fade from 0 to 1. updateLiteNavBarShow starts it, and the listener
     * set in init reads mShowT on every frame.
     */
    private ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        mIsCurrentPageError = true;
        // 显示错误页面
        mError.setVisibility(VISIBLE);
        mContainer.setVisibility(GONE);
        progressBar.setVisibility(GONE);

        if (null != mUpdater) {
            mUpdater.onLoadError();
        }
        mInterceptBackPress = false;
    }

    @Override
    public void onPageStarted(WebViewInterface view, String url) {
        mFitDark = isWebSitSupportFeature(url, FILT_MODEL_DARK);
        updateError();
    }

    @Override
    public void onPageFinished(WebViewInterface view, String url, boolean state) {
        if(state){
            //加载完毕，显示正常布局
            mContainer.setVisibility(VISIBLE);
            mError.setVisibility(GONE);
        }
        if(mUpdater != null){
            mUpdater.onPageLoaded();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
        //如果有的话
        if (mContainer != null) {
            WebViewContainer webViewContainer = getWebVeiwContainer();
            webViewContainer.setOnTouchListener(l);
        }
    }

    public WebViewContainer getWebVeiwContainer(){
        return mContainer;
    }

    private boolean mFitDark = false;
    /**
     * Styles the error page, retry button, progress bar and background for night only when the
     * page supports dark. It then recomputes the night covers with the same rule applyTheme uses
     * for the URL style.
     */
    private void updateError() {
        boolean fitDarkAndInNightTheme = mIsNight && mFitDark;
        if(mError != null)mError.setBackgroundColor(getResources().getColor(fitDarkAndInNightTheme ? R.color.neweb_sdk_night_white:R.color.neweb_sdk_white));
        if(mErrorImage != null)mErrorImage.setImageResource(fitDarkAndInNightTheme ? R.drawable.neweb_sdk_night_news_base_empty_error_net_img : R.drawable.neweb_sdk_empty_error_net_img);
        if(mErrorMessage != null)mErrorMessage.setTextColor(getResources().getColor(fitDarkAndInNightTheme?R.color.neweb_sdk_night_error_message_text_color:R.color.neweb_sdk_error_message_text_color));
        if(mRetryText != null){
            mRetryText.setTextColor(getResources().getColor(fitDarkAndInNightTheme?R.color.neweb_sdk_night_retry_text_color:R.color.neweb_sdk_retry_text_color));
            mRetryText.setBackgroundResource(fitDarkAndInNightTheme?R.drawable.neweb_sdk_night_btn_white_selector:R.drawable.neweb_sdk_btn_white_selector);
        }
        if(progressBar != null)progressBar.setProgressDrawable(getResources().getDrawable(fitDarkAndInNightTheme?R.drawable.neweb_sdk_night_webview_progress_default_bg:R.drawable.neweb_sdk_webview_progress_default_bg));
        // A transparent view keeps color 0 as its background whatever the theme.
        setBackgroundColor(mTransparent ? 0 : getResources().getColor(fitDarkAndInNightTheme ? R.color.neweb_sdk_night_white : R.color.neweb_sdk_white));
        updateNightCoverTheme(mIsNight, !mIsNight || mIsLite || !mHasTheme ? false : true);
    }

    @Override
    public void onUIHideCustomView() {
        this.setKeepScreenOn(false);

        if (mWebCustomView == null) {
            return;
        }

        if(getContext() instanceof Activity)((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if(mUpdater != null)mUpdater.onFullScreenChanged();
        if(mContainer.getViewPager() instanceof H5ViewPager)((H5ViewPager) mContainer.getViewPager()).setCanScroll(true);

        mIsFullScreen = false;
        mWebCustomViewLayout.removeView(mWebCustomView);
        mWebCustomView = null;
        mWebCustomViewLayout.setVisibility(View.GONE);
        mCustomViewCallback.onCustomViewHidden();
    }

    @Override
    public void onUIShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        this.setKeepScreenOn(true);

        // A second request while one view is shown is refused at once through its own callback.
        if (mWebCustomView != null){
            callback.onCustomViewHidden();
            return;
        }

        mWebCustomViewLayout.bringToFront();
        if(getContext() instanceof Activity)((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if(mUpdater != null)mUpdater.onFullScreenChanged();
        if(mContainer.getViewPager() instanceof H5ViewPager)((H5ViewPager) mContainer.getViewPager()).setCanScroll(false);

        mIsFullScreen = true;
        mWebCustomView = view;
        mCustomViewCallback = callback;

        mWebCustomViewLayout.addView(mWebCustomView);
        mWebCustomViewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows progress and hides the error page. When the container has no URL yet, it runs a full
     * loadUrl of mUrl; otherwise it asks the container to reload.
     */
    public void reTryUrl(boolean showRefreshButton){
        setProgressVisibility(View.VISIBLE);
        mError.setVisibility(GONE);

        if (TextUtils.isEmpty(mContainer.getUrl())) {
            loadUrl(mUrl);
        } else {
            mContainer.reloadPage(showRefreshButton);
        }
    }

    public void setRetryText(String text){
        mRetryText.setText(text);
    }

    public void setRetryTextBackground(int resId){
        mRetryText.setBackgroundResource(resId);
    }

    public void setErrorMessageText(String text){
        mErrorMessage.setText(text);
    }

    public void setErrorMessageText(int msgId){
        mErrorMessage.setText(msgId);
    }

    public void setRetryText(int msgId){
        mRetryText.setText(msgId);
    }

    public void setToolBarBackpressImage(int resId) {
        mToolBarLeftLImageView.setImageResource(resId);
    }

    public void setToolBarCloseImage(int resId) {
        mToolBarLeftRImageView.setImageResource(resId);
    }

    public enum MenuType {
        REFRESH, SHARE, MORE, SEARCH;
    }

    /**
     * A resource id of 0 is ignored. Only the standard toolbar's fields change, and the next
     * applyTheme overwrites them.
     */
    public void setToolBarMenuImage(MenuType menuType, int resId) {
        if(0 == resId){return;}
        switch (menuType) {
            case REFRESH:
                mToolBarRefreshImgRes = resId;
                break;
            case SHARE:
                mToolBarShareImgRes = resId;
                break;
            case MORE:
                mToolBarMoreImgRes = resId;
                break;
            case SEARCH:
                mToolBarSearchImgRes = resId;
                break;
            default:
                break;
        }
    }

    /**
     * Colors the main lite bar and the toolbar container but not the T bar. The next updateNavBar
     * or URL-driven applyTheme repaints the toolbar container.
     */
    public void setToolBarBackgroundColor(int color){
        mActionBar.setBackgroundColor(color);
        mToolBarContainer.setBackgroundColor(color);
    }

    public void setTitleSize(int size){
        mActionBarTitleT.setTextSize(size);
        mToolBarTitleTextView.setTextSize(size);
    }

    public void setTitleColor(int color){
        mActionBarTitleT.setTextColor(color);
        mToolBarTitleTextView.setTextColor(color);
    }

    /**
     * Applies to the standard toolbar title only; the lite T title keeps its typeface.
     */
    public void setTitleTypeface(Typeface typeface){
        mToolBarTitleTextView.setTypeface(typeface);
    }

    @Override
    public void setProgressVisibility(int visibility) {
        if(progressBar != null) {
            if (!mIsShowPB) {
                progressBar.setVisibility(GONE);
            } else {
                progressBar.setVisibility(visibility);
            }
        }
    }

    @Override
    public void setProgressAlpha(float alpha) {
        if(progressBar != null) {
            progressBar.setAlpha(alpha);
        }
    }

    @Override
    public void setProgress(int newProgress) {
        if(progressBar != null) {
            progressBar.setProgress(newProgress);
        }
    }

    /**
     * Resumes the web view and reports the "active" state to the container; nothing happens when
     * no web view exists yet.
     */
    public void onResume() {
        WebViewContainer webViewContainer = mContainer;
        if(webViewContainer != null){
            WebViewInterface webView = webViewContainer.webView;
            if (webView != null) {
                webView.onResume();
                webViewContainer.updateWebViewState("active", false);
            }
        }
    }

    public void onPause() {
        WebViewContainer webViewContainer = mContainer;
        if(webViewContainer != null){
            WebViewInterface webView = webViewContainer.webView;
            if (webView != null) {
                webView.onPause();
                webViewContainer.updateWebViewState("inactive", false);
            }
        }
    }

    @Override
    public void onReady(WebViewInterface view) {

    }

    /**
     * mTransparent makes updateError paint the background with 0 from now on, and the container's
     * web view is made transparent too.
     */
    public void setWebViewTransparent() {
        mTransparent = true;
        View root = findViewById(R.id.root);
        if (root != null) {
            root.setBackgroundColor(Color.TRANSPARENT);
        }

        if (mContainer != null) {
            mContainer.setWebViewTransparent();
        }
    }

    /**
     * Empty scripts, or no web view yet, are dropped silently rather than queued.
     */
    public void loadJs(String javascript) {
        if (mContainer == null || TextUtils.isEmpty(javascript) || mContainer.webView == null) {
            return;
        }
        mContainer.webView.evaluateScript(javascript);
    }

    /**
     * Stores the handler and tag on the container before the checks, so they are recorded even
     * when no web view exists to receive them now.
     */
    public void addJavascriptInterface(OblaZaJsBridge pageHandler,String tag) {
        if(mContainer != null){
            mContainer.pageHandler = pageHandler;
            mContainer.pendingUrl = tag;
            if (mContainer.webView == null || pageHandler == null || TextUtils.isEmpty(tag)) {
                return;
            }
            mContainer.webView.addJavascriptInterface(pageHandler,tag);
        }
    }
    public void setFileChooser(WebViewContainer.FileChooser fileChooser) {
        if(mContainer != null)mContainer.setFileChooser(fileChooser);
    }

    @Override
    public void onReceivedRightGestureEnable(boolean enable){
        if(mUpdater != null && !mIsFullScreen){
            mRightGestureBeforeFullScreen = enable;
            mUpdater.onFullScreenChanged();
        }
    }

    public void setWebViewLongClickListener(WebViewContainer.WebViewLongClickCallback l) {
        if(mContainer != null){
            mContainer.setWebViewOnLongClickListener(l);
        }
    }

    /**
     * Returns true when the press was handled here or by the page. In full screen the press is
     * consumed without leaving full screen; otherwise the page may intercept, and then the
     * container handles it.
     */
    public boolean backPressed() {
        if(mIsFullScreen){
            Logger2.i(TAG, "全屏视频下返回");
            return true;
        }
        if (onInterceptBackAndClose(false)) {
            return true;
        }

        Logger2.i(TAG, "执行回退操作");
        return mContainer.handleBackPressed();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if(vid == R.id.left_l || vid == R.id.action_left_l || vid == R.id.action_left_t_l) {
            Logger2.i(TAG, "导航栏back键 onclick");
            if(!onInterceptBackAndClose(false)){
                if(cangoback){
                    mContainer.handleBackPressed();
                }else {
                    finishWebView();
                }
            }
        } else if(vid == R.id.left_r || vid == R.id.action_left_r || vid == R.id.action_left_t_r){
            Logger2.i(TAG, "导航栏close键 onclick");
            if(!onInterceptBackAndClose(true)){
                finishWebView();
            }
        } else if (vid == R.id.text_retry) {
            Logger2.i(TAG, "错误页retry键 onclick");
            reTryUrl(true);
            // Without network, reTryUrl has already shown the error again, so the error flag stays
            // set.
            if(!NetworkUtils.isNetworkAvailable()){
                return;
            }
            mIsCurrentPageError = false;
        }else if(vid == R.id.right_r || vid == R.id.action_right_r || vid == R.id.action_right_t_r){
            rightREvent();
        }else if(vid == R.id.right_l || vid == R.id.action_right_l || vid == R.id.action_right_t_l){
            rightLEvent();
        }else if(vid == R.id.right_custom || vid == R.id.action_right_custom || vid == R.id.action_right_t_custom){
            if(mUpdater != null)mUpdater.onCustomViewClick();
        }

    }

    private void rightLEvent() {
        if(!TextUtils.isEmpty(mRightLEvent))doToolBarRightEvent(mRightLEvent);
    }

    private void rightREvent() {
        if(!TextUtils.isEmpty(mRightREvent))doToolBarRightEvent(mRightREvent);

    }

    /**
     * Switches the right-most button to refresh. Lite bars load the recorded custom URL or the
     * bundled refresh icon; the standard toolbar uses its themed refresh resource.
     */
    public void setRightFreshAction(){
        if(mIsLite){
            if(TextUtils.isEmpty(mActionBarReFreshIconUrl)){
                mActionBarRightRImageView.setImageResource(R.drawable.neweb_sdk_toolbar_refresh);
            }else {
                EngineManager.loadImage(mActionBarRightRImageView, mActionBarReFreshIconUrl, R.drawable.neweb_sdk_toolbar_refresh);
            }
            if(TextUtils.isEmpty(mActionBarTReFreshIconUrl)){
                mActionBarRightTRImageView.setImageResource(R.drawable.neweb_sdk_toolbar_refresh);
            }else {
                EngineManager.loadImage(mActionBarRightTRImageView, mActionBarTReFreshIconUrl, R.drawable.neweb_sdk_toolbar_refresh);
            }
        }else {
            if(TextUtils.isEmpty(mToolBarReFreshIconUrl)){
                mToolBarRightRImageView.setImageResource(mToolBarRefreshImgRes);
            }else {
                EngineManager.loadImage(mToolBarRightRImageView, mToolBarReFreshIconUrl, mToolBarRefreshImgRes);
            }
        }
        mRightREvent = PRESET_REFRESH;
    }

    /**
     * Switches the right-most button to share and makes it visible. A recorded custom icon URL is
     * loaded first if one exists, with the share drawable as the fallback.
     */
    public void setRightShareAction(){
        if(mIsLite){
            mActionBarRightRImageView.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(mActionBarReFreshIconUrl)){
                mActionBarRightRImageView.setImageResource(R.drawable.neweb_sdk_toolbar_share);
            }else {
                EngineManager.loadImage(mActionBarRightRImageView, mActionBarReFreshIconUrl, R.drawable.neweb_sdk_toolbar_share);
            }
            if(TextUtils.isEmpty(mActionBarTReFreshIconUrl)){
                mActionBarRightTRImageView.setImageResource( R.drawable.neweb_sdk_toolbar_share);
            }else {
                EngineManager.loadImage(mActionBarRightTRImageView, mActionBarTReFreshIconUrl, R.drawable.neweb_sdk_toolbar_share);
            }
        }else {

            mToolBarRightRImageView.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(mToolBarReFreshIconUrl)){
                mToolBarRightRImageView.setImageResource(mToolBarShareImgRes);
            }else {
                EngineManager.loadImage(mToolBarRightRImageView, mToolBarReFreshIconUrl, mToolBarShareImgRes);
            }

        }
        mRightREvent = PRESET_SHARE;
    }

    /**
     * Hides the right-most button of whichever layout is active and clears its event, so a tap
     * does nothing.
     */
    public void setRightNoAction(){
        if(mIsLite){
            mActionBarRightRImageView.setVisibility(View.GONE);
            mActionBarRightTRImageView.setVisibility(View.GONE);
        }else {

            mToolBarRightRImageView.setVisibility(View.GONE);
        }
        mRightREvent = "";
    }

    /**
     * Sends handleNavButtonTap to the page with a map like {"action": "preset-share"} and expects
     * no reply.
     */
    public void doAction(String event){
        HashMap<String, String> nParamInfo = new HashMap<>();
        nParamInfo.put("action", event);
        sendMessageOnly("handleNavButtonTap", nParamInfo);
    }

    /**
     * Moves any custom toolbar view into the right-side container of the bar being shown and sets
     * the fade target. It starts the animator only if it is idle, and notifies the host on every
     * call.
     */
    public final void updateLiteNavBarShow(boolean t){
        if(mCustomView != null){
            if(t){
                // The view is moved only if it is not already in the target container, and it is
                // first detached from its current parent, because a view can have only one parent.
                if(mActionBarRightTLCustomView.indexOfChild(mCustomView) < 0){
                    if(mCustomView.getParent() instanceof ViewGroup){
                        ((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
                    }
                    mActionBarRightTLCustomView.addView(mCustomView);
                }
            }else {
                if(mActionBarRightLCustomView.indexOfChild(mCustomView) < 0){
                    if(mCustomView.getParent() instanceof ViewGroup){
                        ((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
                    }
                    mActionBarRightLCustomView.addView(mCustomView);
                }
            }
        }
        mShowT = t;

        // Makes the T bar clickable only while it is the shown bar.
        mActionBarT.setClickable(t);

        // A running animation is not restarted; its listener reads mShowT on each frame and
        // follows the new target.
        if(!animator.isRunning()){
            animator.start();
        }
        if(mUpdater != null)mUpdater.onNavBarUpdated();
    }

    public void setLiteBarChangeHeight(float liteBarChangeHeight) {
        mLiteBarChangeHeight = liteBarChangeHeight;

    }

    /**
     * Host callbacks for load results, bar changes, menu and custom-view taps, and full-screen
     * changes. Each call site checks for a null updater first.
     */
    public interface WebViewUpdater {
        void onPageLoaded();

        void onLoadError();

        void onNavBarUpdated();

        void onMenuClick();

        void onCustomViewClick();

        void onFullScreenChanged();
    }


    /**
     * Registers a handler on the container's bridge for a topic and source; nothing is registered
     * when the bridge is null.
     */
    public void registerHandleTransfer(String topic, String from, BridgeEventHandler h) {
        WebProtocolRouter engineProtocolRouter = mContainer.nativeBridge;
        if(engineProtocolRouter != null)engineProtocolRouter.registerHandler(topic, from, h);
    }

    private void initHandleJs() {
        registerHandleTransfer("setNavBar","common", updateButtonProtocol);
    }

    /**
     * Adds a handler under a path in the bridge's domain router. Empty paths or a missing bridge
     * are ignored.
     */
    public void registerHandle(String path, BridgeHandler handler) {
        WebProtocolRouter engineProtocolRouter = mContainer.nativeBridge;
        if(engineProtocolRouter != null && !TextUtils.isEmpty(path))engineProtocolRouter.domainRouter.handlers.put(path, handler);
    }

    /**
     * Appends a general handler to the bridge's protocol registry; null handlers and a missing
     * bridge are ignored.
     */
    public void registerHandleOther(BridgeHandler handler) {
        WebProtocolRouter engineProtocolRouter = mContainer.nativeBridge;
        if(engineProtocolRouter != null && handler != null)engineProtocolRouter.protocolRegistry.handlers.add(handler);
    }

    public <T, C> void sendMessage(String name, T data, SchemeHandler<C> callback) {
        mContainer.sendMessage(name, data, callback);
    }

    public <T> void sendMessageOnly(String name, T data) {
        mContainer.sendMessage(name, data, null);
    }

    /**
     * Registers getTopBarHeight, which tells the page the bar sizes in dp, and pageBackConfirm,
     * which turns back interception on or off.
     */
    private void initDefaultViewProtocol(){
        WebProtocolRouter topBarRouter = mContainer.nativeBridge;
        BridgeEventHandler topBarHeightHandler = new BridgeEventHandler() {
            @Override
            public void handle(Object data, SchemeCallback schemeCallback) {
                HashMap<String, Integer> r = new HashMap<>();
                // Pixels are converted to dp and rounded half up. Example: 75 px at density 3 is
                // 25.0, and adding 0.5 then truncating gives 25.
                r.put("statusBarHeight", (int) (mStatusBarHeight / HttpClientFactory.getContext().getResources().getDisplayMetrics().density + 0.5f));
                r.put("navBarHeight", (int) (mNavBarHeight / HttpClientFactory.getContext().getResources().getDisplayMetrics().density + 0.5f));
                schemeCallback.onSuccess(r);
            }

            @Override
            public Class paramType() {
                return null;
            }
        };
        if(topBarRouter != null)topBarRouter.registerHandler("getTopBarHeight", "", topBarHeightHandler);

        WebProtocolRouter backConfirmRouter = mContainer.nativeBridge;
        BridgeEventHandler backConfirmHandler = new BridgeEventHandler<NEPageBackConfirm>() {
            @Override
            public void handle(NEPageBackConfirm data, SchemeCallback schemeCallback) {
                // A null payload turns interception off.
                mInterceptBackPress = data != null && data.isEnable();
            }

            @Override
            public Class<NEPageBackConfirm> paramType() {
                return NEPageBackConfirm.class;
            }
        };
        if(backConfirmRouter != null)backConfirmRouter.registerHandler("pageBackConfirm", "", backConfirmHandler);
    }

    /**
     * Destroys the container, then empties the custom view's parent by removing every child from
     * it, not only the custom view.
     */
    public void destroy(){
        if(mContainer != null)mContainer.destroy();
        if(mCustomView != null && mCustomView.getParent() instanceof ViewGroup){
            ((ViewGroup) mCustomView.getParent()).removeAllViews();
            mCustomView = null;
        }
    }

    /**
     * Reads the platform's status_bar_height dimension. It returns -1 when the resource is not
     * found, and init then uses that value in the bar heights.
     */
    private int getStatusBarHeight(){
        int statusBarHeight = -1;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public void updateWebViewState(String state, boolean needCallbackWebView) {
        if(mContainer != null)mContainer.updateWebViewState(state, needCallbackWebView);
    }

    public FinishWebViewListener mFinishWebViewListener;

      public interface FinishWebViewListener {
          void onFinish();
      }

    /**
     * Marks the web view's end time immediately but defers the close to the message queue. A
     * FinishWebViewListener, when set, replaces finishing the hosting Activity.
     */
    public final void finishWebView(){
        Logger2.i(TAG, "close webview");
        if(mContainer.webView != null)mContainer.webView.markEndTime();
        post(new Runnable() {
            @Override
            public void run() {
                if(mFinishWebViewListener != null)mFinishWebViewListener.onFinish();
                else if(getContext() instanceof Activity)((Activity) getContext()).finish();
            }
        });
    }

    /**
     * Setting the same view again does nothing; a different one replaces the old view, which is
     * detached first. In lite mode the view goes to the T bar when the page is scrolled past the
     * threshold with a theme, and otherwise to the main bar.
     */
    public void setToolbarCustomView(View customView) {
        if(customView == mCustomView)return;
        if(mCustomView != null){
            if(mCustomView.getParent() instanceof ViewGroup)((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
        }
        mCustomView = customView;

        if(mIsLite){
            if(scrollY > mLiteBarChangeHeight && mHasTheme){
                mActionBarRightTLCustomView.addView(customView);
            }else {
                mActionBarRightLCustomView.addView(customView);
            }
            mActionBarRightTLCustomView.setVisibility(VISIBLE);
            mActionBarRightLCustomView.setVisibility(VISIBLE);
        }else {
            mToolBarRightLCustomView.addView(customView);
            mToolBarRightLCustomView.setVisibility(VISIBLE);
        }
    }

    public String getUrl(){
        return mUrl;
    }

    /**
     * Hiding clears every text and graphic title at once. Showing only updates the flag, and the
     * titles come back when a stored setNavBar is reapplied or the next URL-driven applyTheme
     * runs.
     */
    public void setTitleShow(boolean show) {
        mUnShowTitle = !show;
        if(mUnShowTitle){

            mToolBarGraphicTitleContainer.setVisibility(View.GONE);
            mToolBarTitleTextView.setVisibility(View.GONE);

            mActionBarGraphicTitleContainer.setVisibility(View.GONE);
            mActionBarTitleT.setVisibility(View.GONE);
            mActionBarTGraphicTitleContainer.setVisibility(View.GONE);

        }
        if(mSetNavBar != null)updateNavBar(mSetNavBar, null);
    }

    public void hideProgressBar(){
        mIsShowPB = false;
        progressBar.setVisibility(GONE);
    }

    /**
     * Hides all three bars and records it, so later layout changes that read mIsShowNaviBar keep
     * them hidden.
     */
    public void hideNaviBar(){
        mIsShowNaviBar = false;
        mToolBarContainer.setVisibility(GONE);
        mActionBar.setVisibility(GONE);
        mActionBarT.setVisibility(GONE);
    }

    public void hideBackAndCloseView(){
        mIsShowBackAndCloseViewShow = false;
        mToolBarLeftLImageView.setVisibility(GONE);
        mToolBarLeftRImageView.setVisibility(GONE);

        mActionBarLeftLImageView.setVisibility(GONE);
        mActionBarLeftRImageView.setVisibility(GONE);
        mActionBarLeftTLImageView.setVisibility(GONE);
        mActionBarLeftTRImageView.setVisibility(GONE);
    }

    public boolean isLite(){
        return mIsLite;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Toggle the window's fullscreen flags with the screen orientation
        if(getContext() instanceof Activity){
            switch (newConfig.orientation){
                case Configuration.ORIENTATION_PORTRAIT://1
                    ((Activity)getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ((Activity)getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE://2
                    ((Activity)getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    ((Activity)getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    break;
                default:break;
            }
        }
    }

}
