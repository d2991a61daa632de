/*
 * Holds the parsed cash-out page data: user fields, a list of ExchangeOption, WeChat binding info
 * and two hint strings. Only the nested WeixinInfoBean is Parcelable, so it alone can be handed to
 * another component as an extra. UserInfoBean is a plain Gson target whose fields are all strings.
 */
package com.briberix.future.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeChatCashData  extends BaseEntity {
    @SerializedName("userInfo")
    public UserInfoBean userInfo;
    @SerializedName("cashOption")
    public List<ExchangeOption> cashOption;
    @SerializedName("weixinInfo")
    public WeixinInfoBean weixinInfo;
    @SerializedName("hint1")
    public String hint1;
    @SerializedName("hint2")
    public String hint2;
    /**
     * Uses camelCase names for the snake_case JSON keys that UserInfo also reads, and adds status.
     */
    public static class UserInfoBean {
        @SerializedName("bind_mobile")
        public String bindMobile;
        @SerializedName("coin_total")
        public String coinTotal;
        @SerializedName("money_sum")
        public String moneySum;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("level")
        public String level;
        @SerializedName("invite_id")
        public String inviteId;
        @SerializedName("status")
        public String status;
        @SerializedName("id")
        public String id;
        @SerializedName("money_use")
        public String moneyUse;
        @SerializedName("invite_user_sum")
        public String inviteUserSum;
        @SerializedName("nickname")
        public String nickname;
    }

    /**
     * Describes the WeChat account linked to the user. Its Parcel order is headimgurl, mobile,
     * username, nickName, which differs from declaration order; only the constructor and
     * writeToParcel must agree.
     */
    public static class WeixinInfoBean implements Parcelable {
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("headimgurl")
        public String headimgurl;
        @SerializedName("username")
        public String username;
        /**
         * The JSON key "nickname" is stored in nickName.
         */
        @SerializedName("nickname")
        public String nickName;

        /**
         * Must read fields in the same order writeToParcel writes them, with headimgurl first.
         */
        protected WeixinInfoBean(Parcel in) {
            headimgurl = in.readString();
            mobile = in.readString();
            username = in.readString();
            nickName = in.readString();
        }

        public static final Creator<WeixinInfoBean> CREATOR = new Creator<WeixinInfoBean>() {
            @Override
            public WeixinInfoBean createFromParcel(Parcel in) {
                return new WeixinInfoBean(in);
            }

            @Override
            public WeixinInfoBean[] newArray(int size) {
                return new WeixinInfoBean[size];
            }
        };

        /**
         * Binding depends only on username: an empty username gives false even when mobile or
         * nickName is set.
         */
        public boolean isBind() {
            return !TextUtils.isEmpty(username);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(headimgurl);
            dest.writeString(mobile);
            dest.writeString(username);
            dest.writeString(nickName);
        }
    }
}
