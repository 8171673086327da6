package com.lanvatec.artemis;

/**
 * Drawable IDs use type byte 0x02. add = 2130837504 = 0x7f020000, and each following entry adds 1
 * up to userinfo at 0x7f020060.
 */
public final class R$drawable {
    public static final int add = 2130837504;
    public static final int addlock = 2130837505;
    public static final int arrow_down = 2130837506;
    public static final int arrow_up = 2130837507;
    public static final int back = 2130837508;
    public static final int battery_00 = 2130837509;
    public static final int battery_01 = 2130837510;
    public static final int battery_02 = 2130837511;
    public static final int battery_03 = 2130837512;
    public static final int bg = 2130837513;
    public static final int button_close = 2130837514;
    public static final int button_close_bg = 2130837515;
    public static final int button_close_on = 2130837516;
    public static final int button_open = 2130837517;
    public static final int button_open_bg = 2130837518;
    public static final int button_open_on = 2130837519;
    public static final int button_unlink = 2130837520;
    public static final int button_unlink_bg = 2130837521;
    public static final int button_unlink_on = 2130837522;
    public static final int button_white = 2130837523;
    public static final int check_square_ = 2130837524;
    public static final int check_square_bg = 2130837525;
    public static final int check_square_on_ = 2130837526;
    public static final int connect_bg = 2130837527;
    public static final int dialog_bottom_bg = 2130837528;
    public static final int dialog_title_bg = 2130837529;
    public static final int go_off = 2130837530;
    public static final int go_on = 2130837531;
    public static final int ic_launcher = 2130837532;
    public static final int left_list = 2130837533;
    public static final int line_button = 2130837534;
    public static final int line_gray = 2130837535;
    public static final int line_white = 2130837536;
    public static final int list = 2130837537;
    public static final int list_arrow_on_ = 2130837538;
    public static final int list_bg = 2130837539;
    public static final int list_on = 2130837540;
    /**
     * The loading_10001 to loading_10020 frames are consecutive, from 2130837541 to 2130837560.
     * Code that steps through them by adding to the first ID depends on this order staying
     * unbroken.
     */
    public static final int loading_10001 = 2130837541;
    public static final int loading_10002 = 2130837542;
    public static final int loading_10003 = 2130837543;
    public static final int loading_10004 = 2130837544;
    public static final int loading_10005 = 2130837545;
    public static final int loading_10006 = 2130837546;
    public static final int loading_10007 = 2130837547;
    public static final int loading_10008 = 2130837548;
    public static final int loading_10009 = 2130837549;
    public static final int loading_10010 = 2130837550;
    public static final int loading_10011 = 2130837551;
    public static final int loading_10012 = 2130837552;
    public static final int loading_10013 = 2130837553;
    public static final int loading_10014 = 2130837554;
    public static final int loading_10015 = 2130837555;
    public static final int loading_10016 = 2130837556;
    public static final int loading_10017 = 2130837557;
    public static final int loading_10018 = 2130837558;
    public static final int loading_10019 = 2130837559;
    public static final int loading_10020 = 2130837560;
    public static final int lock_close = 2130837561;
    public static final int lock_open = 2130837562;
    public static final int lock_unlink = 2130837563;
    public static final int logo = 2130837564;
    public static final int message = 2130837565;
    public static final int off_ = 2130837566;
    public static final int on_ = 2130837567;
    public static final int password = 2130837568;
    public static final int right_list = 2130837569;
    public static final int service_phone = 2130837570;
    public static final int setting = 2130837571;
    public static final int share = 2130837572;
    public static final int share_off = 2130837573;
    public static final int share_on = 2130837574;
    public static final int share_p = 2130837575;
    public static final int switch_bg = 2130837576;
    /**
     * Entries prefixed umeng_update belong to the Umeng update SDK. Renaming or removing them
     * would break that library's lookups.
     */
    public static final int umeng_update_btn_check_off_focused_holo_light = 2130837577;
    public static final int umeng_update_btn_check_off_holo_light = 2130837578;
    public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837579;
    public static final int umeng_update_btn_check_on_focused_holo_light = 2130837580;
    public static final int umeng_update_btn_check_on_holo_light = 2130837581;
    public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837582;
    public static final int umeng_update_button_cancel_bg_focused = 2130837583;
    public static final int umeng_update_button_cancel_bg_normal = 2130837584;
    public static final int umeng_update_button_cancel_bg_selector = 2130837585;
    public static final int umeng_update_button_cancel_bg_tap = 2130837586;
    public static final int umeng_update_button_check_selector = 2130837587;
    public static final int umeng_update_button_close_bg_selector = 2130837588;
    public static final int umeng_update_button_ok_bg_focused = 2130837589;
    public static final int umeng_update_button_ok_bg_normal = 2130837590;
    public static final int umeng_update_button_ok_bg_selector = 2130837591;
    public static final int umeng_update_button_ok_bg_tap = 2130837592;
    public static final int umeng_update_close_bg_normal = 2130837593;
    public static final int umeng_update_close_bg_tap = 2130837594;
    public static final int umeng_update_dialog_bg = 2130837595;
    public static final int umeng_update_title_bg = 2130837596;
    public static final int umeng_update_wifi_disable = 2130837597;
    public static final int unconnect = 2130837598;
    public static final int update_lock = 2130837599;
    public static final int userinfo = 2130837600;
}
