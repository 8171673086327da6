package com.lanvatec.artemis;

/**
 * String IDs use type byte 0x09. channel_lanvatec = 2131296256 = 0x7f090000 is entry 0, and
 * UMUpdateCheck = 0x7f09006a.
 */
public final class R$string {
    /**
     * The UM-prefixed and umeng_common strings are read by the Umeng SDK by name, so they must
     * keep these exact names.
     */
    public static final int UMAppUpdate = 2131296357;
    public static final int UMBreak_Network = 2131296349;
    public static final int UMNewVersion = 2131296351;
    public static final int UMUpdateContent = 2131296352;
    public static final int UMUpdateSize = 2131296353;
    public static final int UMTargetSize = 2131296354;
    public static final int UMUpdateTitle = 2131296350;
    public static final int UMDialog_InstallAPK = 2131296361;
    public static final int UMGprsCondition = 2131296355;
    public static final int UMIgnore = 2131296359;
    public static final int UMNotNow = 2131296358;
    public static final int UMToast_IsUpdating = 2131296360;
    public static final int UMUpdateCheck = 2131296362;
    public static final int UMUpdateNow = 2131296356;
    public static final int action_settings = 2131296269;
    public static final int app_name = 2131296267;
    /**
     * The channel_* strings are alphabetised here, but their IDs run in a different order, from
     * channel_lanvatec (0x7f090000) to channel_sougou (0x7f09000a).
     */
    public static final int channel_360 = 2131296261;
    public static final int channel_91 = 2131296257;
    public static final int channel_anzhi = 2131296264;
    public static final int channel_anzhuo = 2131296265;
    public static final int channel_baidu = 2131296259;
    public static final int channel_lanvatec = 2131296256;
    public static final int channel_sougou = 2131296266;
    public static final int channel_taobao = 2131296263;
    public static final int channel_wandoujia = 2131296258;
    public static final int channel_xiaomi = 2131296262;
    public static final int channel_yingyongbao = 2131296260;
    /**
     * The errNNN names each carry a numeric code in the name. Code that builds the name from a
     * number finds only the codes listed here; for example, err610 does not exist.
     */
    public static final int err1000 = 2131296331;
    public static final int err1001 = 2131296332;
    public static final int err1002 = 2131296333;
    public static final int err1003 = 2131296334;
    public static final int err415 = 2131296282;
    public static final int err500 = 2131296283;
    public static final int err600 = 2131296284;
    public static final int err601 = 2131296285;
    public static final int err602 = 2131296286;
    public static final int err603 = 2131296287;
    public static final int err604 = 2131296288;
    public static final int err605 = 2131296289;
    public static final int err606 = 2131296290;
    public static final int err607 = 2131296291;
    public static final int err608 = 2131296292;
    public static final int err609 = 2131296293;
    public static final int err702 = 2131296294;
    public static final int err703 = 2131296295;
    public static final int err704 = 2131296296;
    public static final int err705 = 2131296297;
    public static final int err706 = 2131296298;
    public static final int err707 = 2131296299;
    public static final int err708 = 2131296300;
    public static final int err709 = 2131296301;
    public static final int err710 = 2131296302;
    public static final int err711 = 2131296303;
    public static final int err712 = 2131296304;
    public static final int err713 = 2131296305;
    public static final int err714 = 2131296306;
    public static final int err715 = 2131296307;
    public static final int err720 = 2131296308;
    public static final int err731 = 2131296309;
    public static final int err740 = 2131296310;
    public static final int err741 = 2131296311;
    public static final int err820 = 2131296312;
    public static final int err821 = 2131296313;
    public static final int err901 = 2131296314;
    public static final int err903 = 2131296315;
    public static final int err904 = 2131296316;
    public static final int err910 = 2131296317;
    public static final int err911 = 2131296318;
    public static final int err920 = 2131296319;
    public static final int err921 = 2131296320;
    public static final int err931 = 2131296321;
    public static final int err932 = 2131296322;
    public static final int err933 = 2131296323;
    public static final int err934 = 2131296324;
    public static final int err940 = 2131296325;
    public static final int err950 = 2131296326;
    public static final int err951 = 2131296327;
    public static final int err952 = 2131296328;
    public static final int err953 = 2131296329;
    public static final int err954 = 2131296330;
    public static final int hello_world = 2131296268;
    /**
     * The spelling "inpunt" is part of the resource name and must be used exactly as written.
     */
    public static final int inpunt_password_err = 2131296271;
    public static final int inpunt_username_err = 2131296270;
    public static final int load_fail = 2131296275;
    public static final int load_succeed = 2131296274;
    public static final int loading = 2131296281;
    public static final int pull_to_refresh = 2131296276;
    public static final int pullup_to_load = 2131296277;
    public static final int refresh_fail = 2131296273;
    public static final int refresh_succeed = 2131296272;
    public static final int refreshing = 2131296279;
    public static final int release_to_load = 2131296280;
    public static final int release_to_refresh = 2131296278;
    public static final int umeng_common_action_cancel = 2131296339;
    public static final int umeng_common_action_continue = 2131296338;
    public static final int umeng_common_action_info_exist = 2131296335;
    public static final int umeng_common_action_pause = 2131296337;
    public static final int umeng_common_download_failed = 2131296345;
    public static final int umeng_common_download_finish = 2131296346;
    public static final int umeng_common_download_notification_prefix = 2131296340;
    public static final int umeng_common_info_interrupt = 2131296336;
    public static final int umeng_common_network_break_alert = 2131296344;
    public static final int umeng_common_patch_finish = 2131296347;
    public static final int umeng_common_pause_notification_prefix = 2131296341;
    public static final int umeng_common_silent_download_finish = 2131296348;
    public static final int umeng_common_start_download_notification = 2131296342;
    public static final int umeng_common_start_patch_notification = 2131296343;
}
