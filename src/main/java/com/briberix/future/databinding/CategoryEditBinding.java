/*
 * Gives typed access to a layout made of a CoordinatorLayout root, a Toolbar and a RecyclerView,
 * so callers reach those views without looking them up. bind checks the root view's tag before
 * building an instance. The constructor sorts the views into numbered slots, then invalidateAll
 * marks the binding dirty and asks for a rebind. No variables are bound, so executeBindings only
 * clears the dirty flag and nothing on screen changes.
 */
package com.briberix.future.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;

import com.briberix.future.R;

public class CategoryEditBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RecyclerView categoryAddList;
    private long mDirtyFlags;
    @NonNull
    private final CoordinatorLayout root;
    @NonNull
    public final Toolbar toolbar;

    public CategoryEditBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // -1 sets every bit, but invalidateAll replaces it with the single bit 1 before the
        // constructor returns, so hasPendingBindings reports true until executeBindings runs.
        this.mDirtyFlags = -1;
        // The count 3 sizes the slot array: the root takes slot 0, and the ids in the static block
        // take slots 1 and 2, which are the indexes cast below.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.categoryAddList = (RecyclerView) bindings[2];
        this.root = (CoordinatorLayout) bindings[0];
        this.root.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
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
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.category_add_list, 2);
    }

    @NonNull
    public static CategoryEditBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A tag that is missing or names another layout fails equals, so the call falls through to
        // the exception, which reports the tag it found.
        if ("layout/activity_category_edit_0".equals(view.getTag())) {
            return new CategoryEditBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
