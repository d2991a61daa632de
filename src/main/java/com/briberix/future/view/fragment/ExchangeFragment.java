/*
 * Shows a menu list built from exchange data held in an activity-scoped ExchangeViewModel. The
 * view model's LiveData is observed with the view's lifecycle, and the data is reloaded on every
 * onResume. Each emission builds a new layout manager and adapter for the list, so the latest data
 * replaces the list. Pull-to-refresh and load-more are both turned off, and the inherited refresh
 * hook does nothing.
 */
package com.briberix.future.view.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briberix.future.R;
import com.briberix.future.databinding.FragmentExchangeBinding;
import com.briberix.future.model.ExchangeData;
import com.briberix.future.view.activity.BaseActivity;
import com.briberix.future.view.widget.MineMenuBindingAdapter;
import com.briberix.future.viewmodel.activity.ExchangeViewModel;

public class ExchangeFragment extends BaseFragment {

    private FragmentExchangeBinding binding;
    private ExchangeViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_exchange, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so the exchange data outlives this fragment's view and other
        // fragments in the same activity can share it.
        viewModel = ViewModelProviders.of(getActivity()).get(ExchangeViewModel.class);
        binding.exchangeXrv.setPullRefreshEnabled(false);
        binding.exchangeXrv.setLoadingMoreEnabled(false);
        // The view lifecycle owner drops the observer when the view is destroyed, so an emission
        // never reaches a stale binding.
        viewModel.getExchangeLiveData().observe(getViewLifecycleOwner(), data -> showMenus(data));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than once in onViewCreated means the menus are fetched again each
        // time the fragment comes back to the front.
        viewModel.loadExchangeData();
    }

    @Override
    public void onRefresh() {

    }

    /**
     * A fresh layout manager and adapter are set on every emission. The previous adapter is
     * dropped, so scroll position and item state from the old list are not carried over.
     */
    private void showMenus(ExchangeData data) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.exchangeXrv.setLayoutManager(layoutManager);
        MineMenuBindingAdapter menuBindingAdapter =
                new MineMenuBindingAdapter((BaseActivity) getActivity());
        menuBindingAdapter.setMenus(data.menus);
        binding.exchangeXrv.setAdapter(menuBindingAdapter);
    }
}
