/*
 * Holds the value of the JSON "token" key.
 */
package com.briberix.future.model;

import com.google.gson.annotations.SerializedName;

/**
 * 登录及注册时使用的标识
 */
public class RegInfo {
    @SerializedName("token")
    public String token;
}
