package com.briberix.future.model;

/**
 * A view model's report to its screen: what changed (a code) and a message.
 */
public class DataChangeInfo {
    /**
     * Both fields are set only in the constructor and only read afterwards.
     */
    private int changeType;
    private String changeInfo;

    public DataChangeInfo(int changeType, String changeInfo) {
        this.changeType = changeType;
        this.changeInfo = changeInfo;
    }

    public int getChangeType() {
        return changeType;
    }

    public String getChangeInfo() {
        return changeInfo;
    }
}
