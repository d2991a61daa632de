package com.briberix.future.model;

/**
 * EventBus event: show the category with this id in the feed.
 */
public class EventBusChangeArticleItemData {
    /**
     * Set only in the constructor; subscribers only read it.
     */
    private String categoryId;

    public EventBusChangeArticleItemData(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
