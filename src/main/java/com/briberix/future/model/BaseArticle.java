/*
 * Describes one article for three uses: Gson reads it from the API through the @SerializedName
 * keys, greenDAO stores it through BaseArticleDao with ImageConverter turning the image list into
 * one text column, and Parcelable carries it between Android components. getViewType picks the
 * list item layout from show_type, and isTop reads the is_top flag. Equality and hashing use the
 * id alone, so lists and sets treat two copies of the same article as one.
 */
package com.briberix.future.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briberix.future.R;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;
import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * An article as the lists and the detail page get it. BaseArticleDao stores the articles the
 * user opened (the seen list): read and read_time are set then and are not in the JSON. is_top
 * marks a pinned article in one feed and is not stored. Two articles are equal when their ids are.
 */
@Entity
public class BaseArticle implements Parcelable {
    @Id
    @SerializedName("id")
    public String id;
    @SerializedName("url")
    public String url;
    @SerializedName("title")
    private String title;
    @SerializedName("tag")
    private String tag;
    /**
     * Up to three image urls; stored as one JSON text column through ImageConverter.
     */
    @SerializedName("image")
    private List<String> image;
    @SerializedName("read_count")
    private String read_count;
    @SerializedName("comment_count")
    public String comment_count;
    /**
     * 0: comments are closed for this article.
     */
    @SerializedName("comment_status")
    private int comment_status;
    /**
     * Item layout in the lists: "threeImage", "videoBig", "videoSmall"; anything else shows one
     * image.
     */
    @SerializedName("show_type")
    private String show_type;
    /**
     * "1" for a pinned article.
     */
    @Transient
    @SerializedName("is_top")
    private String is_top;

    private boolean read;
    /**
     * When the user opened the article, in milliseconds as text; the seen list is ordered by it.
     */
    private String read_time;

    /**
     * Parameters follow BaseArticleDao's column order, which its readEntity relies on; is_top has
     * no parameter and stays null for articles loaded from the database.
     */
    public BaseArticle(String id, String url, String title, String tag, List<String> image,
                       String read_count, String comment_count, int comment_status,
                       String show_type, boolean read, String read_time) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.tag = tag;
        this.image = image;
        this.read_count = read_count;
        this.comment_count = comment_count;
        this.comment_status = comment_status;
        this.show_type = show_type;
        this.read = read;
        this.read_time = read_time;
    }

    public BaseArticle() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected BaseArticle(Parcel in) {
        // Unlike the database, the parcel also carries is_top, so a pinned article keeps its flag
        // when passed on.
        id = in.readString();
        url = in.readString();
        title = in.readString();
        tag = in.readString();
        // createStringArrayList returns null when writeStringList wrote a null list, so a missing
        // image list stays null.
        image = in.createStringArrayList();
        read_count = in.readString();
        comment_count = in.readString();
        comment_status = in.readInt();
        show_type = in.readString();
        is_top = in.readString();
        // The boolean travels as one byte, 1 or 0.
        read = in.readByte() != 0;
        read_time = in.readString();
    }

    public int getViewType() {
        // Checked first because a switch on a null String throws NullPointerException.
        if (show_type == null) {
            return R.layout.item_article_one_image;
        }
        // For example "videoBig" gives the big video layout, while "oneImage" or any unknown value
        // falls to default, the one-image layout; the layout id is what this method returns as the
        // view type.
        switch (show_type) {
            case "threeImage":
                return R.layout.item_article_three_image;
            case "videoBig":
                return R.layout.item_article_video_big_image;
            case "videoSmall":
                return R.layout.item_article_video_small_image;
            default:
                return R.layout.item_article_one_image;
        }
    }

    public boolean isTop() {
        // The constant comes first so a null is_top gives false instead of throwing; only the
        // exact string "1" counts.
        return "1".equals(is_top);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getRead_count() {
        return read_count;
    }

    public void setRead_count(String read_count) {
        this.read_count = read_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public int getComment_status() {
        return comment_status;
    }

    public void setComment_status(int comment_status) {
        this.comment_status = comment_status;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getRead_time() {
        return read_time;
    }

    public void setRead_time(String read_time) {
        this.read_time = read_time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseArticle)) return false;
        BaseArticle other = (BaseArticle) o;
        // Only ids are compared: two articles with id "42" and different titles are equal, and two
        // with null ids are equal too.
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: the id's hash, or 0 for a null id, so equal articles hash alike.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor field for field.
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(tag);
        dest.writeStringList(image);
        dest.writeString(read_count);
        dest.writeString(comment_count);
        dest.writeInt(comment_status);
        dest.writeString(show_type);
        dest.writeString(is_top);
        dest.writeByte((byte) (read ? 1 : 0));
        dest.writeString(read_time);
    }

    /**
     * Android finds this CREATOR by name to rebuild articles from a parcel.
     */
    public static final Creator<BaseArticle> CREATOR = new Creator<BaseArticle>() {
        @Override
        public BaseArticle createFromParcel(Parcel in) {
            return new BaseArticle(in);
        }

        @Override
        public BaseArticle[] newArray(int size) {
            return new BaseArticle[size];
        }
    };

    /**
     * Stores the image list as JSON text in one column.
     */
    public static class ImageConverter implements PropertyConverter<List<String>, String> {
        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            // Builds a new Gson per call; the TypeToken subclass keeps the element type, so for
            // example ["a.jpg","b.jpg"] becomes a List<String> of two urls.
            return new Gson().fromJson(databaseValue, new TypeToken<List<String>>() {
            }.getType());
        }

        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            // null maps to null, which leaves the column NULL; otherwise the list becomes JSON
            // text such as ["a.jpg"].
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }
}
