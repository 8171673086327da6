package com.lanvatec.artemis;

/**
 * Colour IDs use type byte 0x06. white = 2131099648 = 0x7f060000 is entry 0 and black is entry 1.
 * The field order here is alphabetical, not index order, so don't assume neighbouring fields have
 * neighbouring values.
 */
public final class R$color {
    /**
     * The spelling "backgroud" is part of the resource name, and any reference must use it exactly
     * as written.
     */
    public static final int backgroud = 2131099662;
    public static final int black = 2131099649;
    public static final int blue = 2131099655;
    public static final int blue_light = 2131099657;
    public static final int button_bg = 2131099665;
    public static final int common_title_textcolor = 2131099659;
    public static final int gray = 2131099650;
    public static final int gray1 = 2131099651;
    public static final int green = 2131099670;
    public static final int grey = 2131099652;
    public static final int grey1 = 2131099653;
    public static final int light_blue = 2131099673;
    public static final int line = 2131099663;
    public static final int line_color = 2131099660;
    public static final int listview = 2131099661;
    public static final int orange = 2131099656;
    public static final int possible_result_points = 2131099671;
    public static final int result_view = 2131099672;
    public static final int topbar = 2131099658;
    public static final int transparent = 2131099664;
    public static final int viewfinder_frame = 2131099666;
    public static final int viewfinder_laser = 2131099667;
    public static final int viewfinder_laser_trs = 2131099668;
    public static final int viewfinder_mask = 2131099669;
    public static final int white = 2131099648;
    public static final int yellow = 2131099654;
}
