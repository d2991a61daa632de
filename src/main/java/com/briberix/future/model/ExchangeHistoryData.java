package com.briberix.future.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the cash-out history.
 */
public class ExchangeHistoryData extends BaseEntity {
    /**
     * An empty page with no items key leaves this null, not empty.
     */
    @SerializedName("items")
    public List<ExchangeHistoryItem> items;
}
