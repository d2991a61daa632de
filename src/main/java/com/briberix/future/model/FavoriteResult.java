package com.briberix.future.model;

import com.google.gson.annotations.SerializedName;

/**
 * The favorite state of an article after a toggle.
 */
public class FavoriteResult extends BaseEntity {
    @SerializedName("articleId")
    public String articleId;
    /**
     * 1: the article is now a favorite.
     */
    @SerializedName("is_favorite")
    public int is_favorite;

    /**
     * Any value other than 1, including a missing key, reads as not a favorite.
     */
    public boolean isFavorited() {
        return is_favorite == 1;
    }
}
