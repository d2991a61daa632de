/*
 * Holds typed references to the feed tab's search bar, search input and text, category tabs with
 * their add button, and the category pager, found once by id when the root is bound. With no
 * variables, the dirty flags only mark a pending pass: invalidateAll sets them and requests a
 * rebind, executeBindings clears them, and hasPendingBindings reports whether any are set. bind
 * checks the layout tag before anything is cast.
 */
package com.briberix.future.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briberix.future.R;

/**
 * Binding for a feed tab (layout fragment_recommend): search bar, category tabs with their add
 * button, and the category pager. No variables; every view is found by its id.
 */
public class RecommendBinding extends ViewDataBinding {

    /**
     * The layout includes no other layouts, so mapBindings has no included bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six ids fill slots 1-6, so the array needs seven entries with the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_bar, 1);
        sViewsWithIds.put(R.id.search_input, 2);
        sViewsWithIds.put(R.id.search_text, 3);
        sViewsWithIds.put(R.id.category_tabs, 4);
        sViewsWithIds.put(R.id.category_tabs_add, 5);
        sViewsWithIds.put(R.id.category_view_pager, 6);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final View searchBar;
    @NonNull
    public final View searchInput;
    @NonNull
    public final TextView searchText;
    @NonNull
    public final TabLayout categoryTabs;
    @NonNull
    public final View categoryTabsAdd;
    @NonNull
    public final ViewPager categoryViewPager;
    private long mDirtyFlags;

    public RecommendBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Each cast below trusts the view type at that slot in fragment_recommend; a different
        // type there throws ClassCastException when the binding is built.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // Slot 0 is the root, which must be a LinearLayout for this cast to succeed.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.searchBar = (View) bindings[1];
        this.searchInput = (View) bindings[2];
        this.searchText = (TextView) bindings[3];
        this.categoryTabs = (TabLayout) bindings[4];
        this.categoryTabsAdd = (View) bindings[5];
        this.categoryViewPager = (ViewPager) bindings[6];
        // Stores this binding on the root so it can be looked up again from that view.
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the full-pass bit; there are no variables.
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction, because invalidateAll sets bit 1, until the first
            // executeBindings clears it.
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * Returning false tells the caller the id was not taken, for every id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables in this layout.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound; the flags are only cleared.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static RecommendBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying the fragment_recommend tag passes; any other view throws before a
        // slot is cast.
        if (!"layout/fragment_recommend_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecommendBinding(bindingComponent, view);
    }
}
