/*
 * Binds a MineMenu to a menu row with an icon loaded from a URL, a name and a description.
 * setMenu, or setVariable with id 19, stores the menu, sets dirty bit 0x1 and requests a rebind,
 * and invalidateAll sets bit 0x2. executeBindings snapshots and clears the bits, reads icon, name
 * and desc once and writes the three views when either bit was set. contentIndicator is only
 * exposed and never bound.
 */
package com.briberix.future.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.model.MineMenu;
import com.briberix.future.view.widget.ImageLoader;

public class ExchangeMenuBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // contentIndicator has no expression, so it is found by id and placed in slot 4, after the
        // tagged slots 0 to 3.
        sViewsWithIds.put(R.id.content_indicator, 4);
    }
    // views
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ImageView contentIndicator;
    @NonNull
    public final TextView name;
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView desc;
    // variables
    @Nullable
    private MineMenu menu;
    /**
     * Bit 0x1 marks a new menu and bit 0x2 a full invalidation; -1 starts with all bits set.
     */
    private long dirtyFlags = -1;

    public ExchangeMenuBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0, icon at 1, name at 2, desc at 3 and the id-mapped indicator
        // at 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        // This view's tag is not cleared because it was mapped by id rather than by binding tag.
        this.contentIndicator = (ImageView) bindings[4];
        this.name = (TextView) bindings[2];
        this.name.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.desc = (TextView) bindings[3];
        this.desc.setTag(null);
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
            // Only id 19 is accepted; any other id returns false and changes nothing.
            case 19 :
                setMenu((MineMenu) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    
    public void setMenu(@Nullable MineMenu menu) {
        // ORing bit 0x1 keeps a pending 0x2, and the rebind request coalesces both into one pass.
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
            // schedule another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MineMenu menu = this.menu;
        String menuIcon = null;
        String menuName = null;
        String menuDesc = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null menu the icon URL, name and description all stay null and are
                // written as null.
                if (menu != null) {
                        // read menu.desc
                        menuDesc = menu.desc;
                        // read menu.icon
                        menuIcon = menu.icon;
                        // read menu.name
                        menuName = menu.name;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The icon URL, possibly null, goes to ImageLoader.loadImage, while name and desc are
            // set as plain text.
            ImageLoader.loadImage(this.icon, menuIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, menuName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.desc, menuDesc);
        }
    }

    @NonNull
    public static ExchangeMenuBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // verifies the tag of the view is correct
        if (!"layout/item_exchange_menu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // creates the binding
        return new ExchangeMenuBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
