package com.briberix.future.model;

import com.google.gson.annotations.SerializedName;

/**
 * A cash-out amount to choose; selected is 1 for the chosen one.
 */
public class ExchangeOption {
    @SerializedName("selected")
    public int selected;
    /**
     * The amount, a decimal number as text.
     */
    @SerializedName("cash")
    public String cash;
    @SerializedName("text")
    public String text;

    /**
     * Only exactly 1 counts as chosen. A missing key leaves 0, so the option is not chosen.
     */
    public boolean isSelected() {
        return selected == 1;
    }
}
