/*
 * Gives typed access to a small LinearLayout holding three TextViews: changeAvatar, changeName and
 * cancel. bind checks that the root's tag names this layout, then the constructor places the root
 * and three texts into slots 0 to 3. Afterwards invalidateAll marks the binding dirty. There are
 * no variables, so setVariable stores nothing and executeBindings only resets the dirty flag.
 * Callers attach their own handlers to the exposed text views.
 */
package com.briberix.future.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briberix.future.R;

public class UserInfoPopupBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView cancel;
    @NonNull
    public final TextView changeAvatar;
    @NonNull
    public final TextView changeName;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout root;

    public UserInfoPopupBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // The count 4 is the root plus the three ids in the static block, and the casts below use
        // the slot numbers that block assigns.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cancel = (TextView) bindings[3];
        this.changeAvatar = (TextView) bindings[1];
        this.changeName = (TextView) bindings[2];
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets exactly bit 1 and requests a rebind; the following executeBindings clears it and makes
     * hasPendingBindings false again.
     */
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

    /**
     * Every id is reported as handled, though nothing is kept, because the layout declares no
     * variables.
     */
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
        sViewsWithIds.put(R.id.change_avatar, 1);
        sViewsWithIds.put(R.id.change_name, 2);
        sViewsWithIds.put(R.id.cancel, 3);
    }

    @NonNull
    public static UserInfoPopupBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, or a missing one, fails equals and ends in a RuntimeException quoting the
        // tag.
        if ("layout/popup_userinfo_0".equals(view.getTag())) {
            return new UserInfoPopupBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
