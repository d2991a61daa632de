// Stand-in for com.umeng.socialize.PlatformConfig (Umeng social SDK platform keys; no registry serves it).
// The stand-in only keeps the keys it is given.
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinAppId;
    private static String qqZoneAppId;
    private static String sinaAppKey;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    public static void setQQZone(String appId, String appKey) {
        qqZoneAppId = appId;
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        sinaAppKey = appKey;
    }

    public static String getWeixinAppId() {
        return weixinAppId;
    }

    public static String getQQZoneAppId() {
        return qqZoneAppId;
    }

    public static String getSinaAppKey() {
        return sinaAppKey;
    }
}
