/*
 * Holds one user tab entry; the JSON key "name" is stored in title.
 */
package com.briberix.future.model;

import com.google.gson.annotations.SerializedName;

public class UserTabInfo {
    @SerializedName("name")
    public String title;
    @SerializedName("amount")
    public String amount;
    @SerializedName("desc")
    public String desc;
    @SerializedName("url")
    public String url;
}
