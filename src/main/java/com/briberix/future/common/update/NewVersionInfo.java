package com.briberix.future.common.update;

import com.google.gson.annotations.SerializedName;

/**
 * The newest version the server offers: what the update dialog shows, where to download it, and
 * whether the installed version must be replaced (force = 1).
 */
public class NewVersionInfo {

    /**
     * The SerializedName keys are used both to read the server's answer and to store this object
     * as JSON in UpdateChecker. Renaming a key changes both.
     */
    @SerializedName("version_code")
    private int versionCode;
    @SerializedName("version_name")
    private String versionName;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("url")
    private String url;
    /**
     * Only 1 means forced. Any other value is an optional update.
     */
    @SerializedName("force")
    private int force;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getForce() {
        return force;
    }
}
