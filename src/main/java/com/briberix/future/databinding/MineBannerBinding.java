/*
 * Binds a MineMenu's banners to an auto-scrolling pager held in a LinearLayout. setMenu, or
 * setVariable with id 19, stores the menu, sets dirty bit 0x1 and requests a rebind, and
 * invalidateAll sets bit 0x2. executeBindings snapshots and clears the bits and, when either was
 * set, hands menu.banners, or null for a missing menu, to ImageLoader.setBanners. bind wraps an
 * inflated view whose tag matches.
 */
package com.briberix.future.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.briberix.future.model.MenuBannerItem;
import com.briberix.future.model.MineMenu;
import com.briberix.future.view.widget.ImageLoader;
import com.briberix.future.view.widget.autoscrollpagerview.AutoScrollViewPager;

import java.util.List;

public class MineBannerBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout root;
    @NonNull
    private final AutoScrollViewPager bannerPager;
    // variables
    @Nullable
    private MineMenu menu;
    /**
     * Bit 0x1 marks a new menu and bit 0x2 a full invalidation; the initial -1 has all bits set.
     */
    private long dirtyFlags = -1;

    public MineBannerBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root at 0 and the pager at 1, each with its tag cleared once mapped.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.bannerPager = (AutoScrollViewPager) bindings[1];
        this.bannerPager.setTag(null);
        setRootTag(root);
        
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Any id other than 19 returns false and stores nothing.
            case 19 :
                setMenu((MineMenu) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    
    public void setMenu(@Nullable MineMenu menu) {
        // ORing in 0x1 preserves a pending 0x2, so one pass answers both requests.
        this.menu = menu;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing under the lock lets a setMenu made during the pass set a fresh bit and
            // trigger another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MineMenu menu = this.menu;
        List<MenuBannerItem> menuBanners = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // When no menu is set, menuBanners stays null and null is passed on.
                if (menu != null) {
                    // read menu.banners
                    menuBanners = menu.banners;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The list goes to ImageLoader.setBanners exactly as read; null or empty handling is
            // up to that method.
            ImageLoader.setBanners(this.bannerPager, menuBanners);
        }
    }

    @NonNull
    public static MineBannerBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // verifies the tag of the view is correct
        if (!"layout/item_mine_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // creates the binding
        return new MineBannerBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
