package com.briberix.future.view.widget;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briberix.future.R;
import com.briberix.future.common.CommonUtils;
import com.briberix.future.databinding.ExchangeMenuBinding;
import com.briberix.future.model.MineMenu;
import com.briberix.future.model.WebToNativePageData;
import com.briberix.future.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the mine and exchange screens, one layout per menu type (MineMenu.getViewType): menus
 * (item_mine_menu, item_exchange_menu), banners (item_mine_banner, item_exchange_banner), and an
 * empty row (item_mine_unknown) for a type this version does not know. A menu tap opens the
 * menu's target; banner taps are handled by their pages.
 */
public class MineMenuBindingAdapter extends RecyclerView.Adapter<MineMenuBindingAdapter.ViewHolder> {
    /**
     * BR id of the "menu" variable in every menu and banner row.
     */
    private static final int VARIABLE_MENU = 19;

    private final BaseActivity activity;
    /**
     * The rows are the adapter's own copy, replaced only through setMenus.
     */
    private final List<MineMenu> menus = new ArrayList<>();

    public MineMenuBindingAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the rows; a null list empties them.
     */
    public void setMenus(List<MineMenu> menus) {
        this.menus.clear();
        if (menus != null) {
            this.menus.addAll(menus);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the row's layout id, so onCreateViewHolder inflates it directly.
        return menus.get(position).getViewType();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == R.layout.item_mine_unknown) {
            // Unknown rows get no binding, and onBindViewHolder leaves them empty.
            return new ViewHolder(inflater.inflate(viewType, parent, false), null);
        }
        if (viewType == R.layout.item_mine_menu) {
            // The mine menu row has the exchange menu row's views and variable, so it is bound the
            // same way.
            View view = inflater.inflate(viewType, parent, false);
            return new ViewHolder(view, new ExchangeMenuBinding(DataBindingUtil.getDefaultComponent(), view));
        }
        // The other layouts use their generated binding class.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, viewType, parent, false);
        return new ViewHolder(binding.getRoot(), binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MineMenu menu = menus.get(position);
        if (holder.binding == null) {
            return;
        }
        // setVariable binds nothing in a layout that has no variable with this id.
        holder.binding.setVariable(VARIABLE_MENU, menu);
        holder.binding.executePendingBindings();
        // Holders are kept per view type, so a banner row never carries a menu row's listener.
        if (menu.isMenu()) {
            holder.itemView.setOnClickListener(v -> openMenu(menu));
        }
    }

    private void openMenu(MineMenu menu) {
        // A menu with no target code ignores the tap.
        if (TextUtils.isEmpty(menu.to_code)) {
            return;
        }
        // Missing target data is passed as an empty string.
        CommonUtils.dispatchWebPage(activity, new WebToNativePageData(menu.to_code,
                menu.to_data == null ? "" : menu.to_data));
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        ViewHolder(View itemView, ViewDataBinding binding) {
            super(itemView);
            this.binding = binding;
        }
    }
}
