/*
 * Holds the parsed rank page data: the rank menu entries and the category list, behind plain
 * getters and setters. Either list is null when its JSON key is missing.
 */
package com.briberix.future.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankData extends BaseEntity {

    @SerializedName("rankMenu")
    private List<RankItem> rankMenu;
    @SerializedName("categoryList")
    private List<Category> categoryList;

    public List<RankItem> getRankMenu() {
        return rankMenu;
    }

    public void setRankMenu(List<RankItem> rankMenu) {
        this.rankMenu = rankMenu;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }
}
