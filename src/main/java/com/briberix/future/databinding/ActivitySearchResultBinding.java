/*
 * Maps the search result screen's views to typed fields: a toolbar, an XRecyclerView list and two
 * other layouts, one holding an image view and one holding a text view. It binds no data, so its
 * flag handling only schedules and clears one pass after construction.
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

public class ActivitySearchResultBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids for slots 1 to 6; slot 0, the root, is matched by its layout tag.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.favorite_detail_xrv, 2);
        sViewsWithIds.put(R.id.category_detail_empty_layout, 3);
        sViewsWithIds.put(R.id.category_detail_neterror_layout, 4);
        sViewsWithIds.put(R.id.category_detail_neterror_btn, 5);
        sViewsWithIds.put(R.id.refresh_info, 6);
    }
    // views
    @NonNull
    public final RelativeLayout emptyLayout;
    @NonNull
    public final ImageView netErrorButton;
    @NonNull
    public final LinearLayout netErrorLayout;
    @NonNull
    public final XRecyclerView favoriteList;
    @NonNull
    private final CoordinatorLayout rootLayout;
    @NonNull
    public final TextView refreshInfo;
    @NonNull
    public final Toolbar toolbar;
    // runtime

    private long dirtyFlags = -1;

    public ActivitySearchResultBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a 7-slot array; each cast below must match the view type in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.emptyLayout = (RelativeLayout) bindings[3];
        this.netErrorButton = (ImageView) bindings[5];
        this.netErrorLayout = (LinearLayout) bindings[4];
        this.favoriteList = (XRecyclerView) bindings[2];
        this.rootLayout = (CoordinatorLayout) bindings[0];
        // Clears the root's binding tag after mapping.
        this.rootLayout.setTag(null);
        this.refreshInfo = (TextView) bindings[6];
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }



    public void invalidateAll() {
        synchronized(this) {
            // Marks the single flag bit so hasPendingBindings() is true until the next pass.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // No variable is stored for any id.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clears the flags under the lock; no view is touched.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

    }
    @NonNull
    public static ActivitySearchResultBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Throws unless the view carries the search result layout's root tag.
        if (!"layout/activity_search_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySearchResultBinding(component, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so nothing is handled.
        return false;
    }
}
