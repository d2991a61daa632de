/*
 * Binds the category detail screen: an XRecyclerView list, an empty-state layout, a network error
 * panel with its image button, and a refresh info label. Besides the views, it accepts a
 * CategoryDetailViewModel under variable id 22. Bit 2 of the flag word marks a full refresh.
 * setViewModel only stores the model and changes no flag, and executeBindings reads no model
 * value, so no view content here comes from the model.
 */
package com.briberix.future.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.briberix.future.R;
import com.briberix.future.viewmodel.fragmet.CategoryDetailViewModel;

public class FragmentCategoryDetailBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.category_detail_xrv, 1);
        sViewsWithIds.put(R.id.category_detail_empty_layout, 2);
        sViewsWithIds.put(R.id.category_detail_neterror_layout, 3);
        sViewsWithIds.put(R.id.category_detail_neterror_btn, 4);
        // refresh_info takes slot 5, the last one, which is why the array count is 6.
        sViewsWithIds.put(R.id.refresh_info, 5);
    }

    @NonNull
    public final RelativeLayout emptyLayout;
    @NonNull
    public final ImageView neterrorButton;
    @NonNull
    public final LinearLayout neterrorLayout;
    @NonNull
    public final XRecyclerView categoryDetailXrv;
    @Nullable
    private CategoryDetailViewModel viewModel;
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView refreshInfo;

    public FragmentCategoryDetailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;

        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // The field names are shorter than the ids: emptyLayout is slot 2
        // (category_detail_empty_layout), neterrorButton is slot 4 and neterrorLayout is slot 3.
        this.emptyLayout = (RelativeLayout) bindings[2];
        this.neterrorButton = (ImageView) bindings[4];
        this.neterrorLayout = (LinearLayout) bindings[3];
        this.categoryDetailXrv = (XRecyclerView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.refreshInfo = (TextView) bindings[5];
        setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Value 2 is the full-refresh bit. Any nonzero value keeps hasPendingBindings true
            // until executeBindings runs.
            this.mDirtyFlags = 2;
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
        boolean variableSet = true;
        // Ids other than 22 return false, telling the caller the variable was not applied.
        if (22 == variableId) {
            this.setViewModel((CategoryDetailViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable CategoryDetailViewModel viewModel) {
        // This only stores the model. No dirty bit is set and no rebind is requested, so the call
        // does not make hasPendingBindings true.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentCategoryDetailBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_category_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Throws for a view whose tag is not the layout marker, null included, before any view
        // lookup.
        return new FragmentCategoryDetailBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
