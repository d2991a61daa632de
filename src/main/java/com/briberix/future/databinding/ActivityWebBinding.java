/*
 * Gives the web screen's code typed handles to its toolbar, pull-to-refresh container, network
 * error panel and that panel's image button, with a coordinator layout as the root. The
 * constructor maps five views in one pass over the tree and keeps the root private. It then stores
 * the binding on the root view and schedules a first rebind. Nothing is bound to variables, so the
 * flag word only tracks whether that rebind has run.
 */
package com.briberix.future.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briberix.future.R;

public class ActivityWebBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.refresh_layout, 2);
        sViewsWithIds.put(R.id.network_exception_layout, 3);
        // The values are array slots, not view ids. They must stay below the size 5 passed to
        // mapBindings, which sizes the array.
        sViewsWithIds.put(R.id.web_neterror_btn, 4);
    }

    @NonNull
    public final LinearLayout networkExceptionLayout;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ImageView webNeterrorBtn;
    private long mDirtyFlags;
    @NonNull
    private final CoordinatorLayout coordinatorLayout;

    public ActivityWebBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;

        // One slot for each entry in the table above, plus slot 0 for the root, gives 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.networkExceptionLayout = (LinearLayout) bindings[3];
        this.refreshLayout = (SwipeRefreshLayout) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        this.webNeterrorBtn = (ImageView) bindings[4];
        setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // The base class schedules executeBindings rather than running it here, so
        // hasPendingBindings reports true until that pass clears the flag.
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

    /**
     * A null tag also fails, because equals on the literal returns false for null. The tag value
     * is shown in the exception message.
     */
    @NonNull
    public static ActivityWebBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_web_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWebBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
