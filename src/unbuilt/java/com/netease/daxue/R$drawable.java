/*
 * Integer ids for the app's drawable resources, one compile-time constant per name. Callers
 * compile the numbers in, so a changed value needs them rebuilt. The private constructor keeps the
 * holder from being instantiated, since only its static constants are meant to be used.
 */
package com.netease.daxue;

public final class R$drawable {
    public static final int bg_dialog_privacy = 2131230858;
    public static final int btn_red = 2131230868;
    public static final int btn_red_stroke = 2131230869;
    public static final int home_pleace_holder = 2131231029;
    public static final int ic_app_name = 2131231031;
    public static final int ic_app_name_black = 2131231032;
    public static final int ic_arrow_down = 2131231034;
    public static final int ic_arrow_down_2 = 2131231035;
    public static final int ic_arrow_right_1 = 2131231036;
    public static final int ic_arrow_right_2 = 2131231037;
    public static final int ic_arrow_right_3 = 2131231038;
    public static final int ic_compare = 2131231042;
    public static final int ic_edit = 2131231043;
    public static final int ic_enroll_data = 2131231044;
    public static final int ic_enroll_rate = 2131231045;
    public static final int ic_fav = 2131231046;
    public static final int ic_filter_bg = 2131231047;
    public static final int ic_home_bg = 2131231048;
    public static final int ic_launcher = 2131231050;
    public static final int ic_launcher_round = 2131231051;
    public static final int ic_limit = 2131231052;
    public static final int ic_location = 2131231053;
    public static final int ic_location_blue = 2131231054;
    public static final int ic_pencil = 2131231063;
    public static final int ic_placeholder = 2131231064;
    public static final int ic_score_rank = 2131231065;
    public static final int ic_wish = 2131231067;
    public static final int icon_discuss_item0 = 2131231068;
    public static final int icon_discuss_item1 = 2131231069;
    public static final int icon_discuss_item2 = 2131231070;
    public static final int icon_discuss_item3 = 2131231071;
    public static final int no_data = 2131231158;
    public static final int nodata_search = 2131231159;

    private R$drawable() {}
}
