package com.lanvatec.artemis;

/**
 * Dimension IDs use type byte 0x07. tab_height = 2131165184 = 0x7f070000 is entry 0, and
 * activity_horizontal_margin is entry 8.
 */
public final class R$dimen {
    public static final int activity_horizontal_margin = 2131165192;
    public static final int common_title_bar_size = 2131165185;
    public static final int tab_height = 2131165184;
    public static final int textSize_h = 2131165188;
    public static final int textSize_l = 2131165186;
    public static final int textSize_m = 2131165187;
    public static final int textSize_xh = 2131165189;
    public static final int textSize_xxh = 2131165190;
    public static final int tittlesize = 2131165191;
}
