/*
 * Holds int constants for layout resources, ascending in both name and value; each is a
 * compile-time constant that callers inline, and no instance can be made.
 */
package com.netease;

public final class R$layout {
    public static final int activity_endisable_service = 0x7f0d001d;
    public static final int getui_notification = 0x7f0d00bd;
    public static final int hms_download_progress = 0x7f0d00be;
    public static final int hwpush_trans_activity = 0x7f0d00bf;
    public static final int upsdk_app_dl_progress_dialog = 0x7f0d010f;
    public static final int upsdk_ota_update_view = 0x7f0d0110;

    private R$layout() {
    }
}
