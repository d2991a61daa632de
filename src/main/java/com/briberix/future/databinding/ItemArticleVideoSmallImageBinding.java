/*
 * Binds one BaseArticle to a small-image row: a title, a tag, a read count, a top marker and one
 * thumbnail inside an image layout. The constructor places seven views into fields and calls
 * invalidateAll, so the first pass fills the row. setArticle or setVariable then sets bit 0 under
 * the object's lock and requests a rebind. executeBindings copies and clears the mask and writes
 * all bound views in one group. Title colours are the black pair, and the image goes through
 * ImageLoader.loadThumbnail.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.view.widget.ImageLoader;

import java.util.List;

public class ItemArticleVideoSmallImageBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private BaseArticle article;
    /**
     * Bitmask of pending work, read and written only while holding this object's lock.
     */
    private long dirtyFlags;
    @NonNull
    public final TextView tag;
    @NonNull
    public final ImageView image;
    @NonNull
    public final RelativeLayout imageLayout;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView readCount;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView topView;

    static {
        sIncludes = null;
        // Slot 6 is reserved for the image layout, which is found by
        // R.id.image_layout_item_article_video_small_image instead of by binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_layout_item_article_video_small_image, 6);
    }

    public ItemArticleVideoSmallImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Temporary value; invalidateAll sets the mask to 2 before construction ends.
        this.dirtyFlags = -1;
        // Seven slots: 0 root, 1 title, 2 top marker, 3 tag, 4 read count, 5 image, and 6 the
        // image layout found by id.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.tag = (TextView) bindings[3];
        this.tag.setTag(null);
        this.image = (ImageView) bindings[5];
        this.image.setTag(null);
        // Not cleared like the other views, since this view was found by id and not by tag.
        this.imageLayout = (RelativeLayout) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.readCount = (TextView) bindings[4];
        this.readCount.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        this.topView = (TextView) bindings[2];
        this.topView.setTag(null);
        setRootTag(root);
        // Called after every field is set, because the pass it requests writes through those
        // fields.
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
            // Any set bit counts as pending, so this is true from construction until the first
            // pass runs.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The only variable id handled is 10. Other ids return false with no side effect, and a
        // wrong type for id 10 fails at the cast.
        if (10 == variableId) {
            setArticle((BaseArticle) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setArticle(@Nullable BaseArticle article) {
        // Assigned before bit 0 is set, so the next executeBindings reads this value. A null
        // article is allowed and blanks the row.
        this.article = article;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * The lock is held only to copy and zero the mask, so a setter called mid-pass sets a fresh
     * bit and triggers another pass. With a null article the texts stay null, the marker is GONE,
     * the title is colorBlack and the image path is null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String articleReadCount = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String articleTag = null;
        boolean articleTop = false;
        boolean articleRead = false;
        String articleTitle = null;
        List<String> articleImg = null;
        String image = null;
        int titleColor = 0;
        int articleTopVisibility = 0;
        BaseArticle article = this.article;
        // Mask 3 covers a new article and a full rebind; any other pass leaves the views
        // untouched.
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
            // A non-top article's marker is removed from the layout instead of just being made
            // invisible.
            articleTopVisibility = articleTop ? View.VISIBLE : View.GONE;
            // hasReadColorBlack for a read article, colorBlack otherwise, both resolved through
            // the title view.
            if (articleRead) {
                titleColor = getColorFromResource(this.title, R.color.hasReadColorBlack);
            } else {
                titleColor = getColorFromResource(this.title, R.color.colorBlack);
            }
            if (articleImg != null) {
                // Takes entry 0 only; getFromList returns null for an empty list, so the thumbnail
                // call then receives null.
                image = getFromList(articleImg, 0);
            }
        }
        // Same mask as above, so the reads and the writes happen in the same pass.
        if ((3 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tag, articleTag);
            ImageLoader.loadThumbnail(this.image, image);
            TextViewBindingAdapter.setText(this.readCount, articleReadCount);
            this.title.setTextColor(titleColor);
            TextViewBindingAdapter.setText(this.title, articleTitle);
            this.topView.setVisibility(articleTopVisibility);
        }
    }

    @NonNull
    public static ItemArticleVideoSmallImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without this exact tag is rejected with a RuntimeException that includes the tag
        // it found.
        if ("layout/item_article_video_small_image_0".equals(view.getTag())) {
            return new ItemArticleVideoSmallImageBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * No observable fields are registered, so this never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
