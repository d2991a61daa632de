package com.briberix.future.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The app config: the main screen's bottom tabs.
 */
public class EntryData extends BaseEntity {
    /**
     * This is null when the key is absent, since no default list is set.
     */
    @SerializedName("tabMenu")
    public List<TabMenuBean> tabMenu;

    public static class TabMenuBean {
        /**
         * article, weilai, video, rank, my or web.
         */
        @SerializedName("action")
        public String action;
        @SerializedName("name")
        public String name;
        @SerializedName("url")
        public String url;
        @SerializedName("need_login")
        public int need_login;

        /**
         * Only exactly 1 requires a login. 0, other values and a missing key do not.
         */
        public boolean needLogin() {
            return need_login == 1;
        }
    }
}
