/*
 * Holds direct references to the views of the start screen layout, which are located once when the
 * binding is built. The constructor asks the base class to map the view tree into an array and
 * copies three entries into final fields. It then tags the root with this binding and marks
 * everything dirty. No variables are bound, so a rebind pass only clears the pending flags. bind
 * checks the root's layout tag before constructing.
 */
package com.briberix.future.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.briberix.future.R;

public class ActivityStartBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the array that mapBindings fills. Slot 0 is the root, so
        // numbering here starts at 1.
        sViewsWithIds.put(R.id.ad_container, 1);
        sViewsWithIds.put(R.id.slogan, 2);
    }

    @NonNull
    public final RelativeLayout adContainer;
    @NonNull
    public final RelativeLayout slogan;
    private long mDirtyFlags;
    @NonNull
    public final RelativeLayout root;

    public ActivityStartBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // All bits are set while mapping runs; invalidateAll below replaces the value with 1.
        this.mDirtyFlags = -1;

        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.adContainer = (RelativeLayout) bindings[1];
        this.slogan = (RelativeLayout) bindings[2];
        this.root = (RelativeLayout) bindings[0];
        // Clears the layout marker tag, so passing this same view to bind again fails the tag
        // check.
        this.root.setTag(null);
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
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityStartBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_start_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityStartBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
