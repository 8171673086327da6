package com.lanvatec.artemis;

/**
 * Style IDs use type byte 0x0a. AppBaseTheme = 2131361792 = 0x7f0a0000.
 */
public final class R$style {
    public static final int AppBaseTheme = 2131361792;
    public static final int AppTheme = 2131361793;
    public static final int dialog = 2131361794;
    public static final int line = 2131361795;
}
