package com.briberix.future.view.widget;

import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.briberix.future.R;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.view.activity.FavoriteActivity;
import com.briberix.future.viewmodel.activity.FavoriteViewModel;

/**
 * Rows of the favorites list, in the article layouts of the feed. A tap marks the article read,
 * stores it in the seen list and opens it; a long press offers to unfavorite it, and the row goes
 * once the server confirms (FavoriteActivity calls removeArticle).
 */
public class ArticleFavoriteBindingAdapter extends ArticleBindingAdapter {
    private final FavoriteActivity activity;

    public ArticleFavoriteBindingAdapter(FavoriteActivity activity) {
        this.activity = activity;
    }

    /**
     * Removes only the first row with this id. An unknown id changes nothing, and TextUtils.equals
     * also matches null to null.
     */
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
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The parent sets the tap listener; the long press is added on top.
        super.onBindViewHolder(holder, position);
        BaseArticle article = articles.get(position);
        holder.itemView.setOnLongClickListener(v -> {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.unfavorite_ask)
                    .setPositiveButton(R.string.unfavorite, (dialog, which) -> ViewModelProviders.of(activity)
                            .get(FavoriteViewModel.class).unfavorite(article.id))
                    .setNegativeButton(R.string.keep, null)
                    .show();
            // Returning true consumes the press, so no tap follows the long press.
            return true;
        });
    }
}
