/*
 * Maps the search screen's views to typed fields: an edit text with image buttons around it, a
 * keyword grid and an XRecyclerView list, with no data bound into any of them. Construction maps
 * them once and marks bit 0x1 so one pass runs, and that pass only clears the flags.
 */
package com.briberix.future.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.briberix.future.R;
import com.briberix.future.view.widget.FixedHeightGridView;

public class ActivitySearchBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids for slots 1 to 10; the root NestedScrollView in slot 0 is found by its layout tag
     * instead.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_action_layout, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.search_layout, 3);
        sViewsWithIds.put(R.id.search_icon, 4);
        sViewsWithIds.put(R.id.search_edit_text, 5);
        sViewsWithIds.put(R.id.search_close_iv, 6);
        sViewsWithIds.put(R.id.search, 7);
        sViewsWithIds.put(R.id.recommend_keywords, 8);
        sViewsWithIds.put(R.id.keywords_grid, 9);
        sViewsWithIds.put(R.id.search_history, 10);
    }
    // views
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final FixedHeightGridView keywordsGrid;
    @NonNull
    private final NestedScrollView scrollView;
    @NonNull
    public final LinearLayout recommendKeywords;
    @NonNull
    public final TextView searchButton;
    @NonNull
    public final RelativeLayout searchActionLayout;
    @NonNull
    public final ImageView searchCloseButton;
    @NonNull
    public final EditText searchEditText;
    @NonNull
    public final XRecyclerView searchHistoryList;
    @NonNull
    public final ImageView searchIcon;
    @NonNull
    public final RelativeLayout searchLayout;
    // runtime

    private long dirtyFlags = -1;

    public ActivitySearchBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills an 11-slot array; each cast below must match the layout's view type or
        // construction throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.backButton = (ImageView) bindings[2];
        this.keywordsGrid = (FixedHeightGridView) bindings[9];
        this.scrollView = (NestedScrollView) bindings[0];
        // Clears the root's binding tag once it has been mapped.
        this.scrollView.setTag(null);
        this.recommendKeywords = (LinearLayout) bindings[8];
        this.searchButton = (TextView) bindings[7];
        this.searchActionLayout = (RelativeLayout) bindings[1];
        this.searchCloseButton = (ImageView) bindings[6];
        this.searchEditText = (EditText) bindings[5];
        this.searchHistoryList = (XRecyclerView) bindings[10];
        this.searchIcon = (ImageView) bindings[4];
        this.searchLayout = (RelativeLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }



    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only flag bit this binding uses.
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
            // Takes and clears the flags under the lock; no view is updated.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

    }
    @NonNull
    public static ActivitySearchBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Throws unless the view carries the search layout's root tag.
        if (!"layout/activity_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySearchBinding(component, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no change is handled.
        return false;
    }
}
