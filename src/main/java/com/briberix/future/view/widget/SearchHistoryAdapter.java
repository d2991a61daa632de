package com.briberix.future.view.widget;

import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
    private final List<KeyWordInfo> keyWords = new ArrayList<>();

    public SearchHistoryAdapter(SearchActivity activity) {
        this.activity = activity;
    }

    public void setData(List<KeyWordInfo> data) {
        keyWords.clear();
        if (data != null) {
            keyWords.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                parent.getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView keyword = new TextView(parent.getContext());
        keyword.setPadding(padding, padding, padding, padding);
        keyword.setSingleLine(true);
        keyword.setEllipsize(TextUtils.TruncateAt.END);
        keyword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.addView(keyword, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView delete = new ImageView(parent.getContext());
        delete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        delete.setPadding(padding, padding, padding, padding);
        row.addView(delete, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new HistoryHolder(row, keyword, delete);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
        KeyWordInfo keyWord = keyWords.get(position);
        holder.keyword.setText(TextUtils.isEmpty(keyWord.keyword) ? keyWord.title : keyWord.keyword);
        holder.itemView.setOnClickListener(v -> activity.onKeywordClick(keyWord, 2));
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
