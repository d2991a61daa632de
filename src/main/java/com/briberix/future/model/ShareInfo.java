/*
 * Holds a share payload that Gson parses and that is passed on through a Parcel. type takes a
 * TYPE_* value and show takes a SHOW_* value, both defined at the end of the class. The Parcel
 * pair carries type, show, url, thumb, title, desc and thumbs in that order. shareTo is not
 * carried, so an instance rebuilt from a Parcel has shareTo null.
 */
package com.briberix.future.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShareInfo implements Parcelable {
    /**
     * 分享类型，取值见 TYPE_* 常量
     */
    @SerializedName("type")
    public int type;

    @SerializedName("url")
    public String url;
    @SerializedName("thumb")
    public String thumb;
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("thumbs")
    public List<String> thumbs;
    /**
     * 展示样式，取值见 SHOW_* 常量
     */
    @SerializedName("show")
    public int show;
    /**
     * 不参与 Parcel 序列化
     */
    @SerializedName("share_to")
    public List<Integer> shareTo;

    /**
     * Reads the two ints first, then four strings, then the list, mirroring writeToParcel; any
     * change must be made on both sides.
     */
    protected ShareInfo(Parcel in) {
        type = in.readInt();
        show = in.readInt();
        url = in.readString();
        thumb = in.readString();
        title = in.readString();
        desc = in.readString();
        thumbs = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(show);
        dest.writeString(url);
        dest.writeString(thumb);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeStringList(thumbs);
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };

    /**
     * Values for the type field.
     */
    public static final int TYPE_ARTICLE = 1;
    public static final int TYPE_INVITE = 2;

    /**
     * Values for the show field.
     */
    public static final int SHOW_PIC_AND_ARTICLE = 1;
    public static final int SHOW_BIG_PIC = 2;
    public static final int SHOW_PICS = 3;
    public static final int SHOW_LINK = 4;
}
