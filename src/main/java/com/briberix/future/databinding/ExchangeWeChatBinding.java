/*
 * Fills a screen from a WeChatCashData model. It shows an avatar image, a username text and two
 * hint texts, and exposes the toolbar, grid, confirm button and setWeChatLayout as plain view
 * references. setWeChatCashData stores the model, sets dirty bit 1 and requests a rebind, and
 * invalidateAll sets bit 2. executeBindings takes and clears the bits under the lock and, if
 * either is set, works out every value from the model. It writes the username, both hints with
 * their visibility, and the avatar in one pass. An unbound or missing weixinInfo shows a tip
 * string in place of the username.
 */
package com.briberix.future.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.model.WeChatCashData;
import com.briberix.future.view.widget.CircleImageView;
import com.briberix.future.view.widget.FixedHeightGridView;
import com.briberix.future.view.widget.ImageLoader;

public class ExchangeWeChatBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CircleImageView avatarImage;
    @NonNull
    public final Button confirm;
    @NonNull
    public final FixedHeightGridView exchangeOptionsGrid;
    @NonNull
    private final TextView hint1Text;
    @NonNull
    private final TextView hint2Text;
    private long mDirtyFlags;
    @NonNull
    private final CoordinatorLayout root;
    @NonNull
    public final RelativeLayout setWeChatLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    private final TextView usernameText;
    /**
     * Last model given to setWeChatCashData; null is allowed and behaves like an unbound account
     * with empty hints.
     */
    @Nullable
    private WeChatCashData weChatCashData;

    public ExchangeWeChatBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Slots 1 to 4 are the avatar, username and hint views that executeBindings writes to;
        // their tags are cleared once they are taken from the array.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.confirm = (Button) bindings[8];
        this.exchangeOptionsGrid = (FixedHeightGridView) bindings[7];
        this.root = (CoordinatorLayout) bindings[0];
        this.root.setTag(null);
        this.usernameText = (TextView) bindings[2];
        this.usernameText.setTag(null);
        this.hint1Text = (TextView) bindings[3];
        this.hint1Text.setTag(null);
        this.hint2Text = (TextView) bindings[4];
        this.hint2Text.setTag(null);
        this.setWeChatLayout = (RelativeLayout) bindings[6];
        this.toolbar = (Toolbar) bindings[5];
        this.avatarImage = (CircleImageView) bindings[1];
        this.avatarImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 asks for a full refresh; executeBindings rewrites the views whenever bit 1 or
            // bit 2 is present.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 23 is accepted. A wrong object type makes the cast throw, and other ids return
        // false without storing anything.
        if (23 == variableId) {
            setWeChatCashData((WeChatCashData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setWeChatCashData(@Nullable WeChatCashData weChatCashData) {
        this.weChatCashData = weChatCashData;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The model is copied to a local after the lock is released, so the whole pass works from
        // one reference.
        WeChatCashData weChatCashData = this.weChatCashData;
        int hint1Visibility;
        WeChatCashData.WeixinInfoBean weixinInfo;
        String weixinInfoHeadimgurl;
        String weChatCashDataHint1;
        boolean weixinInfoIsBind;
        String weChatCashDataHint2;
        int hint2Visibility;
        if ((dirtyFlags & 3) != 0) {
            if (weChatCashData != null) {
                weixinInfo = weChatCashData.weixinInfo;
                weChatCashDataHint1 = weChatCashData.hint1;
                weChatCashDataHint2 = weChatCashData.hint2;
            } else {
                weChatCashDataHint2 = null;
                weChatCashDataHint1 = null;
                weixinInfo = null;
            }
            // A null weixinInfo counts as not bound and gives a null avatar url.
            if (weixinInfo != null) {
                weixinInfoHeadimgurl = weixinInfo.headimgurl;
                weixinInfoIsBind = weixinInfo.isBind();
            } else {
                weixinInfoIsBind = false;
                weixinInfoHeadimgurl = null;
            }
            // Bit 8 marks a bound account and bit 4 an unbound one. Only bit 8 is read later, to
            // decide whether the username comes from weixinInfo.
            if ((dirtyFlags & 3) != 0) {
                if (weixinInfoIsBind) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            boolean weChatCashDataHint1IsEmpty = TextUtils.isEmpty(weChatCashDataHint1);
            boolean weChatCashDataHint2IsEmpty = TextUtils.isEmpty(weChatCashDataHint2);
            // Bits 64/128 and 16/32 record the outcome of the two empty tests in the local copy
            // only; the visibility itself is taken from the booleans below.
            if ((dirtyFlags & 3) != 0) {
                if (weChatCashDataHint1IsEmpty) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (weChatCashDataHint2IsEmpty) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            // Each hint is hidden when its text is null or empty.
            hint1Visibility = weChatCashDataHint1IsEmpty ? View.GONE : View.VISIBLE;
            hint2Visibility = weChatCashDataHint2IsEmpty ? View.GONE : View.VISIBLE;
        } else {
            // These defaults only satisfy Java's definite-assignment rule; when this branch runs,
            // nothing is written to the views.
            hint2Visibility = 0;
            weChatCashDataHint2 = null;
            weixinInfoIsBind = false;
            weChatCashDataHint1 = null;
            weixinInfoHeadimgurl = null;
            hint1Visibility = 0;
            weixinInfo = null;
        }
        // The username is read only when bit 8 was set above and weixinInfo exists; otherwise it
        // starts as null.
        String weixinInfoUsername = (dirtyFlags & 8) != 0 && weixinInfo != null ? weixinInfo.username : null;
        // An unbound account shows the text_no_weixin_number_tip resource instead. For example,
        // isBind() true with username "Ann" shows "Ann", while isBind() false or a null weixinInfo
        // shows the tip.
        if ((dirtyFlags & 3) != 0) {
            if (!weixinInfoIsBind) {
                weixinInfoUsername = this.usernameText.getResources().getString(R.string.text_no_weixin_number_tip);
            }
        } else {
            // Without a dirty bit in mask 3 nothing below runs, so this null never reaches the
            // view.
            weixinInfoUsername = null;
        }
        if ((dirtyFlags & 3) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.usernameText, weixinInfoUsername);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.hint1Text, weChatCashDataHint1);
            this.hint1Text.setVisibility(hint1Visibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.hint2Text, weChatCashDataHint2);
            this.hint2Text.setVisibility(hint2Visibility);
            // The avatar url goes to ImageLoader even when null; what is shown in that case
            // depends on ImageLoader.
            ImageLoader.loadImage(this.avatarImage, weixinInfoHeadimgurl);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.set_we_chat_layout, 6);
        sViewsWithIds.put(R.id.exchange_options_grid, 7);
        sViewsWithIds.put(R.id.confirm, 8);
    }

    @NonNull
    public static ExchangeWeChatBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root with any other tag, including none, is refused with a RuntimeException naming the
        // tag.
        if ("layout/activity_exchange_we_chat_0".equals(view.getTag())) {
            return new ExchangeWeChatBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
