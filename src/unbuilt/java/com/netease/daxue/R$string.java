/*
 * Integer ids for the app's string resources, held as compile-time constants.
 */
package com.netease.daxue;

public final class R$string {
    /**
     * WX_NOT_INSTALLED and user_cancel carry the same values as in the core package's string
     * holder.
     */
    public static final int WX_NOT_INSTALLED = 2131886080;
    public static final int app_copyright = 2131886112;
    public static final int app_name = 2131886113;
    public static final int cannot_open_link = 2131886134;
    public static final int default_network_error = 2131886147;
    public static final int exit_app = 2131886422;
    public static final int home = 2131886483;
    public static final int major = 2131886501;
    public static final int my = 2131886601;
    public static final int no_more_data = 2131886608;
    public static final int turn_on_storage_permission = 2131886644;
    public static final int university = 2131886645;
    public static final int user_cancel = 2131886668;

    private R$string() {}
}
