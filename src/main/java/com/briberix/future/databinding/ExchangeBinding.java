package com.briberix.future.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;

import com.briberix.future.R;

/**
 * Binding for the exchange screen with tabs and a view pager; it has no variables and writes
 * nothing to its views.
 */
public class ExchangeBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TabLayout exchangeTabs;
    @NonNull
    public final ViewPager exchangeViewpager;
    @NonNull
    public final View line;
    private long mDirtyFlags;
    @NonNull
    private final CoordinatorLayout root;
    @NonNull
    public final Toolbar toolbar;

    public ExchangeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Five slots: root at 0, then toolbar, tabs, line and pager at 1 to 4, as given in
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.exchangeTabs = (TabLayout) bindings[2];
        this.exchangeViewpager = (ViewPager) bindings[4];
        this.line = (View) bindings[3];
        this.root = (CoordinatorLayout) bindings[0];
        // Clears the root tag once the layout tag check in bind is done.
        this.root.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        // Starts fully dirty so the first pending pass takes place.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // One flag bit, value 1, stands for a full rebind.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any flag bit is set, false after a pass has cleared them.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is accepted and ignored.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Nothing is bound into views here, so the pass only resets the flags.
            this.mDirtyFlags = 0;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.exchange_tabs, 2);
        sViewsWithIds.put(R.id.line, 3);
        sViewsWithIds.put(R.id.exchange_viewpager, 4);
    }

    @NonNull
    public static ExchangeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The tag must match activity_exchange; any other tag throws a RuntimeException.
        if ("layout/activity_exchange_0".equals(view.getTag())) {
            return new ExchangeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
