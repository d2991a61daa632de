/*
 * Holds the ranking screen's views: a title, two condition areas, a category label, a tab strip, a
 * view pager, and a network error panel with its image button. One mapBindings call over the tree
 * fills a nine-slot array, and the constructor casts each slot to its view type and stores it.
 * There are no bound variables. After invalidateAll schedules the first pass, executeBindings just
 * zeroes the flag and hasPendingBindings turns false. The layout tag checked in bind is cleared on
 * the root during construction.
 */
package com.briberix.future.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briberix.future.R;

public class FragmentBoardBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rank_title, 1);
        sViewsWithIds.put(R.id.rank_condition, 2);
        sViewsWithIds.put(R.id.category_condition, 3);
        sViewsWithIds.put(R.id.category_text, 4);
        sViewsWithIds.put(R.id.rank_tabs, 5);
        sViewsWithIds.put(R.id.rank_content_viewpager, 6);
        sViewsWithIds.put(R.id.rank_detail_neterror_layout, 7);
        // Slot 8 is the highest, so mapBindings gets a count of 9, which leaves slot 0 for the
        // root. Adding an id means raising that count as well.
        sViewsWithIds.put(R.id.category_detail_neterror_btn, 8);
    }

    @NonNull
    public final RelativeLayout categoryCondition;
    @NonNull
    public final ImageView categoryDetailNeterrorBtn;
    @NonNull
    public final TextView categoryText;
    @NonNull
    public final LinearLayout rankCondition;
    @NonNull
    public final ViewPager rankContentViewpager;
    @NonNull
    public final LinearLayout rankDetailNeterrorLayout;
    @NonNull
    public final TabLayout rankTabs;
    @NonNull
    public final TextView rankTitle;
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout rootLayout;

    public FragmentBoardBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;

        // The casts below rely on the table above. For example, slot 3 must hold a RelativeLayout
        // and slot 6 a ViewPager, or construction throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.categoryCondition = (RelativeLayout) bindings[3];
        this.categoryDetailNeterrorBtn = (ImageView) bindings[8];
        this.categoryText = (TextView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rankCondition = (LinearLayout) bindings[2];
        this.rankContentViewpager = (ViewPager) bindings[6];
        this.rankDetailNeterrorLayout = (LinearLayout) bindings[7];
        this.rankTabs = (TabLayout) bindings[5];
        this.rankTitle = (TextView) bindings[1];
        setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Asks the base class to run executeBindings later rather than binding inline during the
        // constructor.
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
        // Returns true for every id and stores nothing, since this class has no variable fields.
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
    public static FragmentBoardBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_board_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentBoardBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
