/*
 * Gives typed access to a RelativeLayout whose parts are an XRecyclerView list, a comment layout
 * with a divider view and a postCommentTv text, and a separate emptyLayout. bind accepts only a
 * root tagged for this layout and otherwise throws. The constructor places the six views into
 * slots and then marks the binding dirty with invalidateAll, which requests a rebind. Because no
 * variable or observable field is declared, a rebind only clears the dirty flag and leaves the
 * views unchanged.
 */
package com.briberix.future.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.briberix.future.R;

public class CommentsBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout commentLayout;
    @NonNull
    public final View commentsLine;
    @NonNull
    public final XRecyclerView commentsXrv;
    @NonNull
    public final RelativeLayout emptyLayout;
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout root;
    @NonNull
    public final TextView postCommentTv;

    public CommentsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // The count 6 is the root at slot 0 plus the five ids in the static block, and each cast
        // below uses the slot number that id maps to.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.commentLayout = (RelativeLayout) bindings[2];
        this.commentsLine = (View) bindings[3];
        this.commentsXrv = (XRecyclerView) bindings[1];
        this.emptyLayout = (RelativeLayout) bindings[5];
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.postCommentTv = (TextView) bindings[4];
        // setRootTag links the root view to this binding after its own tag has been cleared.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs the flag, so repeated calls leave exactly bit 1 set and request
     * one more rebind each time.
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

    @Override
    protected void executeBindings() {
        // Reads and resets the dirty bits under the lock, so hasPendingBindings turns false; the
        // local copy is then dropped because there are no views to write.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.comments_xrv, 1);
        sViewsWithIds.put(R.id.comment_layout, 2);
        sViewsWithIds.put(R.id.comments_line, 3);
        sViewsWithIds.put(R.id.post_comment_tv, 4);
        sViewsWithIds.put(R.id.empty_layout, 5);
    }

    @NonNull
    public static CommentsBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is wrapped; any other tag, including null, ends in
        // the RuntimeException.
        if ("layout/activity_comments_0".equals(view.getTag())) {
            return new CommentsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registered 0 observable fields, so no field change can occur here and
        // false is returned.
        return false;
    }
}
