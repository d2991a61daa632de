/*
 * Holds one menu entry that Gson reads from JSON and that can be passed between Android components
 * through a Parcel. getViewType turns the type string into a layout resource id, and the adapter
 * can use that id directly as its view type. isMenu and isExchangeMenu test the same string. The
 * Parcel constructor and writeToParcel must keep the same field order: eight strings, then the
 * banner list built with MenuBannerItem.CREATOR.
 */
package com.briberix.future.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.briberix.future.R;

import java.util.List;

/**
 * 菜单配置项，按 type 决定展示的布局
 */
public class MineMenu extends BaseEntity implements Parcelable {
    @SerializedName("type")
    public String type;

    @SerializedName("banners")
    public List<MenuBannerItem> banners;

    @SerializedName("action")
    public String action;
    @SerializedName("name")
    public String name;
    @SerializedName("desc")
    public String desc;
    @SerializedName("desc_color")
    public String desc_color;
    @SerializedName("icon")
    public String icon;

    @SerializedName("to_code")
    public String to_code;
    @SerializedName("to_data")
    public String to_data;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; moving any line on either
     * side would shift every later field into the wrong slot.
     */
    protected MineMenu(Parcel in) {
        type = in.readString();
        action = in.readString();
        name = in.readString();
        desc = in.readString();
        desc_color = in.readString();
        icon = in.readString();
        to_code = in.readString();
        to_data = in.readString();
        banners = in.createTypedArrayList(MenuBannerItem.CREATOR);
    }

    /**
     * Returns a layout id, so no separate view-type constants are needed; for example "bannerBig"
     * gives R.layout.item_exchange_banner, and any unlisted string such as "foo" gives
     * item_mine_unknown. A null type makes the string switch throw NullPointerException.
     */
    public int getViewType() {
        int viewType;
        switch (type) {
            case "menu": {
                viewType = R.layout.item_mine_menu;
                break;
            }
            case "banner": {
                viewType = R.layout.item_mine_banner;
                break;
            }
            case "menuCash": {
                viewType = R.layout.item_exchange_menu;
                break;
            }
            case "bannerBig": {
                viewType = R.layout.item_exchange_banner;
                break;
            }
            default:
                viewType = R.layout.item_mine_unknown;
        }
        return viewType;
    }

    /**
     * Both "menu" and "menuCash" count as menus; type must be non-null, because equals is called
     * on it.
     */
    public boolean isMenu() {
        return type.equals("menu") || type.equals("menuCash");
    }

    /**
     * True only for "menuCash", so every exchange menu is also a menu for isMenu.
     */
    public boolean isExchangeMenu() {
        return type.equals("menuCash");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(action);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(desc_color);
        dest.writeString(icon);
        dest.writeString(to_code);
        dest.writeString(to_data);
        dest.writeTypedList(banners);
    }

    /**
     * Android needs this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<MineMenu> CREATOR = new Creator<MineMenu>() {
        @Override
        public MineMenu createFromParcel(Parcel in) {
            return new MineMenu(in);
        }

        @Override
        public MineMenu[] newArray(int size) {
            return new MineMenu[size];
        }
    };
}
