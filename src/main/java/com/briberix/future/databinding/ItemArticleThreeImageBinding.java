/*
 * Binds one BaseArticle to a list row that shows a title, a tag, a read count, a top marker and up
 * to three thumbnails taken from the article's image list. Construction places nine views into
 * fields and calls invalidateAll, so the first pass fills every bound view. After that, setArticle
 * or setVariable sets bit 0 under the object's lock and requests a rebind. executeBindings takes
 * and clears the mask, reads the article once, and writes all the bound views in one group. The
 * LinearLayout container is exposed as a field but is never written by the binding.
 */
package com.briberix.future.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.view.widget.ImageLoader;

import java.util.List;

public class ItemArticleThreeImageBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private BaseArticle article;
    /**
     * Pending-change mask guarded by this object's lock; only bits 0 and 1 decide whether
     * executeBindings writes the views.
     */
    private long dirtyFlags;
    @NonNull
    public final TextView tag;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ImageView image1;
    @NonNull
    private final ImageView image2;
    @NonNull
    private final ImageView image3;
    @NonNull
    private final TextView readCount;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView topView;

    static {
        sIncludes = null;
        // The container is located by view id rather than by binding tag, so this map tells
        // mapBindings to put the view with R.id.three_img into slot 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.three_img, 8);
    }

    public ItemArticleThreeImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Replaced by invalidateAll at the end of the constructor, which leaves only the
        // full-rebind bit.
        this.dirtyFlags = -1;
        // Nine slots: 0 root, 1 title, 2 to 4 the three images, 5 top marker, 6 tag, 7 read count,
        // and 8 the container found by id.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.tag = (TextView) bindings[6];
        this.tag.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.image1 = (ImageView) bindings[2];
        this.image1.setTag(null);
        this.image2 = (ImageView) bindings[3];
        this.image2.setTag(null);
        this.image3 = (ImageView) bindings[4];
        this.image3.setTag(null);
        this.readCount = (TextView) bindings[7];
        this.readCount.setTag(null);
        // The container's tag is left untouched, because it was found by id and not by a binding
        // tag.
        this.container = (LinearLayout) bindings[8];
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        this.topView = (TextView) bindings[5];
        this.topView.setTag(null);
        setRootTag(root);
        // Runs last so the pass it schedules finds every view field assigned.
        invalidateAll();
    }

    public void invalidateAll() {
        // bit 1 forces a full rebind, bit 0 marks the article as changed
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any bit is set, for example right after construction when the
            // mask is 2.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 10 is the only variable this layout takes; any other id returns false with no effect,
        // and a value of the wrong type for id 10 fails at the cast.
        if (10 == variableId) {
            setArticle((BaseArticle) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setArticle(@Nullable BaseArticle article) {
        // Stored before the dirty bit is set, so the next pass reads this article. Passing null
        // clears the texts and images and hides the top marker.
        this.article = article;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * The mask is copied and zeroed inside the lock, so a setArticle call during the pass marks a
     * new bit and is picked up by a later pass. With a null article the texts and image paths stay
     * null, articleTop is false and the unread title colour is used.
     */
    @Override
    protected void executeBindings() {
        int articleTopVisibility = 0;
        String articleReadCount = null;
        String articleTitle = null;
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String articleTag = null;
        boolean articleTop = false;
        boolean articleRead = false;
        String image1 = null;
        String image2 = null;
        String image3 = null;
        List<String> articleImg = null;
        int titleColor = 0;
        BaseArticle article = this.article;
        // Bit 0 (new article) or bit 1 (full rebind) triggers the reads; otherwise the locals keep
        // their defaults and nothing is written.
        if ((3 & dirtyFlags) != 0) {
            if (article != null) {
                articleTag = article.getTag();
                articleTop = article.isTop();
                articleTitle = article.getTitle();
                articleImg = article.getImage();
                articleReadCount = article.getRead_count();
                articleRead = article.isRead();
            }
            if ((3 & dirtyFlags) != 0) {
                if (articleTop) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            if ((3 & dirtyFlags) != 0) {
                if (articleRead) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            // A non-top article hides the marker entirely.
            articleTopVisibility = articleTop ? View.VISIBLE : View.GONE;
            // hasReadColorBlack marks a read article's title and colorBlack an unread one; both
            // are resolved through the title view.
            if (articleRead) {
                titleColor = getColorFromResource(this.title, R.color.hasReadColorBlack);
            } else {
                titleColor = getColorFromResource(this.title, R.color.colorBlack);
            }
            // List entries 0, 1 and 2 go to the three image views. getFromList yields null for any
            // index past the end, so a two-entry list gives image3 a null path. A null list leaves
            // all three paths null.
            if (articleImg != null) {
                image1 = getFromList(articleImg, 0);
                image3 = getFromList(articleImg, 2);
                image2 = getFromList(articleImg, 1);
            }
        }
        // The writes use the same mask, so all bound views change together in one pass.
        if ((3 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tag, articleTag);
            ImageLoader.loadThumbnail(this.image1, image1);
            ImageLoader.loadThumbnail(this.image2, image2);
            ImageLoader.loadThumbnail(this.image3, image3);
            TextViewBindingAdapter.setText(this.readCount, articleReadCount);
            this.title.setTextColor(titleColor);
            TextViewBindingAdapter.setText(this.title, articleTitle);
            this.topView.setVisibility(articleTopVisibility);
        }
    }

    @NonNull
    public static ItemArticleThreeImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root whose tag equals this layout tag is accepted; any other tag, including none,
        // raises a RuntimeException that names the tag.
        if ("layout/item_article_three_image_0".equals(view.getTag())) {
            return new ItemArticleThreeImageBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * No observable fields were registered (the constructor passes 0), so this never asks for a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
