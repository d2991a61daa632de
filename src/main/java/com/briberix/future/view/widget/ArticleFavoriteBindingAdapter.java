package com.briberix.future.view.widget;

import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.view.activity.FavoriteActivity;
import com.briberix.future.viewmodel.activity.FavoriteViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the favorites list, in the article layouts of the feed. A tap marks the article read,
 * stores it in the seen list and opens it; a long press offers to unfavorite it, and the row goes
 * once the server confirms (FavoriteActivity calls removeArticle).
 */
public class ArticleFavoriteBindingAdapter extends RecyclerView.Adapter<ArticleFavoriteBindingAdapter.ViewHolder> {
    /**
     * BR id of the "article" variable in the four article rows.
     */
    private static final int VARIABLE_ARTICLE = 10;

    private final FavoriteActivity activity;
    private final List<BaseArticle> articles = new ArrayList<>();

    public ArticleFavoriteBindingAdapter(FavoriteActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the rows; a null list empties them.
     */
    public void setArticles(List<BaseArticle> articles) {
        this.articles.clear();
        if (articles != null) {
            this.articles.addAll(articles);
        }
        notifyDataSetChanged();
    }

    public void removeArticle(String articleId) {
        for (int i = 0; i < articles.size(); i++) {
            if (TextUtils.equals(articles.get(i).id, articleId)) {
                articles.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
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
        holder.binding.executePendingBindings();
        holder.itemView.setOnClickListener(v -> {
            article.setRead(true);
            article.setRead_time("" + System.currentTimeMillis());
            AccountManager.getDaoSession().startAsyncSession().insertOrReplace(article);
            int index = articles.indexOf(article);
            if (index >= 0) {
                notifyItemChanged(index);
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("article_data", article);
            bundle.putBoolean("isNeedLogin", false);
            ARouter.getInstance().build("/browse/article").with(bundle).navigation(activity);
        });
        holder.itemView.setOnLongClickListener(v -> {
            new AlertDialog.Builder(activity)
                    .setMessage("取消收藏这篇文章？")
                    .setPositiveButton("取消收藏", (dialog, which) -> ViewModelProviders.of(activity)
                            .get(FavoriteViewModel.class).unfavorite(article.id))
                    .setNegativeButton("保留", null)
                    .show();
            return true;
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
