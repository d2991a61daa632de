package com.briberix.future.model;

import com.google.gson.annotations.SerializedName;

/**
 * The share ids of one platform ("weixin", "qq" or "sina"), for ShareUtils.init; redirect_url is
 * used by sina only.
 */
public class ThirdShareData {
    /**
     * The class has no setters; Gson fills the fields by reflection from these JSON names, and a
     * name absent from the JSON leaves its getter returning null.
     */
    @SerializedName("platform")
    private String platform;
    @SerializedName("app_id")
    private String appId;
    @SerializedName("app_secret")
    private String appSecret;
    @SerializedName("redirect_url")
    private String redirectUrl;

    public String getPlatform() {
        return platform;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
