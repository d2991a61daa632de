package com.briberix.future.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The exchange page's menus and banners.
 */
public class ExchangeData extends BaseEntity {
    /**
     * This is null when the key is absent, since no default list is set.
     */
    @SerializedName("menus")
    public List<MineMenu> menus;
}
