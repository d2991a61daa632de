package com.briberix.future.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of articles. Callers change the returned list in place.
 */
public class ArticleData extends BaseEntity {
    /**
     * This list is empty when the key is absent, but an explicit null in the JSON still sets it to
     * null.
     */
    @SerializedName("articleList")
    private List<BaseArticle> articleList = new ArrayList<>();

    public List<BaseArticle> getArticleList() {
        return articleList;
    }
}
