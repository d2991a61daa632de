/*
 * Shows one rank's article list for a category. newInstance stores the category and RankItem in
 * the arguments. onViewCreated reads them back, binds a RankDetailViewModel, sets up load-more
 * paging with an empty view, and requests the first page. The view model reports articles and a
 * change code, and the code drives the network-error panel and the load-more footer. setCategory
 * and the retry button both re-request data for the current category and rank action.
 */
package com.briberix.future.view.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.briberix.future.R;
import com.briberix.future.common.NetworkUtils;
import com.briberix.future.databinding.FragmentRankDetailBinding;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.DataChangeInfo;
import com.briberix.future.model.RankItem;
import com.briberix.future.view.widget.ArticleBindingAdapter;
import com.briberix.future.viewmodel.fragmet.RankDetailViewModel;

import java.util.List;

public class RankDetailFragment extends BaseFragment
        implements View.OnClickListener{

    /**
     * Starts as the argument value; setCategory can replace it later, while rankItem stays as read
     * from the arguments.
     */
    private String category;
    private RankItem rankItem;

    private FragmentRankDetailBinding binding;

    private RankDetailViewModel viewModel;

    private LinearLayoutManager layoutManager;
    private ArticleBindingAdapter adapter;

    public static RankDetailFragment newInstance(String category, RankItem rankItem) {
        RankDetailFragment fragment = new RankDetailFragment();
        Bundle args = new Bundle();
        args.putString("rank_category", category);
        args.putParcelable("rank_item", rankItem);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_rank_detail, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        category = getArguments().getString("rank_category");
        rankItem = getArguments().getParcelable("rank_item");

        // The view model is activity-scoped and keyed by the rank action, so each rank list keeps
        // its own pages; setRankParams binds it to this fragment's category and rank action.
        viewModel = ViewModelProviders.of(getActivity())
                .get(rankItem.getAction(), RankDetailViewModel.class)
                .setRankParams(category, rankItem.getAction());

        layoutManager = new LinearLayoutManager(getContext());
        binding.rankDetailRecycler.setLayoutManager(layoutManager);

        adapter = new ArticleBindingAdapter();
        binding.rankDetailRecycler.setAdapter(adapter);

        binding.rankDetailRecycler.addItemDecoration(new DividerItemDecoration(
                getContext(), DividerItemDecoration.VERTICAL
        ));

        binding.rankDetailRecycler.setLoadingMoreProgressStyle(0);
        binding.rankDetailRecycler.setRefreshProgressStyle(0);

        binding.netErrorButton.setOnClickListener(this);

        // Pull refresh is off and its callback below is empty; reloads go through refreshData from
        // setCategory and the retry button.
        binding.rankDetailRecycler.setPullRefreshEnabled(false);
        binding.rankDetailRecycler.setEmptyView(binding.emptyLayout);
        binding.rankDetailRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                viewModel.loadMoreData();
            }
        });

        viewModel.getArticlesLiveData().observe(getViewLifecycleOwner(), list -> showArticles(list));
        viewModel.getInfoLiveData().observe(getViewLifecycleOwner(), info -> onDataChanged(info));
        // The first page is requested on every view creation, even when the shared view model
        // already holds pages.
        viewModel.refreshData(category, rankItem.getAction());
    }

    private void onDataChanged(DataChangeInfo info) {
        // Every change first hides the error panel, so any non-error code clears an error shown
        // earlier.
        binding.netErrorLayout.setVisibility(View.GONE);

        switch (info.getChangeType()) {
            // -100, -10 and -1 are all treated the same: the retry panel is shown.
            case -100:
            case -10:
            case -1:
                binding.netErrorLayout.setVisibility(View.VISIBLE);
                break;

            // 100, a reloaded first page (another category), clears the end mark.
            case 100:
                binding.rankDetailRecycler.setNoMore(false);
                break;
            case 10:
                // 10 ends the current load-more but leaves the list open for further pages.
                binding.rankDetailRecycler.loadMoreComplete();
                break;

            case 11:
                binding.rankDetailRecycler.loadMoreComplete();
                binding.rankDetailRecycler.setNoMore(true);
                break;
        }
    }

    private void showArticles(List<BaseArticle> list) {
        adapter.setArticles(list);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Before onViewCreated, rankItem is null, so the value is only stored, and onViewCreated then
     * overwrites it with the argument's category.
     */
    public void setCategory(String category) {
        this.category = category;

        if (rankItem != null)
            viewModel.refreshData(category, rankItem.getAction());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.category_detail_neterror_btn:

                // When online, the list scrolls back to the top so the reloaded first page starts
                // in view; offline, only a toast shows and the error panel stays.
                if (NetworkUtils.isNetworkAvailable()) {
                    binding.rankDetailRecycler.scrollToPosition(0);
                    if (rankItem != null)
                        viewModel.refreshData(category, rankItem.getAction());
                } else {
                    Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
