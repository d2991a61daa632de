/*
 * Binds one banner item's image URL to an ImageView inside a RelativeLayout. setBanner, or
 * setVariable with id 6, stores the item, sets dirty bit 0x1 and requests a rebind, and
 * invalidateAll sets bit 0x2. executeBindings snapshots and clears the bits, reads banner.image
 * once, and passes it to ImageLoader.loadImage whenever either bit was set.
 */
package com.briberix.future.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briberix.future.model.MenuBannerItem;
import com.briberix.future.view.widget.ImageLoader;

public class MineBannerImageBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ImageView image;
    @NonNull
    private final RelativeLayout root;
    // variables
    @Nullable
    private MenuBannerItem banner;
    /**
     * Bit 0x1 marks a new banner and bit 0x2 a full invalidation; -1 starts with all bits set.
     */
    private long dirtyFlags = -1;

    public MineBannerImageBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root at 0 and the image at 1, with both tags cleared after mapping.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.image = (ImageView) bindings[1];
        this.image.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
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
            // Only id 6 is accepted; any other id returns false.
            case 6 :
                setBanner((MenuBannerItem) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    
    public void setBanner(@Nullable MenuBannerItem banner) {
        // Stores the item and ORs in bit 0x1 so a pending 0x2 survives. It then notifies property
        // 6 and schedules executeBindings.
        this.banner = banner;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a setBanner during the pass is not
        // lost and causes another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String bannerImage = null;
        MenuBannerItem banner = this.banner;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null banner leaves the URL null, and that null is still handed to
                // ImageLoader.loadImage.
                if (banner != null) {
                    // read banner.image
                    bannerImage = banner.image;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageLoader.loadImage(this.image, bannerImage);
        }
    }

    /**
     * A view whose tag is null or different throws RuntimeException before a binding is built.
     */
    @NonNull
    public static MineBannerImageBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // verifies the tag of the view is correct
        if (!"layout/item_mine_banner_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // creates the binding
        return new MineBannerImageBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
