/*
 * Holds the parsed startup data; the JSON "tags" list is stored as pushTagList, which has a getter
 * and setter.
 */
package com.briberix.future.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StartData extends BaseEntity {

    @SerializedName("tags")
    private List<String> pushTagList;

    public List<String> getPushTagList() {
        return pushTagList;
    }

    public void setPushTagList(List<String> pushTagList) {
        this.pushTagList = pushTagList;
    }
}
