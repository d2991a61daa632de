/*
 * Keeps its own list of cash-out history rows, replaced as a whole by setItems, and binds each row
 * to an item_exchange_history data binding.
 */
package com.briberix.future.view.widget;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.briberix.future.R;
import com.briberix.future.databinding.ExchangeHistoryBinding;
import com.briberix.future.model.ExchangeHistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the cash-out history (item_exchange_history).
 */
public class ExchangeHistoryBindingAdapter extends RecyclerView.Adapter<ExchangeHistoryBindingAdapter.ViewHolder> {
    private final List<ExchangeHistoryItem> items = new ArrayList<>();

    /**
     * Replaces the rows; a null list empties them.
     */
    public void setItems(List<ExchangeHistoryItem> items) {
        // The rows are copied into the adapter's own list, so later changes to the caller's list
        // do not reach the adapter without another setItems call.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        // The whole list is redrawn, with no per-row change animations.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ExchangeHistoryBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_exchange_history, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.binding.setItem(items.get(position));
        // Applies the item now rather than at the next frame, so a recycled row does not briefly
        // show the previous entry.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ExchangeHistoryBinding binding;

        ViewHolder(ExchangeHistoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
