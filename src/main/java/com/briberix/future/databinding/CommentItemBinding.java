/*
 * Binds one comment bean to a card showing an avatar, nickname, creation time, content, a like
 * icon and a like count. setComment, or setVariable with id 7, stores the bean, sets dirty bit 0x1
 * and requests a rebind; invalidateAll sets bit 0x2 instead. executeBindings takes and clears the
 * bits, reads the bean's fields once, derives the icon, count text and count color from likeNum
 * and isLike, and writes every view when either bit was set. A null bean gives null texts and the
 * not-liked look with an empty count.
 */
package com.briberix.future.databinding;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.model.CommentData;
import com.briberix.future.view.widget.CircleImageView;
import com.briberix.future.view.widget.ImageLoader;

public class CommentItemBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.comment_main_layout, 7);
        sViewsWithIds.put(R.id.comment_btn, 8);
        sViewsWithIds.put(R.id.like_layout, 9);
    }
    // views
    @NonNull
    public final ImageView commentButton;
    @NonNull
    public final RelativeLayout commentMainLayout;
    @NonNull
    public final CircleImageView avatar;
    @NonNull
    public final TextView content;
    @NonNull
    public final TextView createdTime;
    @NonNull
    public final TextView nickname;
    @NonNull
    public final ImageView likeIcon;
    @NonNull
    public final TextView likeCount;
    @NonNull
    public final RelativeLayout likeLayout;
    @NonNull
    private final CardView root;
    // variables
    @Nullable
    private CommentData.CommentBean comment;
    /**
     * Bit 0x1 means the comment changed and 0x2 means a full invalidation; the initial -1 has
     * every bit set.
     */
    private long dirtyFlags = -1;

    public CommentItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root at 0, the six bound views at 1 to 6 and the three id-mapped views at
        // 7 to 9. Each bound view's tag is cleared once it has been mapped.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        // commentButton, commentMainLayout and likeLayout come from the id table and get no
        // expression, so their tags are left alone.
        this.commentButton = (ImageView) bindings[8];
        this.commentMainLayout = (RelativeLayout) bindings[7];
        this.avatar = (CircleImageView) bindings[1];
        this.avatar.setTag(null);
        this.content = (TextView) bindings[6];
        this.content.setTag(null);
        this.createdTime = (TextView) bindings[2];
        this.createdTime.setTag(null);
        this.nickname = (TextView) bindings[3];
        this.nickname.setTag(null);
        this.likeIcon = (ImageView) bindings[5];
        this.likeIcon.setTag(null);
        this.likeCount = (TextView) bindings[4];
        this.likeCount.setTag(null);
        this.likeLayout = (RelativeLayout) bindings[9];
        this.root = (CardView) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 falls inside the 0x3 mask that executeBindings tests, so the next pass
            // rewrites every view even when no comment was set.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only id 7 is recognised; any other id returns false and leaves the binding
            // unchanged.
            case 7 :
                setComment((CommentData.CommentBean) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    
    public void setComment(@Nullable CommentData.CommentBean comment) {
        // Stores the bean, ORs in bit 0x1 so that a pending 0x2 is kept, notifies listeners of
        // property 7 and schedules executeBindings.
        this.comment = comment;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means a setComment that arrives during this
        // pass sets a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String commentCreatedText = null;
        CommentData.CommentBean comment = this.comment;
        int commentLikeNum = 0;
        String commentAvatar = null;
        String commentNickname = null;
        String commentContent = null;
        boolean commentLikeNumIsZero = false;
        Drawable likeIconDrawable = null;
        int likeCountColor = 0;

        // When neither bit is set, all reads are skipped, because no view is written in that case
        // either.
        if ((dirtyFlags & 0x3L) != 0) {
                int commentIsLike;
                // With a null comment every text stays null, likeNum stays 0 and isLike is taken
                // as 0, so the row shows ic_like, colorTabFont and an empty count.
                if (comment != null) {
                    // read comment.createdText
                    commentCreatedText = comment.createdText;
                    // read comment.likeNum
                    commentLikeNum = comment.likeNum;
                    // read comment.avatar
                    commentAvatar = comment.avatar;
                    // read comment.nickname
                    commentNickname = comment.nickname;
                    // read comment.isLike
                    commentIsLike = comment.isLike;
                    // read comment.content
                    commentContent = comment.content;
                } else {
                    commentIsLike = 0;
                }

                // read comment.likeNum == 0
                commentLikeNumIsZero = (commentLikeNum) == (0);
                // read comment.isLike == 0
                boolean commentNotLiked = (commentIsLike) == (0);
            // Local bit 0x4 marks a nonzero likeNum and bit 0x8 a zero one; bit 0x4 then decides
            // below whether the number is printed.
            if((dirtyFlags & 0x3L) != 0) {
                if(commentLikeNumIsZero) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // commentNotLiked (isLike == 0) selects ic_like and colorTabFont; any other isLike
            // value gives ic_liked and colorPrimary, and each resource is resolved against its own
            // target view.
            if((dirtyFlags & 0x3L) != 0) {
                if(commentNotLiked) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }

                // read comment.isLike == 0 ? @drawable/ic_like : @drawable/ic_liked
                likeIconDrawable = commentNotLiked ? getDrawableFromResource(likeIcon, R.drawable.ic_like) : getDrawableFromResource(likeIcon, R.drawable.ic_liked);
                // read comment.isLike == 0 ? @color/colorTabFont : @color/colorPrimary
                likeCountColor = commentNotLiked ? getColorFromResource(likeCount, R.color.colorTabFont) : getColorFromResource(likeCount, R.color.colorPrimary);
        }
        // the like count is shown only when it is not zero
        String likeCountText = (dirtyFlags & 0x4L) != 0 ? String.valueOf(commentLikeNum) : null;
        // For likeNum 12, bit 0x4 is set and the text becomes "12". For likeNum 0, bit 0x8 is set,
        // the expression above yields null, and this branch replaces that with an empty string.
        if ((dirtyFlags & 0x3L) != 0) {
            if (commentLikeNumIsZero) {
                likeCountText = "";
            }
        } else {
            likeCountText = null;
        }
        // All six views are written together whenever bit 0x1 or 0x2 was set; the avatar URL,
        // possibly null, is handed to ImageLoader.loadImage.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageLoader.loadImage(this.avatar, commentAvatar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.content, commentContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.createdTime, commentCreatedText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nickname, commentNickname);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.likeIcon, likeIconDrawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.likeCount, likeCountText);
            this.likeCount.setTextColor(likeCountColor);
        }
    }

    /**
     * A null tag also fails the equals check and throws, and so does the root of any other layout.
     */
    @NonNull
    public static CommentItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // verifies the tag of the view is correct
        if (!"layout/item_comment_in_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // creates the binding
        return new CommentItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
