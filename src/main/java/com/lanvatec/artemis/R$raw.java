package com.lanvatec.artemis;

/**
 * Raw resource IDs use type byte 0x05. beep = 2131034112 = 0x7f050000.
 */
public final class R$raw {
    public static final int beep = 2131034112;
}
