/*
 * A Parcelable category that Gson fills from JSON and that travels between screens as a parcel,
 * carrying its local selection flag along with the server's id and name.
 */
package com.briberix.future.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An article category (a channel). isSelected is local: the rank board marks the chosen one.
 */
public class Category implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;

    public boolean isSelected;

    public Category() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (id, name, then the flag as
     * a byte); changing one side without the other scrambles the values.
     */
    protected Category(Parcel in) {
        id = in.readString();
        name = in.readString();
        isSelected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
