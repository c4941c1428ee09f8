/*
 * Holds int constants for view ids. Each is a compile-time constant that the compiler copies into
 * every class that references it, so a changed value here reaches only code that is compiled
 * again. The class is final and has a private constructor, so it serves only as a namespace for
 * these fields.
 */
package com.netease;

/**
 * The dollar sign in the name is the JVM separator for nested classes, so a nested class id inside
 * a class com.netease.R would have this same binary name, and the two could not coexist on one
 * classpath.
 */
public final class R$id {
    /**
     * Values rise strictly as the names go in ASCII order, with gaps between runs, so no two
     * fields share a value; for example, content_layout is 0x7f0a00d0 and content_textview, the
     * next name, is 0x7f0a00d1.
     */
    public static final int action = 0x7f0a0032;
    public static final int allsize_textview = 0x7f0a0061;
    public static final int appsize_textview = 0x7f0a0069;
    public static final int cancel_bg = 0x7f0a00a7;
    public static final int cancel_imageview = 0x7f0a00a9;
    public static final int content_layout = 0x7f0a00d0;
    public static final int content_textview = 0x7f0a00d1;
    public static final int divider = 0x7f0a00fb;
    public static final int download_info_progress = 0x7f0a00fd;
    public static final int enable_service_text = 0x7f0a0110;
    /**
     * From here through the field holding 0x7f0a0190, the 52 values are consecutive, one per name
     * in ASCII order. Underscore sorts after capital letters, which is why
     * getui_notification__style2_title follows getui_notification_L_time.
     */
    public static final int getui_big_bigtext_defaultView = 0x7f0a015d;
    public static final int getui_big_bigview_defaultView = 0x7f0a015e;
    public static final int getui_big_defaultView = 0x7f0a015f;
    public static final int getui_big_default_Content = 0x7f0a0160;
    public static final int getui_big_imageView_headsup = 0x7f0a0161;
    public static final int getui_big_imageView_headsup2 = 0x7f0a0162;
    public static final int getui_big_notification = 0x7f0a0163;
    public static final int getui_big_notification_content = 0x7f0a0164;
    public static final int getui_big_notification_date = 0x7f0a0165;
    public static final int getui_big_notification_icon = 0x7f0a0166;
    public static final int getui_big_notification_icon2 = 0x7f0a0167;
    public static final int getui_big_notification_title = 0x7f0a0168;
    public static final int getui_big_notification_title_center = 0x7f0a0169;
    public static final int getui_big_text_headsup = 0x7f0a016a;
    public static final int getui_bigview_banner = 0x7f0a016b;
    public static final int getui_bigview_expanded = 0x7f0a016c;
    public static final int getui_headsup_banner = 0x7f0a016d;
    public static final int getui_icon_headsup = 0x7f0a016e;
    public static final int getui_message_headsup = 0x7f0a016f;
    public static final int getui_notification_L = 0x7f0a0170;
    public static final int getui_notification_L_context = 0x7f0a0171;
    public static final int getui_notification_L_icon = 0x7f0a0172;
    public static final int getui_notification_L_line1 = 0x7f0a0173;
    public static final int getui_notification_L_line2 = 0x7f0a0174;
    public static final int getui_notification_L_line3 = 0x7f0a0175;
    public static final int getui_notification_L_right_icon = 0x7f0a0176;
    public static final int getui_notification_L_time = 0x7f0a0177;
    public static final int getui_notification__style2_title = 0x7f0a0178;
    public static final int getui_notification_bg = 0x7f0a0179;
    public static final int getui_notification_date = 0x7f0a017a;
    public static final int getui_notification_download_L = 0x7f0a017b;
    public static final int getui_notification_download_content = 0x7f0a017c;
    public static final int getui_notification_download_content_L = 0x7f0a017d;
    public static final int getui_notification_download_info_L = 0x7f0a017e;
    public static final int getui_notification_download_progressBar_L = 0x7f0a017f;
    public static final int getui_notification_download_progressbar = 0x7f0a0180;
    public static final int getui_notification_download_title_L = 0x7f0a0181;
    public static final int getui_notification_headsup = 0x7f0a0182;
    public static final int getui_notification_icon = 0x7f0a0183;
    public static final int getui_notification_icon2 = 0x7f0a0184;
    public static final int getui_notification_l_layout = 0x7f0a0185;
    public static final int getui_notification_style1 = 0x7f0a0186;
    public static final int getui_notification_style1_content = 0x7f0a0187;
    public static final int getui_notification_style1_title = 0x7f0a0188;
    public static final int getui_notification_style2 = 0x7f0a0189;
    public static final int getui_notification_style3 = 0x7f0a018a;
    public static final int getui_notification_style3_content = 0x7f0a018b;
    public static final int getui_notification_style4 = 0x7f0a018c;
    public static final int getui_notification_title_L = 0x7f0a018d;
    public static final int getui_root_view = 0x7f0a018e;
    public static final int getui_time_headsup = 0x7f0a018f;
    public static final int getui_title_headsup = 0x7f0a0190;
    /**
     * After a gap, the next three values are consecutive again, still in name order.
     */
    public static final int hms_message_text = 0x7f0a019f;
    public static final int hms_progress_bar = 0x7f0a01a0;
    public static final int hms_progress_text = 0x7f0a01a1;
    /**
     * name_layout and name_textview take consecutive values, like the content_ and version_ pairs.
     */
    public static final int name_layout = 0x7f0a0274;
    public static final int name_textview = 0x7f0a0275;
    public static final int scroll_layout = 0x7f0a02f9;
    public static final int size_layout = 0x7f0a031e;
    public static final int third_app_dl_progress_text = 0x7f0a036d;
    public static final int third_app_dl_progressbar = 0x7f0a036e;
    public static final int third_app_warn_text = 0x7f0a036f;
    public static final int version_layout = 0x7f0a042d;
    public static final int version_textview = 0x7f0a042e;

    /**
     * Private, so no instance can be made; all access goes through the static fields.
     */
    private R$id() {
    }
}
