/*
 * Binds one exchange option to a selectable text cell. setOption, or setVariable with id 16,
 * stores the option, sets dirty bit 0x1 and requests a rebind; invalidateAll sets bit 0x2.
 * executeBindings snapshots and clears the bits, reads the option's text and selected state, and
 * chooses a background drawable and text color from the selected state. All three are then applied
 * to the single text view.
 */
package com.briberix.future.databinding;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.model.ExchangeOption;

public class ExchangeOptionBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout root;
    @NonNull
    public final TextView optionText;
    // variables
    @Nullable
    private ExchangeOption option;
    /**
     * Bit 0x1 marks a new option and bit 0x2 a full invalidation; -1 starts with every bit set.
     */
    private long dirtyFlags = -1;

    public ExchangeOptionBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root at 0 and optionText at 1, and both tags are cleared after mapping.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.optionText = (TextView) bindings[1];
        this.optionText.setTag(null);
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
            // Only id 16 is accepted; every other id returns false.
            case 16 :
                setOption((ExchangeOption) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    
    public void setOption(@Nullable ExchangeOption option) {
        // Stores the option and ORs in bit 0x1 so a pending 0x2 is kept. It then notifies property
        // 16 and schedules executeBindings.
        this.option = option;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshotting and clearing under the lock means a setOption during this pass re-marks
            // the binding for another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ExchangeOption option = this.option;
        Drawable optionBackground = null;
        String optionText = null;
        int optionTextColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                // The default of false means a null option gets the normal background and
                // colorTabFont with null text. A selected option gets
                // bg_item_exchange_option_selected and colorPrimary, and both resources are
                // resolved through the optionText view.
                boolean optionSelected = false;
                if (option != null) {
                    // read option.selected
                    optionSelected = option.isSelected();
                    // read option.text
                    optionText = option.text;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(optionSelected) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }

                // read option.selected ? @color/colorPrimary : @color/colorTabFont
                optionTextColor = optionSelected ? getColorFromResource(this.optionText, R.color.colorPrimary) : getColorFromResource(this.optionText, R.color.colorTabFont);
                // read option.selected ? @drawable/bg_item_exchange_option_selected : @drawable/bg_item_exchange_option_normal
                optionBackground = optionSelected ? getDrawableFromResource(this.optionText, R.drawable.bg_item_exchange_option_selected) : getDrawableFromResource(this.optionText, R.drawable.bg_item_exchange_option_normal);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The local String optionText shadows the field, which is why the view is reached
            // through this.optionText. Background, text and color are applied together, so a
            // selected "10" option ends up with the selected drawable, the text "10" and
            // colorPrimary.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.optionText, optionBackground);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.optionText, optionText);
            this.optionText.setTextColor(optionTextColor);
        }
    }

    /**
     * A missing or different tag fails the equals check and throws RuntimeException before any
     * binding is built.
     */
    @NonNull
    public static ExchangeOptionBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // verifies the tag of the view is correct
        if (!"layout/item_exchange_option_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // creates the binding
        return new ExchangeOptionBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
