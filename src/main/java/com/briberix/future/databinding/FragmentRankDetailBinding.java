/*
 * Exposes the rank detail layout's views: a recycler list, an empty-state layout, and a
 * network-error layout with a button inside it. These sit in sViewsWithIds slots 1 to 4, and the
 * RelativeLayout root is in slot 0. The view model can be set through setVariable or setViewModel,
 * but the layout binds no expressions. As a result, executeBindings only clears the dirty flags
 * and writes nothing to the views.
 */
package com.briberix.future.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.briberix.future.R;
import com.briberix.future.viewmodel.fragmet.CategoryDetailViewModel;

public class FragmentRankDetailBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.category_detail_xrv, 1);
        sViewsWithIds.put(R.id.category_detail_empty_layout, 2);
        sViewsWithIds.put(R.id.category_detail_neterror_layout, 3);
        sViewsWithIds.put(R.id.category_detail_neterror_btn, 4);
    }

    @android.support.annotation.NonNull
    public final RelativeLayout emptyLayout;
    @android.support.annotation.NonNull
    public final ImageView netErrorButton;
    @android.support.annotation.NonNull
    public final LinearLayout netErrorLayout;
    @android.support.annotation.NonNull
    public final XRecyclerView rankDetailRecycler;
    @android.support.annotation.NonNull
    private final RelativeLayout rootLayout;
    @android.support.annotation.Nullable
    private CategoryDetailViewModel viewModel;

    public FragmentRankDetailBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots hold the root in slot 0 plus the four id-mapped views; only the root is
        // written by bindings, so only its tag is cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.emptyLayout = (RelativeLayout) bindings[2];
        this.netErrorButton = (ImageView) bindings[4];
        this.netErrorLayout = (LinearLayout) bindings[3];
        this.rankDetailRecycler = (XRecyclerView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // 22 is the variable id for viewModel; any other id returns false.
        if (22 == variableId) {
            setViewModel((CategoryDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@android.support.annotation.Nullable CategoryDetailViewModel viewModel) {
        // This only stores the reference. No dirty bit is set and no rebind is requested, since
        // nothing in the layout reads the view model.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are still consumed under the lock, so hasPendingBindings reports false after a
        // pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentRankDetailBinding bind(@NonNull View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's root tag is accepted; any other view raises a
        // RuntimeException.
        if (!"layout/fragment_rank_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRankDetailBinding(bindingComponent, view);
    }

    /**
     * Replaced by 0x2 when the constructor calls invalidateAll, since field initializers run
     * before the constructor body.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
