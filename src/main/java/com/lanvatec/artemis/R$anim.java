package com.lanvatec.artemis;

/**
 * Each ID packs 0x7f (app package), a type byte and an entry index. Here the type byte is 0x04, so
 * animation_list = 2130968576 = 0x7f040000 is entry 0.
 */
public final class R$anim {
    /**
     * These are static final int constants, so javac copies the values into every class that reads
     * them. If the resources are regenerated, every caller must be recompiled.
     */
    public static final int animation_list = 2130968576;
    public static final int frame_loading = 2130968577;
    public static final int hold = 2130968578;
    public static final int push_in_from_right = 2130968579;
    public static final int push_out_to_right = 2130968580;
    public static final int reverse_anim = 2130968581;
    public static final int rotating = 2130968582;
}
