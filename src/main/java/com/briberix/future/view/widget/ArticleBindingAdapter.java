package com.briberix.future.view.widget;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.briberix.future.common.CommonUtils;
import com.briberix.future.model.BaseArticle;

import java.util.ArrayList;
import java.util.List;

/**
 * Article rows of the feeds, rank lists, search results and seen list, one layout per article
 * (BaseArticle.getViewType: one image, three images, big video, small video). A tap marks the
 * article read, stores it in the seen list and opens the article page.
 */
public class ArticleBindingAdapter extends RecyclerView.Adapter<ArticleBindingAdapter.ViewHolder> {
    /**
     * BR id of the "article" variable in the four article rows.
     */
    private static final int VARIABLE_ARTICLE = 10;

    /**
     * Package-private so the favorites adapter can remove rows from the same list.
     */
    final List<BaseArticle> articles = new ArrayList<>();

    public ArticleBindingAdapter() {
    }

    /**
     * The seen list passes which list the rows belong to (2); the rows do not depend on it.
     */
    public ArticleBindingAdapter(int from) {
    }

    /**
     * Replaces the rows; a null list empties them.
     */
    public void setArticles(List<BaseArticle> articles) {
        // The rows are copied, so later changes to the caller's list do not reach the adapter.
        this.articles.clear();
        if (articles != null) {
            this.articles.addAll(articles);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is used as the layout resource in onCreateViewHolder, so getViewType must
        // return a layout id.
        return articles.get(position).getViewType();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                viewType, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BaseArticle article = articles.get(position);
        holder.binding.setVariable(VARIABLE_ARTICLE, article);
        // Binds at once, so a recycled row never shows the previous article for a frame.
        holder.binding.executePendingBindings();
        holder.itemView.setOnClickListener(v -> {
            CommonUtils.openArticle(article);
            // The row's current index is looked up here because the bound position may be stale
            // after inserts or removals. It is -1 once the article is gone.
            int index = articles.indexOf(article);
            if (index >= 0) {
                // Redraws the row so its read state shows.
                notifyItemChanged(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
