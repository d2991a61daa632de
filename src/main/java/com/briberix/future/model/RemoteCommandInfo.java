/*
 * Holds the two strings read from the JSON keys "code" and "data".
 */
package com.briberix.future.model;

import com.google.gson.annotations.SerializedName;

public class RemoteCommandInfo extends BaseEntity {
    @SerializedName("code")
    public String code;
    @SerializedName("data")
    public String data;
}
