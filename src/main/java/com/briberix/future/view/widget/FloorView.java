package com.briberix.future.view.widget;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.briberix.future.R;
import com.briberix.future.databinding.CommentItemBinding;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.CommentData;
import com.briberix.future.view.activity.BaseActivity;
import com.briberix.future.viewmodel.activity.CommentsViewModel;

import java.util.List;
import java.util.Map;

/**
 * The quoted comments ("floors") above a reply: one card (item_comment_in) for each id of the
 * reply's chain but the last, which is the reply itself. A card's reply button opens the comment
 * dialog for that comment, its like button likes it.
 */
public class FloorView extends LinearLayout {

    public FloorView(Context context) {
        super(context);
        // Vertical so the cards stack with the oldest quoted comment on top.
        setOrientation(VERTICAL);
    }

    public FloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public FloorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    /**
     * @param ids        the chain of comment ids, oldest first, ending with the reply itself
     * @param commentMap the comments by id; ids missing from it are skipped
     */
    public void setFloors(List<String> ids, Map<String, CommentData.CommentBean> commentMap,
                          BaseActivity activity, BaseArticle article) {
        // Earlier cards are dropped, since the view may be rebound for another comment.
        removeAllViews();
        if (ids == null || commentMap == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Stops before the last id, which is the reply itself. A chain of zero or one id gives no
        // cards.
        for (int i = 0; i < ids.size() - 1; i++) {
            CommentData.CommentBean comment = commentMap.get(ids.get(i));
            if (comment == null) {
                continue;
            }
            // Inflated against this view for its layout params but not attached. addView below
            // attaches it.
            CommentItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_comment_in, this, false);
            binding.setComment(comment);
            binding.executePendingBindings();
            binding.commentButton.setOnClickListener(v -> CommentBindingAdapter.reply(activity, article, comment));
            // Looked up at tap time. It is the activity-scoped instance the comment list uses.
            binding.likeLayout.setOnClickListener(v -> ViewModelProviders.of(activity).get(CommentsViewModel.class).like(comment));
            addView(binding.getRoot());
        }
    }
}
