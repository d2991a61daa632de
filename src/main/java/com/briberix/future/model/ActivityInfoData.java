/*
 * Holds one activity popup as five strings: Gson fills them from the JSON keys named in
 * @SerializedName, greenDAO stores the object with id as key, and Parcelable lets it travel
 * between Android components. The Parcel constructor and writeToParcel must read and write the
 * fields in the same order, or values land in the wrong fields.
 */
package com.briberix.future.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A popup of an activity, shown once on the page whose path equals show_pos; tapping it opens
 * to_code with to_data, like a MineMenu. Stored by ActivityInfoDataDao until shown.
 */
@Entity
public class ActivityInfoData implements Parcelable {
    /**
     * The key is the server's text id, so greenDAO does not generate it.
     */
    @Id
    @SerializedName("id")
    private String id;
    @SerializedName("show_pos")
    private String show_pos;
    @SerializedName("to_code")
    private String to_code;
    @SerializedName("to_data")
    private String to_data;
    @SerializedName("image")
    private String image;

    public ActivityInfoData(String id, String show_pos, String to_code, String to_data, String image) {
        this.id = id;
        this.show_pos = show_pos;
        this.to_code = to_code;
        this.to_data = to_data;
        this.image = image;
    }

    /**
     * Gson can build the object through this no-argument constructor before setting the fields.
     */
    public ActivityInfoData() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected ActivityInfoData(Parcel in) {
        id = in.readString();
        show_pos = in.readString();
        to_code = in.readString();
        to_data = in.readString();
        image = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShow_pos() {
        return show_pos;
    }

    public void setShow_pos(String show_pos) {
        this.show_pos = show_pos;
    }

    public String getTo_code() {
        return to_code;
    }

    public void setTo_code(String to_code) {
        this.to_code = to_code;
    }

    public String getTo_data() {
        return to_data;
    }

    public void setTo_data(String to_data) {
        this.to_data = to_data;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(show_pos);
        dest.writeString(to_code);
        dest.writeString(to_data);
        dest.writeString(image);
    }

    /**
     * Android finds this CREATOR field by name when unparceling, so it must stay public static and
     * keep this name.
     */
    public static final Creator<ActivityInfoData> CREATOR = new Creator<ActivityInfoData>() {
        @Override
        public ActivityInfoData createFromParcel(Parcel in) {
            return new ActivityInfoData(in);
        }

        @Override
        public ActivityInfoData[] newArray(int size) {
            // Returns an array of size nulls for the framework to fill.
            return new ActivityInfoData[size];
        }
    };
}
