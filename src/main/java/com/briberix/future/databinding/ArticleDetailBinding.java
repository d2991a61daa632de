/*
 * Holds typed references to the article page's web view parent, progress bar, video player,
 * network error layer and bottom-bar buttons, found once by id when the root is bound. The article
 * variable can be set by id 3 or through setArticle, which marks bit 0x1 dirty, notifies observers
 * and asks for a rebind. executeBindings only takes and clears the flags, so the views are driven
 * by the code holding this binding. bind accepts only a root tagged with the
 * activity_article_detail layout.
 */
package com.briberix.future.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.model.BaseArticle;

import cn.jzvd.JzvdStd;

/**
 * Binding for the article page: the web view parent, progress bar, video player, network error
 * layer and the bottom bar (comment, favorite, share). Holds the article variable (id 3).
 */
public class ArticleDetailBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Kept for callers only; no view in this layout reads it.
     */
    private BaseArticle article;
    // bit 0x1 article, 0x2 full rebind
    private long dirtyFlags;
    @NonNull
    public final ViewGroup webParent;
    @NonNull
    public final ProgressBar mProgress;
    @NonNull
    public final JzvdStd mPlayer;
    @NonNull
    public final View webNeterrorLayout;
    @NonNull
    public final View webNeterrorBtn;
    @NonNull
    public final View toComment;
    @NonNull
    public final TextView postComment;
    @NonNull
    public final ImageView toFavorite;
    @NonNull
    public final View toShare;
    @NonNull
    private final View rootView;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each number is the slot in the array mapBindings returns; the constructor casts slot n
        // to the view type with that id, so the table and the casts change together.
        sViewsWithIds.put(R.id.web_parent, 1);
        sViewsWithIds.put(R.id.m_progress, 2);
        sViewsWithIds.put(R.id.m_player, 3);
        sViewsWithIds.put(R.id.web_neterror_layout, 4);
        sViewsWithIds.put(R.id.web_neterror_btn, 5);
        sViewsWithIds.put(R.id.to_comment, 6);
        sViewsWithIds.put(R.id.post_comment, 7);
        sViewsWithIds.put(R.id.to_favorite, 8);
        sViewsWithIds.put(R.id.to_share, 9);
    }

    public ArticleDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // -1 sets every bit until invalidateAll narrows the flags to the full-rebind bit.
        this.dirtyFlags = -1;
        // Ten slots: the root plus nine views by id.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        this.webParent = (ViewGroup) bindings[1];
        this.mProgress = (ProgressBar) bindings[2];
        this.mPlayer = (JzvdStd) bindings[3];
        this.webNeterrorLayout = (View) bindings[4];
        this.webNeterrorBtn = (View) bindings[5];
        this.toComment = (View) bindings[6];
        this.postComment = (TextView) bindings[7];
        this.toFavorite = (ImageView) bindings[8];
        this.toShare = (View) bindings[9];
        setRootTag(root);
        // Leaves the flags at 2, so hasPendingBindings is true until the first executeBindings.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 3 is the article's variable id, the same one passed to notifyPropertyChanged in
        // setArticle; any other id returns false so the caller knows this layout does not take it.
        if (3 == variableId) {
            // A value that is not a BaseArticle throws ClassCastException here; null is accepted.
            setArticle((BaseArticle) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setArticle(@Nullable BaseArticle article) {
        this.article = article;
        synchronized (this) {
            // OR keeps any pending full-rebind bit: after construction 2 | 1 gives 3, and both
            // clear together in executeBindings.
            this.dirtyFlags |= 1;
        }
        // Lets observers of this binding know property 3 changed before the rebind is queued.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The article has no expression in this layout; the flags are only taken and cleared.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static ArticleDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view without the activity_article_detail root tag throws instead of being cast slot
        // by slot.
        if ("layout/activity_article_detail_0".equals(view.getTag())) {
            return new ArticleDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
