/*
 * Holds a user profile parsed by Gson. Some JSON keys differ from the field names: invite_user_sum
 * maps to apprentice_count and money_sum maps to money_total. The defaults "500", "12222.32", "1"
 * and "0" stay whenever the JSON omits their key. isLogin decides login state from id alone.
 */
package com.briberix.future.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInfo extends BaseEntity {
    @SerializedName("id")
    public String id;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("invite_id")
    public String invite_id;
    /**
     * 徒弟数量
     */
    @SerializedName("invite_user_sum")
    public String apprentice_count = "500";
    /**
     * 金币数量
     */
    @SerializedName("coin_total")
    public String coin_total;
    @SerializedName("left_tab")
    public String left_tab;
    @SerializedName("right_tab")
    public String right_tab;
    @SerializedName("money_sum")
    public String money_total = "12222.32";

    @SerializedName("money_use")
    public String money_use;

    /**
     * 会员等级，如 1（显示为 LV1）
     */
    @SerializedName("level")
    public String level = "1";
    /**
     * 是否有绑定手机号 1：绑定 0：没有绑定
     */
    @SerializedName("bind_mobile")
    public String bindMobile = "0";

    @SerializedName("tabs")
    public List<UserTabInfo> tabs;

    /**
     * A null or empty id counts as logged out; no other field is checked.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(id);
    }
}
