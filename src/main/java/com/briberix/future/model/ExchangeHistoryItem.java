/*
 * One cash-out history row as Gson fills it: creation time text, status text, icon, content and a
 * detail message, all strings.
 */
package com.briberix.future.model;

import com.google.gson.annotations.SerializedName;

public class ExchangeHistoryItem {
    @SerializedName("created_text")
    public String createdText;
    @SerializedName("detail_msg")
    public String detailMsg;
    @SerializedName("icon")
    public String icon;
    @SerializedName("status_text")
    public String statusText;
    @SerializedName("content")
    public String content;
}
