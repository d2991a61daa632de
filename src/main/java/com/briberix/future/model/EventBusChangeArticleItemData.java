package com.briberix.future.model;

/**
 * EventBus event: show the category with this id in the feed.
 */
public class EventBusChangeArticleItemData {
    private String idx;

    public EventBusChangeArticleItemData(String idx) {
        this.idx = idx;
    }

    public String getIdx() {
        return idx;
    }
}
