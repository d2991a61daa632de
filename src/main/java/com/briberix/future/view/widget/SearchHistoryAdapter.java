/*
 * Shows the saved search keywords as a list of rows. setData copies the given list into the
 * adapter's own list and redraws every row. Each bound row captures its KeyWordInfo: a tap on the
 * row goes back to SearchActivity, and a tap on the cross asks the activity's shared
 * SearchViewModel to delete the keyword.
 */
package com.briberix.future.view.widget;

import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.model.KeyWordInfo;
import com.briberix.future.view.activity.SearchActivity;
import com.briberix.future.viewmodel.activity.SearchViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Past keywords of the search screen: a tap searches the keyword again (source 2), the cross
 * deletes it through SearchViewModel, which then reloads the history.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.HistoryHolder> {
    private final SearchActivity activity;
    /**
     * The adapter owns this copy, so later changes to the caller's list do not reach the rows.
     */
    private final List<KeyWordInfo> keyWords = new ArrayList<>();

    public SearchHistoryAdapter(SearchActivity activity) {
        this.activity = activity;
    }

    public void setData(List<KeyWordInfo> data) {
        // A null list leaves the history empty.
        keyWords.clear();
        if (data != null) {
            keyWords.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
        // The text and delete views are looked up once per holder and reused on each bind.
        return new HistoryHolder(row, row.findViewById(R.id.history_keyword), row.findViewById(R.id.history_delete));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
        KeyWordInfo keyWord = keyWords.get(position);
        // A row with an empty keyword shows the title instead.
        holder.keyword.setText(TextUtils.isEmpty(keyWord.keyword) ? keyWord.title : keyWord.keyword);
        // Binding again replaces both listeners, so a reused row always acts on its current
        // keyword.
        holder.itemView.setOnClickListener(v -> activity.onKeywordClick(keyWord, 2));
        // ViewModelProviders.of(activity) gives the same SearchViewModel the activity uses, so the
        // reload it starts reaches the activity's observers.
        holder.delete.setOnClickListener(v -> ViewModelProviders.of(activity)
                .get(SearchViewModel.class).deleteKeyword(keyWord));
    }

    @Override
    public int getItemCount() {
        return keyWords.size();
    }

    static class HistoryHolder extends RecyclerView.ViewHolder {
        final TextView keyword;
        final ImageView delete;

        HistoryHolder(View itemView, TextView keyword, ImageView delete) {
            super(itemView);
            this.keyword = keyword;
            this.delete = delete;
        }
    }
}
