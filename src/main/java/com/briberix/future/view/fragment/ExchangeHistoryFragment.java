/*
 * Shows a paged exchange history list fed by an activity-scoped ExchangeViewModel. onViewCreated
 * sets up the list: pull-to-refresh is off, and reaching the end asks the view model for the next
 * page. Two LiveData streams come back: the items, and a change code that stops or resumes paging.
 * onResume asks for the history again each time the page comes back into view.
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

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.briberix.future.R;
import com.briberix.future.databinding.FragmentExchangeHistoryBinding;
import com.briberix.future.model.DataChangeInfo;
import com.briberix.future.model.ExchangeHistoryData;
import com.briberix.future.view.widget.ExchangeHistoryBindingAdapter;
import com.briberix.future.viewmodel.activity.ExchangeViewModel;

public class ExchangeHistoryFragment extends BaseFragment {

    /**
     * Set in onCreateView; every later method reads views through it, so none of them may run
     * before onCreateView.
     */
    private FragmentExchangeHistoryBinding binding;

    private ExchangeViewModel viewModel;
    private ExchangeHistoryBindingAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_exchange_history, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Scoped to the activity, not the fragment, so this ExchangeViewModel instance and the
        // pages it holds are shared with anything else in the activity that asks for it.
        viewModel = ViewModelProviders.of(getActivity())
                .get(ExchangeViewModel.class);

        binding.exchangeHistoryXrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            // Left empty because pull refresh is disabled below; the history is re-requested from
            // onResume instead.
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                viewModel.loadMoreHistory();
            }
        });
        // While the adapter holds no rows, the XRecyclerView shows detailEmptyLayout in their
        // place.
        binding.exchangeHistoryXrv.setEmptyView(binding.detailEmptyLayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.exchangeHistoryXrv.setPullRefreshEnabled(false);
        binding.exchangeHistoryXrv.setLayoutManager(layoutManager);

        adapter = new ExchangeHistoryBindingAdapter();
        binding.exchangeHistoryXrv.setAdapter(adapter);

        // The view lifecycle owner drops these observers when the view is destroyed, so a
        // recreated view registers fresh ones without doubling deliveries.
        viewModel.getHistoryLiveData()
                .observe(getViewLifecycleOwner(), data -> onHistoryLoaded(data));
        viewModel.getDataChangeLiveData().
                observe(getViewLifecycleOwner(), info -> onDataChanged(info));
    }

    @Override
    public void onResume() {
        super.onResume();

        viewModel.refreshHistory();
    }

    @Override
    public void onRefresh() {

    }

    private void onDataChanged(DataChangeInfo info) {
        // Change type 10 (a page with more to come, the reloaded first page too) ends the load and
        // clears the end mark; 11 also ends paging via setNoMore; other types are ignored here.
        switch (info.getChangeType()) {
            case 10:
                binding.exchangeHistoryXrv.setNoMore(false);
                break;
            case 11:
                binding.exchangeHistoryXrv.loadMoreComplete();
                binding.exchangeHistoryXrv.setNoMore(true);
                break;
        }
    }

    private void onHistoryLoaded(ExchangeHistoryData data) {
        // Each emission passes data.items to the adapter as a whole; how pages are merged is up to
        // ExchangeHistoryBindingAdapter.setItems.
        adapter.setItems(data.items);
    }
}
