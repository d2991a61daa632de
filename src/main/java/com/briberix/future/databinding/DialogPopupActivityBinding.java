/*
 * Binds the popup layout's two images and its linear root, which are found by id in one
 * mapBindings pass. There are no variables, so executeBindings only resets the flag set by
 * invalidateAll. setVariable returns true for any id and stores nothing. bind rejects views whose
 * tag is not this layout's marker.
 */
package com.briberix.future.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briberix.future.R;

public class DialogPopupActivityBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_img, 1);
        // Slot 2 for close_activity must match the bindings[2] read below. Changing only one side
        // puts the wrong view into a field.
        sViewsWithIds.put(R.id.close_activity, 2);
    }

    @NonNull
    public final ImageView activityImg;
    @NonNull
    public final ImageView closeActivity;
    private long mDirtyFlags;
    @NonNull
    public final LinearLayout rootLayout;

    public DialogPopupActivityBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;

        // 3 is the array length: the root at slot 0 and the two ids at slots 1 and 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.activityImg = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root's tag is cleared here; the images are reached through their ids.
        this.rootLayout.setTag(null);
        this.closeActivity = (ImageView) bindings[2];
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
            // This is true from construction until the scheduled executeBindings sets the word to
            // 0.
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
    public static DialogPopupActivityBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/dialog_popup_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogPopupActivityBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
