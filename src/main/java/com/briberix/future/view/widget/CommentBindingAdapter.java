/*
 * Flattens a CommentData into one row list, where an Integer marks a title row and any other entry
 * is a comment, and lets getItemViewType pick the layout from that entry. setCommentData fills the
 * rows and keeps the CommentData whose commentMap each comment row binds alongside its floors.
 * Comment rows bind through ItemCommentBinding and send reply taps to reply and like taps to the
 * CommentsViewModel.
 */
package com.briberix.future.view.widget;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.briberix.future.R;
import com.briberix.future.databinding.ItemCommentBinding;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.CommentData;
import com.briberix.future.view.activity.BaseActivity;
import com.briberix.future.view.fragment.CommentDialogFragment;
import com.briberix.future.viewmodel.activity.CommentsViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment list of an article: the hot comments under their title, then the new comments under
 * theirs. Each comment shows the comments it quotes as floors; its reply button opens the comment
 * dialog (login first), its like button likes it.
 */
public class CommentBindingAdapter extends RecyclerView.Adapter<CommentBindingAdapter.BindingHolder> {
    /**
     * The two title constants are also the Integer entries stored in rows, so they must stay
     * different from TYPE_COMMENT.
     */
    private static final int TYPE_HOT_TITLE = 0;
    private static final int TYPE_NEW_TITLE = 1;
    private static final int TYPE_COMMENT = 2;

    private final BaseActivity activity;
    private final BaseArticle article;
    private final CommentsViewModel viewModel;
    /**
     * One entry a row: a comment, or an Integer view type for a title row.
     */
    private final List<Object> rows = new ArrayList<>();
    private CommentData commentData;

    public CommentBindingAdapter(BaseActivity activity, BaseArticle article) {
        this.activity = activity;
        this.article = article;
        // The same activity-scoped instance the comments page uses, so likes refresh that list.
        this.viewModel = ViewModelProviders.of(activity).get(CommentsViewModel.class);
    }

    public void setCommentData(CommentData commentData) {
        this.commentData = commentData;
        rows.clear();
        if (commentData != null) {
            // A title goes in only when its group has at least one comment; for example 2 hot and
            // 0 new comments give the rows [TYPE_HOT_TITLE, c1, c2], three rows in all.
            if (commentData.hotList != null && !commentData.hotList.isEmpty()) {
                rows.add(TYPE_HOT_TITLE);
                rows.addAll(commentData.hotList);
            }
            if (commentData.newList != null && !commentData.newList.isEmpty()) {
                rows.add(TYPE_NEW_TITLE);
                rows.addAll(commentData.newList);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        // An Integer entry is its own view type; every other entry is a comment.
        return row instanceof Integer ? (Integer) row : TYPE_COMMENT;
    }

    @NonNull
    @Override
    public BindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = viewType == TYPE_HOT_TITLE ? R.layout.item_comment_hot_title
                : viewType == TYPE_NEW_TITLE ? R.layout.item_comment_new_title : R.layout.item_comment;
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        return new BindingHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder holder, int position) {
        // Title rows have nothing to bind, so only item_comment holders go on.
        if (!(holder.binding instanceof ItemCommentBinding)) {
            return;
        }
        // A comment position always holds a CommentBean, and commentData is non-null here because
        // rows are only filled from a non-null CommentData.
        CommentData.CommentBean comment = (CommentData.CommentBean) rows.get(position);
        ItemCommentBinding binding = (ItemCommentBinding) holder.binding;
        binding.setComment(comment);
        binding.setImages(comment.floor);
        binding.setCommentMap(commentData.commentMap);
        binding.setActivity(activity);
        binding.setArticle(article);
        // Applies the values now rather than at the next frame, so a recycled row does not briefly
        // show its old comment.
        binding.executePendingBindings();
        // Both listeners are set again on each bind, so a recycled row acts on the comment it now
        // shows.
        binding.commentButton.setOnClickListener(v -> reply(activity, article, comment));
        binding.likeLayout.setOnClickListener(v -> viewModel.like(comment));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Opens the comment dialog replying to the comment (login first); the list reloads once the
     * reply is sent. The floors' reply buttons use it too.
     */
    static void reply(BaseActivity activity, BaseArticle article, CommentData.CommentBean comment) {
        // With a comment_status of 0 the tap opens nothing.
        if (article.getComment_status() == 0) {
            return;
        }
        if (!AccountManager.isLoggedIn()) {
            // The tap is dropped after opening the login route; the reply is not resumed after
            // login, so the user taps again.
            ARouter.getInstance().build("/user/login").withBoolean("isNeedLogin", false).navigation();
            return;
        }
        CommentDialogFragment dialogFragment = CommentDialogFragment.newInstance(article, comment.id, "回复： " + comment.nickname);
        // ViewModelProviders returns the activity-scoped instance, the same one the constructor
        // got, so loadFirstPage reloads the list the activity shows.
        dialogFragment.setListener(ViewModelProviders.of(activity).get(CommentsViewModel.class)::loadFirstPage);
        // commitAllowingStateLoss adds the dialog even after the activity has saved its state,
        // where commit would throw; the dialog may then be missing after a restore.
        activity.getSupportFragmentManager().beginTransaction()
                .add(dialogFragment, "comment_dialog_reply")
                .commitAllowingStateLoss();
    }

    static class BindingHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        BindingHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
