/*
 * Holds typed references to the article screen's toolbar, top-right comment count and pager, found
 * once by id when the root view is bound. With no variables, the dirty flags only record that a
 * pass is pending: invalidateAll sets them and asks for a rebind, executeBindings clears them, and
 * hasPendingBindings reports whether they are non-zero. bind checks the root's layout tag first,
 * so a view from another layout fails at once.
 */
package com.briberix.future.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.briberix.future.R;

/**
 * Binding for the article screen: no bound variables, exposes the toolbar, the top-right comment
 * count button and the pager.
 */
public class ActivityArticleMainBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each number is the index in the array mapBindings returns, and the constructor casts
        // that index to the view's type, so the table and the casts must change together.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.comment_count_right_top, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
    }

    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView commentCountRightTop;
    @NonNull
    public final ViewPager viewPager;
    private long mDirtyFlags;
    @NonNull
    private final View rootView;

    public ActivityArticleMainBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // -1 marks every bit dirty until invalidateAll below narrows it to 1.
        this.mDirtyFlags = -1;
        // Four slots: the root plus three views by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.commentCountRightTop = (TextView) bindings[2];
        this.viewPager = (ViewPager) bindings[3];
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 1 is the full-pass bit, so hasPendingBindings is true from construction until the
            // first executeBindings.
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
    public static ActivityArticleMainBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The tag is written on the layout's root, so any other view, or a root from another
        // layout, throws here instead of failing in the casts.
        if (!"layout/activity_article_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityArticleMainBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
