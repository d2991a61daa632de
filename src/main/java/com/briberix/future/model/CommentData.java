package com.briberix.future.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * One page of an article's comments: the hot ones (first page only), the newest ones, and every
 * comment a reply quotes, by id, to draw its floors.
 */
public class CommentData extends BaseEntity {
    /**
     * No default is set, so a list whose key is absent stays null, not empty.
     */
    @SerializedName("hotList")
    public List<CommentBean> hotList;
    @SerializedName("newList")
    public List<CommentBean> newList;
    /**
     * Keyed by comment id. A floor id with no entry here gives null from get.
     */
    @SerializedName("commentMap")
    public Map<String, CommentBean> commentMap;

    public static class CommentBean {
        @SerializedName("id")
        public String id;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("content")
        public String content;
        @SerializedName("created_text")
        public String createdText;
        /**
         * A missing key leaves this 0.
         */
        @SerializedName("like_num")
        public int likeNum;
        /**
         * 0: the current user has not liked it.
         */
        @SerializedName("is_like")
        public int isLike;
        /**
         * Ids of the comment chain this one replies to, oldest first, ending with its own id; a
         * list of one means a plain comment (no floors). Each id is looked up in commentMap.
         */
        @SerializedName("floor")
        public List<String> floor;
    }
}
