/*
 * Binds ExchangeOption cells for an AdapterView, reusing each cell's data binding. A tap sets
 * selected to 0 on every option and to 1 on the tapped one, then calls the listener. The option
 * objects are changed in place, so the cells show the new selection only after the adapter is
 * refreshed.
 */
package com.briberix.future.view.widget;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briberix.future.R;
import com.briberix.future.databinding.ExchangeOptionBinding;
import com.briberix.future.model.ExchangeOption;

import java.util.List;

/**
 * Cash-out amount cells (item_exchange_option). A tap makes that option the only selected one and
 * hands it to the listener, which calls notifyDataSetChanged.
 */
public class ExchangeOptionAdapter extends BaseAdapter {
    private final List<ExchangeOption> options;
    private final OptionSelectListener listener;

    public ExchangeOptionAdapter(List<ExchangeOption> options, OptionSelectListener listener) {
        // The list is kept by reference and may be null; getCount then gives 0.
        this.options = options;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public ExchangeOption getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExchangeOptionBinding binding;
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.item_exchange_option, parent, false);
        } else {
            // Recovers the binding that DataBindingUtil attached to this root when it was
            // inflated.
            binding = DataBindingUtil.getBinding(convertView);
        }
        ExchangeOption option = getItem(position);
        binding.setOption(option);
        binding.executePendingBindings();
        binding.getRoot().setOnClickListener(v -> {
            // Clearing every option first leaves exactly one selected; for example with A at 1 and
            // B at 0, tapping B gives A 0 and B 1.
            for (ExchangeOption other : options) {
                other.selected = 0;
            }
            option.selected = 1;
            // With a null listener the selection still changes in the options, but nothing
            // refreshes the cells.
            if (listener != null) {
                listener.onOptionSelected(option);
            }
        });
        return binding.getRoot();
    }

    public interface OptionSelectListener {
        void onOptionSelected(ExchangeOption option);
    }
}
