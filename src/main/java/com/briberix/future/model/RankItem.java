/*
 * Describes one rank menu entry that Gson reads from JSON and that travels between components as a
 * Parcelable. is_wap and need_login are raw ints from JSON, copied with readInt and writeInt. The
 * Parcel constructor reads the five fields in the same order writeToParcel writes them.
 */
package com.briberix.future.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RankItem extends BaseEntity implements Parcelable {

    @SerializedName("action")
    private String action;
    @SerializedName("name")
    private String name;
    @SerializedName("is_wap")
    private int is_wap;
    @SerializedName("need_login")
    private int need_login;
    @SerializedName("url")
    private String url;

    /**
     * Order must match writeToParcel: two strings, two ints, then url; a mismatch would read an
     * int slot as a string.
     */
    protected RankItem(Parcel in) {
        action = in.readString();
        name = in.readString();
        is_wap = in.readInt();
        need_login = in.readInt();
        url = in.readString();
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIs_wap() {
        return is_wap;
    }

    public void setIs_wap(int is_wap) {
        this.is_wap = is_wap;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Android needs this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<RankItem> CREATOR = new Creator<RankItem>() {
        @Override
        public RankItem createFromParcel(Parcel in) {
            return new RankItem(in);
        }

        @Override
        public RankItem[] newArray(int size) {
            return new RankItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(name);
        dest.writeInt(is_wap);
        dest.writeInt(need_login);
        dest.writeString(url);
    }
}
