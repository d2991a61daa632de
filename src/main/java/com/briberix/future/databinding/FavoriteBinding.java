/*
 * Gives typed access to a CoordinatorLayout with a toolbar, a favoriteDetailXrv list, an empty
 * layout, a categoryDetailNeterrorLayout holding an image button, and a refreshInfo text. bind
 * wraps a root only after its tag matches this layout. The constructor fills seven slots and then
 * calls invalidateAll, which sets the dirty flag and requests a rebind. No variables or observable
 * fields exist, so executeBindings only clears the flag. Showing or hiding the list, empty and
 * neterror views is left to code that holds these references.
 */
package com.briberix.future.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.briberix.future.R;

public class FavoriteBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout categoryDetailEmptyLayout;
    @NonNull
    public final ImageView categoryDetailNeterrorBtn;
    @NonNull
    public final LinearLayout categoryDetailNeterrorLayout;
    @NonNull
    public final XRecyclerView favoriteDetailXrv;
    private long mDirtyFlags;
    @NonNull
    private final CoordinatorLayout root;
    @NonNull
    public final TextView refreshInfo;
    @NonNull
    public final Toolbar toolbar;

    public FavoriteBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // 7 slots: the root at 0 and six views at the slot numbers the static block gives their
        // ids, which are the indexes each cast below reads.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.categoryDetailEmptyLayout = (RelativeLayout) bindings[3];
        this.categoryDetailNeterrorBtn = (ImageView) bindings[5];
        this.categoryDetailNeterrorLayout = (LinearLayout) bindings[4];
        this.favoriteDetailXrv = (XRecyclerView) bindings[2];
        // Only the root's tag is cleared here, since no other view is written by executeBindings.
        this.root = (CoordinatorLayout) bindings[0];
        this.root.setTag(null);
        this.refreshInfo = (TextView) bindings[6];
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Leaves exactly bit 1 set, so hasPendingBindings turns true until the requested rebind runs
     * executeBindings.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Resets the dirty bits under the lock and writes nothing, because the layout has no bound
     * expressions.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    static {
        // Ids map to slot numbers 1 to 6; a view whose id is missing here would not be found by
        // mapBindings and its slot would stay null.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.favorite_detail_xrv, 2);
        sViewsWithIds.put(R.id.category_detail_empty_layout, 3);
        sViewsWithIds.put(R.id.category_detail_neterror_layout, 4);
        sViewsWithIds.put(R.id.category_detail_neterror_btn, 5);
        sViewsWithIds.put(R.id.refresh_info, 6);
    }

    @NonNull
    public static FavoriteBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is wrapped; any other tag, or none, throws with the
        // tag in the message.
        if ("layout/activity_favorite_0".equals(view.getTag())) {
            return new FavoriteBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered with the super constructor, so false is returned
        // for every call.
        return false;
    }
}
