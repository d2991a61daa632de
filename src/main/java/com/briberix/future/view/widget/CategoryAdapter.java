/*
 * Feeds an AdapterView from a list of Category objects, reusing the TextView cells, colouring each
 * by its isSelected flag and passing taps to a listener. The adapter never changes isSelected
 * itself, so the highlight moves only after the flags change and the views are drawn again.
 */
package com.briberix.future.view.widget;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.model.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of categories in the rank tab's category popup; the selected one is drawn in the primary
 * colour, and a tap hands the category to the listener.
 */
public class CategoryAdapter extends BaseAdapter {
    private final List<Category> categories;
    private final OnCategorySelectListener listener;

    public CategoryAdapter(List<Category> categories, OnCategorySelectListener listener) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing; a non-null
        // list is kept by reference, so later changes to it show after notifyDataSetChanged.
        this.categories = categories == null ? new ArrayList<>() : categories;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Category getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with a category when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only item_category cells are made here, so a recycled convertView is already a TextView
        // and can be cast.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        }
        Category category = getItem(position);
        textView.setText(category.name);
        textView.setTextColor(ContextCompat.getColor(parent.getContext(),
                category.isSelected ? R.color.colorPrimary : R.color.colorBlack));
        // A new listener is set on every bind, so a recycled cell reports the category now at its
        // position and not the one it was first built for; with a null listener taps do nothing.
        textView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCategorySelected(category);
            }
        });
        return textView;
    }

    public interface OnCategorySelectListener {
        void onCategorySelected(Category category);
    }
}
