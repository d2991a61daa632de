/*
 * Builds entries for a share panel: getItemByAction takes one of the TYPE_* action codes and
 * returns an item that holds the code plus a drawable id and a string id. The three public fields
 * are filled only by that factory. Codes 112 and 113 have no case, so, like any unknown code, they
 * produce an item whose icon and name ids stay 0.
 */
package com.briberix.future.model;

import com.briberix.future.R;

public class NativeShareItem {
    public static final int TYPE_SHARE_TO_WEI_BO = 101;
    public static final int TYPE_SHARE_TO_QQ = 107;
    public static final int TYPE_SHARE_TO_Q_ZONE = 102;
    public static final int TYPE_SHARE_TO_WE_CHAT_FRIEND = 103;
    public static final int TYPE_SHARE_TO_WE_CHAT_CIRCLE = 104;
    public static final int TYPE_SHARE_TO_WE_CHAT_FAVORITE = 108;
    public static final int TYPE_SHARE_TO_CLIPBOARD = 105;
    public static final int TYPE_SHARE_TO_SYSTEM = 106;//更多也算一个

    /**
     * getItemByAction does not handle these two codes and leaves their resource ids at 0.
     */
    public static final int TYPE_LOCALSHARE_TO_WE_CHAT_FRIEND = 112;
    public static final int TYPE_LOCALSHARE_TO_WE_CHAT_CIRCLE = 113;

    /**
     * Stays 0 when getItemByAction gets an unmatched action code.
     */
    public int iconResId;

    public int action;

    public int nameResId;

    /**
     * Always returns a new item with action set, even for an unknown code, so a caller should
     * check for 0 resource ids. For example, 108 reuses ic_share_wx_friend but gets its own
     * share_to_wx_favorite label.
     */
    public static NativeShareItem getItemByAction(int action) {
        NativeShareItem item = new NativeShareItem();
        item.action = action;
        switch (action) {
            case TYPE_SHARE_TO_WEI_BO:
                item.iconResId = R.drawable.ic_share_weibo;
                item.nameResId = R.string.share_to_weibo;
                break;
            case TYPE_SHARE_TO_Q_ZONE:
                item.iconResId = R.drawable.ic_share_qzone;
                item.nameResId = R.string.share_to_qzone;
                break;
            case TYPE_SHARE_TO_WE_CHAT_FRIEND:
                item.iconResId = R.drawable.ic_share_wx_friend;
                item.nameResId = R.string.share_to_wx_friend;
                break;
            case TYPE_SHARE_TO_WE_CHAT_CIRCLE:
                item.iconResId = R.drawable.ic_share_wx_circle;
                item.nameResId = R.string.share_to_wx_circle;
                break;
            case TYPE_SHARE_TO_WE_CHAT_FAVORITE:
                item.iconResId = R.drawable.ic_share_wx_friend;
                item.nameResId = R.string.share_to_wx_favorite;
                break;
            case TYPE_SHARE_TO_CLIPBOARD:
                item.iconResId = R.drawable.ic_share_clipboard;
                item.nameResId = R.string.share_to_clipboard;
                break;
            case TYPE_SHARE_TO_SYSTEM:
                item.iconResId = R.drawable.ic_share_system;
                item.nameResId = R.string.share_to_system;
                break;
            case TYPE_SHARE_TO_QQ:
                item.iconResId = R.drawable.ic_share_qq;
                item.nameResId = R.string.share_to_qq;
                break;
        }
        return item;
    }
}
