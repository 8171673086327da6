package com.lanvatec.artemis;

/**
 * View and message IDs use type byte 0x08. auto_focus = 2131230720 = 0x7f080000 is entry 0, and
 * action_settings is the last entry at 0x7f08007f.
 */
public final class R$id {
    public static final int about_msg = 2131230734;
    public static final int action_settings = 2131230847;
    public static final int addLock_bottomLayout = 2131230818;
    public static final int addLock_next = 2131230819;
    public static final int addLock_snCode = 2131230820;
    /**
     * auto_focus through search_book_contents_succeeded are plain ID values rather than views.
     * They are suitable as message "what" codes because every value in this class is distinct.
     */
    public static final int auto_focus = 2131230720;
    public static final int circleProgressBar = 2131230807;
    public static final int decode = 2131230721;
    public static final int decode_failed = 2131230722;
    public static final int decode_succeeded = 2131230723;
    public static final int emptyView = 2131230777;
    public static final int encode_failed = 2131230724;
    public static final int encode_succeeded = 2131230725;
    public static final int findPwd_code = 2131230760;
    public static final int findPwd_newPwd = 2131230762;
    public static final int findPwd_next = 2131230764;
    public static final int findPwd_phone = 2131230759;
    public static final int findPwd_rePwd = 2131230763;
    public static final int findPwd_sendCode = 2131230761;
    public static final int friendsContacts_check = 2131230766;
    public static final int friendsContacts_name = 2131230767;
    public static final int friendsListItem_name = 2131230768;
    public static final int friends_listView = 2131230765;
    public static final int images_back = 2131230752;
    public static final int iv_right = 2131230757;
    public static final int launch_product_query = 2131230726;
    public static final int line_right = 2131230756;
    public static final int login_code = 2131230780;
    public static final int login_findPwd = 2131230778;
    public static final int login_login = 2131230782;
    public static final int login_loginName = 2131230779;
    public static final int login_register = 2131230783;
    public static final int login_sendCode = 2131230781;
    public static final int main_addlock = 2131230751;
    public static final int main_bottomLayout = 2131230747;
    public static final int main_connectBgImg = 2131230740;
    public static final int main_connectImg = 2131230741;
    public static final int main_connectStatue = 2131230738;
    public static final int main_drawerlayout = 2131230735;
    public static final int main_leftMenu = 2131230737;
    public static final int main_listSwitch = 2131230748;
    public static final int main_lockBattery = 2131230746;
    public static final int main_lockImg = 2131230743;
    public static final int main_lockList = 2131230749;
    public static final int main_lockName = 2131230745;
    public static final int main_lockState = 2131230744;
    public static final int main_noneLock = 2131230750;
    public static final int main_operate = 2131230742;
    public static final int main_rightShare = 2131230739;
    public static final int main_topLayout = 2131230736;
    public static final int menu_addLock = 2131230770;
    public static final int menu_buy = 2131230774;
    public static final int menu_logout = 2131230775;
    public static final int menu_name = 2131230769;
    public static final int menu_phone = 2131230773;
    public static final int menu_setting = 2131230772;
    public static final int menu_update = 2131230771;
    public static final int myDialog_left = 2131230787;
    public static final int myDialog_right = 2131230788;
    public static final int mydialog_content = 2131230785;
    public static final int mydialog_message = 2131230786;
    public static final int mydialog_title = 2131230784;
    public static final int notification_large_icon = 2131230789;
    public static final int notification_small_icon = 2131230792;
    public static final int notification_text = 2131230791;
    public static final int notification_title = 2131230790;
    public static final int operateRecord_Item_end = 2131230794;
    public static final int operateRecord_Item_start = 2131230793;
    public static final int operateRecord_cancel = 2131230796;
    public static final int operateRecord_listView = 2131230798;
    public static final int operateRecord_subtitleLayout = 2131230797;
    public static final int parkingList_item_img = 2131230799;
    public static final int parkingList_item_name = 2131230800;
    public static final int parkingList_item_owner = 2131230801;
    public static final int parkingList_item_state = 2131230802;
    public static final int preview_view = 2131230815;
    public static final int quit = 2131230727;
    public static final int recordItem_end = 2131230805;
    public static final int recordItem_rightLayout = 2131230803;
    public static final int recordItem_start = 2131230804;
    public static final int reginfo_pwd = 2131230806;
    public static final int reginfo_register = 2131230808;
    public static final int register_code = 2131230810;
    public static final int register_next = 2131230814;
    public static final int register_phone = 2131230809;
    public static final int register_pwd = 2131230812;
    public static final int register_rePwd = 2131230813;
    public static final int register_sendCode = 2131230811;
    public static final int restart_preview = 2131230728;
    public static final int return_scan_result = 2131230729;
    public static final int search_book_contents_failed = 2131230730;
    public static final int search_book_contents_succeeded = 2131230731;
    public static final int setLockName_name = 2131230821;
    public static final int setLockName_next = 2131230822;
    public static final int setting_about = 2131230824;
    public static final int setting_logout = 2131230825;
    public static final int setting_update = 2131230823;
    public static final int shareItem_name = 2131230834;
    public static final int shareRecord_img = 2131230835;
    public static final int shareRecord_listView = 2131230838;
    public static final int shareRecord_name = 2131230836;
    public static final int shareRecord_userName = 2131230837;
    public static final int share_bottomLayout = 2131230795;
    public static final int share_friends = 2131230829;
    public static final int share_listLayout = 2131230827;
    public static final int share_listView = 2131230832;
    public static final int share_listViewText = 2131230831;
    public static final int share_overImg = 2131230833;
    public static final int share_submit = 2131230830;
    public static final int share_switch = 2131230826;
    public static final int share_userNames = 2131230828;
    /**
     * tag_first and tag_second are ID-typed values of the kind used as keys for View.setTag(int,
     * Object). Android rejects setTag keys that are not resource IDs.
     */
    public static final int tag_first = 2131230732;
    public static final int tag_second = 2131230733;
    public static final int topBar = 2131230817;
    public static final int tv_right = 2131230758;
    public static final int tv_right_button = 2131230754;
    public static final int tv_right_no_bg = 2131230755;
    public static final int tv_title = 2131230753;
    /**
     * Umeng update dialog views are looked up by these names, so the names must match that
     * library's layout.
     */
    public static final int umeng_update_content = 2131230842;
    public static final int umeng_update_frame = 2131230839;
    public static final int umeng_update_id_cancel = 2131230845;
    public static final int umeng_update_id_check = 2131230843;
    public static final int umeng_update_id_close = 2131230841;
    public static final int umeng_update_id_ignore = 2131230846;
    public static final int umeng_update_id_ok = 2131230844;
    public static final int umeng_update_wifi_indicator = 2131230840;
    public static final int viewfinder_view = 2131230816;
    public static final int waitingbar = 2131230776;
}
