package com.briberix.future.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's word on this device's web view: 1 when the enhanced web container fails on it and
 * pages must use the plain one (AccountManager.isErrorWebviewEnabled).
 */
public class DeviceWebview extends BaseEntity {
    /**
     * When the key is absent, this stays 0.
     */
    @SerializedName("error_webview")
    public int error_webview;
}
