/*
 * Binds one exchange history record to a row showing an icon, content, creation time, status and
 * detail text. setItem, or setVariable with id 13, stores the record, sets dirty bit 0x1 and
 * requests a rebind; invalidateAll sets bit 0x2. executeBindings snapshots and clears the bits,
 * reads the five string fields once and writes all five views whenever either bit was set. A null
 * item leaves every value null.
 */
package com.briberix.future.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briberix.future.model.ExchangeHistoryItem;
import com.briberix.future.view.widget.ImageLoader;

public class ExchangeHistoryBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final TextView createdText;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView content;
    @NonNull
    public final TextView detailText;
    @NonNull
    private final LinearLayout root;
    // variables
    @Nullable
    private ExchangeHistoryItem item;
    /**
     * Bit 0x1 marks a new item and bit 0x2 a full invalidation; the starting value -1 has every
     * bit set.
     */
    private long dirtyFlags = -1;

    public ExchangeHistoryBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots are used: the root at 0, icon at 1, content at 2, createdText at 3, statusText
        // at 4 and detailText at 5. This order differs from the field order, so each cast has to
        // match its index and not its position in the class.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.createdText = (TextView) bindings[3];
        this.createdText.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        this.content = (TextView) bindings[2];
        this.content.setTag(null);
        this.detailText = (TextView) bindings[5];
        this.detailText.setTag(null);
        this.root = (LinearLayout) bindings[0];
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
            // Only id 13 is accepted; any other id returns false.
            case 13 :
                setItem((ExchangeHistoryItem) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    
    public void setItem(@Nullable ExchangeHistoryItem item) {
        // Stores the item and ORs in bit 0x1 so a pending 0x2 survives. It then notifies property
        // 13 and schedules executeBindings.
        this.item = item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a setItem made during the pass
        // re-marks the binding instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String itemCreatedText = null;
        String itemDetailMsg = null;
        String itemIcon = null;
        ExchangeHistoryItem item = this.item;
        String itemStatusText = null;
        String itemContent = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // For a null item all five locals stay null, so the texts are set to null and
                // ImageLoader.loadImage receives a null URL.
                if (item != null) {
                    // read item.createdText
                    itemCreatedText = item.createdText;
                    // read item.detailMsg
                    itemDetailMsg = item.detailMsg;
                    // read item.icon
                    itemIcon = item.icon;
                    // read item.statusText
                    itemStatusText = item.statusText;
                    // read item.content
                    itemContent = item.content;
                }
        }
        // Every view is written on each pass that had a dirty bit, whether or not its own value
        // changed.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.createdText, itemCreatedText);
            ImageLoader.loadImage(this.icon, itemIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, itemStatusText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.content, itemContent);
            // detailText shows item.detailMsg; no field named detailText is read.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, itemDetailMsg);
        }
    }

    @NonNull
    public static ExchangeHistoryBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // verifies the tag of the view is correct
        if (!"layout/item_exchange_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // creates the binding
        return new ExchangeHistoryBinding(bindingComponent, view);
    }

    /**
     * No observed fields were registered in the constructor, so false is always returned.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
