/*
 * Static holder for ad and app settings, read and written through plain static fields and
 * getter/setter pairs. isNotBlocked is the only logic. It picks one of the per-store values by the
 * current channel id and treats only the exact text "0" as blocked. Each store field is null until
 * its setter runs. A channel with no field of its own falls back to three.
 */
package com.ai.moving.mobile.ad;

import com.ai.moving.mobile.entity.ChannelIdConfig;

/**
 * 广告和应用的配置：LauncherActivity从远程配置填入，其余页面读取
 */
public class AppConfig {
    /**
     * 广告总开关，true时不展示任何广告
     */
    public static boolean adClosed;
    public static boolean showAd;
    public static int adMode;
    public static int adType;
    /**
     * 友盟的appKey
     */
    public static String appKey = "";
    public static String umengAppKey = "";

    /**
     * 查询广告配置用的key（配置服务的数据文件里是moving_ad_key），"1"表示走应用配置
     */
    private static String key = "moving_ad_key";
    /**
     * 开屏广告位id，为空时关闭广告
     */
    private static String adCodeId = "887000001";

    /**
     * Per-store values read by isNotBlocked; all start as null.
     */
    private static String appName;
    private static String huawei;
    private static String vivo;
    private static String xiaomi;
    private static String oppo;
    private static String three;

    public static String getKey() {
        return key;
    }

    public static void setKey(String key) {
        AppConfig.key = key;
    }

    public static String getAdCodeId() {
        return adCodeId;
    }

    public static void setAdCodeId(String adCodeId) {
        AppConfig.adCodeId = adCodeId;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String appName) {
        AppConfig.appName = appName;
    }

    public static String getHuawei() {
        return huawei;
    }

    public static void setHuawei(String huawei) {
        AppConfig.huawei = huawei;
    }

    public static String getVivo() {
        return vivo;
    }

    public static void setVivo(String vivo) {
        AppConfig.vivo = vivo;
    }

    public static String getXiaomi() {
        return xiaomi;
    }

    public static void setXiaomi(String xiaomi) {
        AppConfig.xiaomi = xiaomi;
    }

    public static String getOppo() {
        return oppo;
    }

    public static void setOppo(String oppo) {
        AppConfig.oppo = oppo;
    }

    public static String getThree() {
        return three;
    }

    public static void setThree(String three) {
        AppConfig.three = three;
    }

    /**
     * 当前渠道对应的商店值为"0"时视为被屏蔽；没有下发或其他值都不屏蔽。
     * 渠道huawei、vivo、xiaomi、oppo各对应自己的商店值，其他渠道都用three
     *
     * @return boolean
     */
    public static boolean isNotBlocked() {
        // ChannelIdConfig.getValue falls back to the channel string resource when no value was
        // set.
        String channel = ChannelIdConfig.getValue();
        String storeValue;
        // Case is ignored, so "Huawei" also picks huawei. A null channel matches none of the four
        // and uses three.
        if ("huawei".equalsIgnoreCase(channel)) {
            storeValue = huawei;
        } else if ("vivo".equalsIgnoreCase(channel)) {
            storeValue = vivo;
        } else if ("xiaomi".equalsIgnoreCase(channel)) {
            storeValue = xiaomi;
        } else if ("oppo".equalsIgnoreCase(channel)) {
            storeValue = oppo;
        } else {
            storeValue = three;
        }
        // For example, channel "vivo" with vivo "0" gives false, with vivo "1" gives true, and
        // with vivo never set (null) gives true.
        return !"0".equals(storeValue);
    }
}
