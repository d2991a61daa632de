/*
 * Gives typed access to the main screen's content frame, tab layout, divider view and error text
 * view, and pushes no value into any of them. The constructor maps the views once and marks the
 * binding dirty so one pass runs and clears the flag.
 */
package com.briberix.future.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.RelativeLayout;

import com.briberix.future.R;

/**
 * Binds the main layout. It has no variables, so executeBindings() only clears the flags.
 */
public class ActivityMainBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids for the four child views; the root in slot 0 has no entry and is found by its layout
     * tag.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.line_above_tabs, 2);
        sViewsWithIds.put(R.id.main_tab_layout, 3);
        sViewsWithIds.put(R.id.main_net_error_view, 4);
    }
    // views
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final View lineAboveTabs;
    @NonNull
    public final TextView netErrorView;
    @NonNull
    public final TabLayout mainTabLayout;
    @NonNull
    private final RelativeLayout rootLayout;
    // runtime

    private long dirtyFlags = -1;

    public ActivityMainBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a 5-slot array, one per view, with the root in slot 0; each cast must match the
        // layout's view type.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.contentLayout = (FrameLayout) bindings[1];
        this.lineAboveTabs = (View) bindings[2];
        this.netErrorView = (TextView) bindings[4];
        this.mainTabLayout = (TabLayout) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's binding tag is cleared once it has been mapped.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }



    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only flag bit; setting it keeps hasPendingBindings() true until the next
            // executeBindings().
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
        // Nothing is stored for any id, and true is returned for every one.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock; with no expressions there is nothing
            // further to apply.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

    }
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Throws unless the view carries the main layout's root tag.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(component, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no change is handled.
        return false;
    }
}
