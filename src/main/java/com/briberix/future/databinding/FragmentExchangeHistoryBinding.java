/*
 * Gives the exchange history screen its list view and an empty-state layout, both inside a
 * relative root. The views come from one mapBindings pass into a three-slot array keyed by the
 * table below. No variables exist, so the dirty word only records whether the first scheduled pass
 * has run. It holds -1 during mapping, 1 after invalidateAll and 0 after executeBindings.
 */
package com.briberix.future.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.briberix.future.R;

public class FragmentExchangeHistoryBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.exchange_history_xrv, 1);
        // detail_empty_layout takes slot 2 and is read into detailEmptyLayout; the list takes slot
        // 1.
        sViewsWithIds.put(R.id.detail_empty_layout, 2);
    }
    
    @NonNull
    public final RelativeLayout detailEmptyLayout;
    @NonNull
    public final XRecyclerView exchangeHistoryXrv;
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout rootLayout;
    
    public FragmentExchangeHistoryBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The flag is nonzero from the start, so hasPendingBindings is already true while
        // mapBindings runs.
        this.mDirtyFlags = -1;
        
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.detailEmptyLayout = (RelativeLayout) bindings[2];
        this.exchangeHistoryXrv = (XRecyclerView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts, so even the -1 set during construction reads as pending.
            return this.mDirtyFlags != 0;
        }
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Clearing the flag to 0 is the whole pass; no view is changed.
            this.mDirtyFlags = 0;
        }
    }
    
    @NonNull
    public static FragmentExchangeHistoryBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_exchange_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Only reached for a view that still carries this layout's marker tag.
        return new FragmentExchangeHistoryBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
