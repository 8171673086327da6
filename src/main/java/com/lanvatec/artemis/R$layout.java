package com.lanvatec.artemis;

/**
 * Layout IDs use type byte 0x03. about = 2130903040 = 0x7f030000 and umeng_update_dialog =
 * 0x7f030019 (entry 25).
 */
public final class R$layout {
    public static final int about = 2130903040;
    public static final int activity_main = 2130903041;
    public static final int common_title_bar = 2130903042;
    public static final int find_pwd = 2130903043;
    public static final int footer = 2130903044;
    public static final int friends = 2130903045;
    public static final int friends_contacts_item = 2130903046;
    public static final int friends_list_item = 2130903047;
    /**
     * The spelling "left_menau" is the actual layout file name, and references must match it
     * exactly.
     */
    public static final int left_menau = 2130903048;
    public static final int loading = 2130903049;
    public static final int login = 2130903050;
    public static final int mydialog = 2130903051;
    public static final int notification_view = 2130903052;
    public static final int operate_record_list_item = 2130903053;
    public static final int operate_recorde = 2130903054;
    public static final int parking_list_item = 2130903055;
    public static final int record_item = 2130903056;
    public static final int reginfo = 2130903057;
    public static final int register = 2130903058;
    public static final int scan_qrcode = 2130903059;
    public static final int setlockname = 2130903060;
    public static final int setting = 2130903061;
    public static final int share = 2130903062;
    public static final int share_item = 2130903063;
    public static final int share_record = 2130903064;
    public static final int umeng_update_dialog = 2130903065;
}
