package com.briberix.future.view.widget;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.model.KeyWordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the recommended keywords on the search screen; a tap hands the keyword to the listener
 * with source 1.
 */
public class SearchSuggestAdapter extends BaseAdapter {
    private final List<KeyWordInfo> keyWords;
    private final OnKeywordClickListener listener;

    public SearchSuggestAdapter(List<KeyWordInfo> keyWords, OnKeywordClickListener listener) {
        // A null list becomes an empty one, so getCount is 0. A given list is kept, not copied, so
        // the caller's later changes show after notifyDataSetChanged.
        this.keyWords = keyWords == null ? new ArrayList<>() : keyWords;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return keyWords.size();
    }

    @Override
    public KeyWordInfo getItem(int position) {
        return keyWords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout's root must be a TextView, or these casts fail.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_keyword, parent, false);
        }
        KeyWordInfo keyWord = getItem(position);
        // The title is what the server shows; a keyword without one shows the keyword itself.
        textView.setText(TextUtils.isEmpty(keyWord.title) ? keyWord.keyword : keyWord.title);
        // The listener is set on every bind, so a recycled view reports the keyword it now shows.
        // With a null listener a tap does nothing.
        textView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onKeywordClick(keyWord, 1);
            }
        });
        return textView;
    }

    public interface OnKeywordClickListener {
        /**
         * type tells where the keyword came from: 1 suggestion, 2 history, 3 search button, 4
         * keyboard.
         */
        void onKeywordClick(KeyWordInfo keyWord, int type);
    }
}
