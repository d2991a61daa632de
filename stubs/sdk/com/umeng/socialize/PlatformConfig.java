// Stand-in for com.umeng.socialize.PlatformConfig (Umeng social SDK platform keys; no registry serves it).
// There is no platform here to present the keys to, so the stand-in drops them.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
