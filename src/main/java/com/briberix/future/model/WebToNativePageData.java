/*
 * Holds the target code and data for opening a native page. The constructor sets only toCode and
 * toData, so id stays null until setId is called.
 */
package com.briberix.future.model;

public class WebToNativePageData {
    private String id;
    private String toCode;
    private String toData;

    public WebToNativePageData(String toCode, String toData) {
        this.toCode = toCode;
        this.toData = toData;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToCode() {
        return toCode;
    }

    public void setToCode(String toCode) {
        this.toCode = toCode;
    }

    public String getToData() {
        return toData;
    }

    public void setToData(String toData) {
        this.toData = toData;
    }
}
