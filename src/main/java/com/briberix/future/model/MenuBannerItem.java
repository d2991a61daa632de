/*
 * A banner image and its tap target, filled by Gson and passed between components as a parcel; all
 * three fields are plain strings.
 */
package com.briberix.future.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One image of a menu banner; a tap opens to_code with to_data, as for a MineMenu.
 */
public class MenuBannerItem implements Parcelable {
    @SerializedName("image")
    public String image;
    @SerializedName("to_code")
    public String to_code;
    @SerializedName("to_data")
    public String to_data;

    /**
     * Reads image, to_code and to_data in the same order writeToParcel writes them; the two must
     * change together or the fields swap.
     */
    protected MenuBannerItem(Parcel in) {
        image = in.readString();
        to_code = in.readString();
        to_data = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(to_code);
        dest.writeString(to_data);
    }

    /**
     * Lets Android rebuild single items and arrays of them from a parcel.
     */
    public static final Creator<MenuBannerItem> CREATOR = new Creator<MenuBannerItem>() {
        @Override
        public MenuBannerItem createFromParcel(Parcel in) {
            return new MenuBannerItem(in);
        }

        @Override
        public MenuBannerItem[] newArray(int size) {
            return new MenuBannerItem[size];
        }
    };
}
