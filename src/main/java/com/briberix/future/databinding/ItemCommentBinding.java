/*
 * Binds one comment row: the avatar, nickname, creation text, content and like state of a comment,
 * plus a FloorView fed from an image list, a comment map, the activity and the article. Each
 * setter stores its value, sets its own dirty bit under the object's lock and requests a rebind.
 * executeBindings copies and clears the mask, then refreshes only the groups whose inputs changed.
 * The comment drives the text and like views, and the image count decides whether the FloorView is
 * shown. The images, comment map, activity and article are handed to ImageLoader.bindFloorView,
 * and invalidateAll's bit is included in the mask of every group.
 */
package com.briberix.future.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.CommentData;
import com.briberix.future.view.activity.BaseActivity;
import com.briberix.future.view.widget.CircleImageView;
import com.briberix.future.view.widget.FloorView;
import com.briberix.future.view.widget.ImageLoader;

import java.util.List;
import java.util.Map;

public class ItemCommentBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private BaseArticle article;
    /**
     * Handed to bindFloorView; a new map redraws the floor view but leaves the comment's own text
     * and like views as they are.
     */
    private Map<String, CommentData.CommentBean> commentMap;
    private CommentData.CommentBean comment;
    private FragmentManager fragmentManager;
    private BaseActivity activity;
    /**
     * Its size controls the FloorView's visibility, and the list itself is also passed to
     * bindFloorView.
     */
    private List<String> images;
    // bits: 0x1 article, 0x2 comment map, 0x4 comment, 0x10 activity, 0x20 images, 0x40 full rebind
    private long dirtyFlags;
    @NonNull
    public final ImageView commentButton;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final CircleImageView avatar;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView createdText;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final ImageView likeIcon;
    @NonNull
    public final TextView likeCount;
    @NonNull
    public final RelativeLayout likeLayout;
    @NonNull
    public final FloorView floorView;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 8);
        sViewsWithIds.put(R.id.comment_btn, 9);
        sViewsWithIds.put(R.id.like_layout, 10);
    }

    public ItemCommentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // invalidateAll at the end replaces this with 0x40 alone.
        this.dirtyFlags = -1;
        // Eleven slots. Slots 8 to 10 (content layout, comment button, like layout) are found
        // through the id map and keep their tags, while the others are found by binding tag and
        // have their tags cleared.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.commentButton = (ImageView) bindings[9];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[8];
        this.avatar = (CircleImageView) bindings[1];
        this.avatar.setTag(null);
        this.contentText = (TextView) bindings[7];
        this.contentText.setTag(null);
        this.createdText = (TextView) bindings[2];
        this.createdText.setTag(null);
        this.nicknameText = (TextView) bindings[3];
        this.nicknameText.setTag(null);
        this.likeIcon = (ImageView) bindings[5];
        this.likeIcon.setTag(null);
        this.likeCount = (TextView) bindings[4];
        this.likeCount.setTag(null);
        this.likeLayout = (RelativeLayout) bindings[10];
        this.floorView = (FloorView) bindings[6];
        this.floorView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is part of all three masks tested in executeBindings (0x73, 0x60 and 0x44), so
            // this refreshes every view group.
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including the 0x40 left by invalidateAll.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Each accepted id routes to exactly one setter. An unknown id returns false with nothing
        // changed, and a value of the wrong type for its id fails at the cast.
        if (10 == variableId) {
            setArticle((BaseArticle) variable);
        } else if (9 == variableId) {
            setCommentMap((Map) variable);
        } else if (18 == variableId) {
            setComment((CommentData.CommentBean) variable);
        } else if (14 == variableId) {
            setFragmentManager((FragmentManager) variable);
        } else if (1 == variableId) {
            setActivity((BaseActivity) variable);
        } else if (8 == variableId) {
            setImages((List) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setArticle(@Nullable BaseArticle article) {
        // Bit 0x1 only feeds the floor-view group, so a new article reruns bindFloorView but none
        // of the comment text views.
        this.article = article;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setCommentMap(@Nullable Map<String, CommentData.CommentBean> commentMap) {
        this.commentMap = commentMap;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public void setComment(@Nullable CommentData.CommentBean comment) {
        // Bit 0x4 feeds only the comment group: the avatar, texts, like icon, count and colour. It
        // does not rerun bindFloorView.
        this.comment = comment;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    /**
     * Only stores the manager. It sets no dirty bit and requests no rebind, so changing it alone
     * leaves the views as they are.
     */
    public void setFragmentManager(@Nullable FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setActivity(@Nullable BaseActivity activity) {
        // Bit 0x10 reruns bindFloorView with the new activity, without touching the FloorView's
        // visibility.
        this.activity = activity;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setImages(@Nullable List<String> images) {
        // Bit 0x20 recomputes the FloorView's visibility and reruns bindFloorView.
        this.images = images;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Copies and zeroes the mask under the lock, so a setter called during the pass sets a fresh
     * bit and triggers another pass. The higher bits that are ORed into the local copy below are
     * used within this pass, for example 0x800 for the count text.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String commentLikeCount = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BaseArticle article = this.article;
        Map<String, CommentData.CommentBean> commentMap = this.commentMap;
        CommentData.CommentBean comment = this.comment;
        String commentCreated = null;
        BaseActivity activity = this.activity;
        String commentAvatar = null;
        int size = 0;
        List<String> images = this.images;
        int commentIsLikeColor = 0;
        String commentContent = null;
        String commentNickname = null;
        int commentIsLike = 0;
        Drawable commentIsLikeIcon = null;
        boolean isSize1 = false;
        int floorVisibility = 0;
        // 0x73 is the floor-view group: article, comment map, activity, images or a full rebind.
        if ((0x73 & dirtyFlags) != 0) {
            // Visibility is recomputed only when the images changed or on a full rebind; a change
            // to the comment map alone keeps the last visibility.
            if ((0x60 & dirtyFlags) != 0) {
                if (images != null) {
                    // A null list counts as size 0.
                    size = images.size();
                }
                isSize1 = size == 1;
                if ((0x60 & dirtyFlags) != 0) {
                    if (isSize1) {
                        dirtyFlags |= 0x100;
                    } else {
                        dirtyFlags |= 0x80;
                    }
                }
                // Exactly one image hides the floor view; 0 or 2 or more images leave it visible.
                floorVisibility = isSize1 ? View.GONE : View.VISIBLE;
            }
        }
        // 0x44 is the comment group: a new comment or a full rebind. With a null comment, isLike
        // and likeNum stay 0, so the row shows as not liked with an empty count and null texts.
        if ((0x44 & dirtyFlags) != 0) {
            boolean commentNotLiked = false;
            int commentLikeNum = 0;
            if (comment != null) {
                commentIsLike = comment.isLike;
                commentContent = comment.content;
                commentNickname = comment.nickname;
                commentLikeNum = comment.likeNum;
                commentCreated = comment.createdText;
                commentAvatar = comment.avatar;
            }
            // Only 0 means not liked; any other value of isLike counts as liked.
            if (commentIsLike == 0) {
                commentNotLiked = true;
            }
            boolean commentLikeNumIsZero = commentLikeNum == 0;
            if ((0x44 & dirtyFlags) != 0) {
                if (commentNotLiked) {
                    dirtyFlags |= 0x4400;
                } else {
                    dirtyFlags |= 0x2200;
                }
            }
            if ((0x44 & dirtyFlags) != 0) {
                if (commentLikeNumIsZero) {
                    dirtyFlags |= 0x1000;
                } else {
                    dirtyFlags |= 0x800;
                }
            }
            // A comment that is not liked gets colorTabFont and the ic_like drawable, while a
            // liked one gets colorPrimary and ic_liked.
            if (commentNotLiked) {
                commentIsLikeColor = getColorFromResource(this.likeCount, R.color.colorTabFont);
            } else {
                commentIsLikeColor = getColorFromResource(this.likeCount, R.color.colorPrimary);
            }
            if (commentNotLiked) {
                commentIsLikeIcon = getDrawableFromResource(this.likeIcon, R.drawable.ic_like);
            } else {
                commentIsLikeIcon = getDrawableFromResource(this.likeIcon, R.drawable.ic_liked);
            }
            String likeNumText = null;
            // Bit 0x800 was set just above when likeNum is nonzero, so the number is turned into
            // text only in that case.
            if ((0x800 & dirtyFlags) != 0) {
                likeNumText = String.valueOf(commentLikeNum);
            }
            if ((0x44 & dirtyFlags) != 0) {
                // A count of zero shows as an empty string instead of "0"; a count of 12 shows as
                // "12".
                if (commentLikeNumIsZero) {
                    commentLikeCount = "";
                } else {
                    commentLikeCount = likeNumText;
                }
            }
        }
        // All comment-driven views are written together from the locals gathered above.
        if ((0x44 & dirtyFlags) != 0) {
            ImageLoader.loadImage(this.avatar, commentAvatar);
            TextViewBindingAdapter.setText(this.contentText, commentContent);
            TextViewBindingAdapter.setText(this.createdText, commentCreated);
            TextViewBindingAdapter.setText(this.nicknameText, commentNickname);
            ImageViewBindingAdapter.setImageDrawable(this.likeIcon, commentIsLikeIcon);
            TextViewBindingAdapter.setText(this.likeCount, commentLikeCount);
            this.likeCount.setTextColor(commentIsLikeColor);
        }
        // Written only when the visibility was computed in this pass. Otherwise floorVisibility
        // holds its default of 0, which is View.VISIBLE, and writing it would show a floor that
        // one image had hidden.
        if ((0x60 & dirtyFlags) != 0) {
            this.floorView.setVisibility(floorVisibility);
        }
        // Runs after the visibility write and receives the current field values; a pass caused
        // only by setComment skips it.
        if ((0x73 & dirtyFlags) != 0) {
            ImageLoader.bindFloorView(this.floorView, images, commentMap, activity, article);
        }
    }

    @NonNull
    public static ItemCommentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag; anything else, including no tag, throws a
        // RuntimeException that names the tag.
        if ("layout/item_comment_0".equals(view.getTag())) {
            return new ItemCommentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * No observable fields are registered (the constructor passes 0), so this always returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
