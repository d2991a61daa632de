package com.briberix.future.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Cash-out page data for AliPay; the same shape as WeChatCashData with the AliPay account in
 * place of the WeChat one.
 */
public class AliPayCashData extends BaseEntity {
    /**
     * Same shape as the user info on the WeChat page, so the WeChat type is reused.
     */
    @SerializedName("userInfo")
    public WeChatCashData.UserInfoBean userInfo;
    @SerializedName("cashOption")
    public List<ExchangeOption> cashOption;
    /**
     * The JSON key is "alipayInfo" with a lower-case p. The field name differs, so the annotation
     * must keep the key as it is.
     */
    @SerializedName("alipayInfo")
    public AliPayInfoBean aliPayInfo;
    @SerializedName("hint1")
    public String hint1;
    @SerializedName("hint2")
    public String hint2;

    /**
     * The AliPay account last used; both fields stay null before the first cash-out.
     */
    public static class AliPayInfoBean {
        @SerializedName("username")
        public String username;
        @SerializedName("account")
        public String account;
    }
}
