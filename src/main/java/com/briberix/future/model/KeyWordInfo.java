package com.briberix.future.model;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A search keyword: recommended by the server, or typed by the user. KeyWordInfoDao stores the
 * search history (createAt is when it was last searched); sort comes only with the server's list.
 */
@Entity
public class KeyWordInfo {
    @Id
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("keyword")
    public String keyword;
    /**
     * This field is not in the JSON. It is null for server keywords and for with() until it is set
     * locally.
     */
    public Long createAt;
    @Transient
    @SerializedName("sort")
    public int sort;

    public KeyWordInfo(String id, String title, String keyword, Long createAt) {
        this.id = id;
        this.title = title;
        this.keyword = keyword;
        this.createAt = createAt;
    }

    public KeyWordInfo() {
    }

    /**
     * A typed keyword; its text is its id, so searching it again replaces the history entry.
     */
    public static KeyWordInfo with(String keyword) {
        // with("java") gives id, title and keyword all equal to "java". createAt is left null for
        // the caller to set.
        return new KeyWordInfo(keyword, keyword, keyword, null);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Long createAt) {
        this.createAt = createAt;
    }
}
