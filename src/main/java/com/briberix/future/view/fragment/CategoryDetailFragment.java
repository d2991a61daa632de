/*
 * Shows the article list for one category in a pull-to-refresh, load-more list, backed by a view
 * model that is kept per category in the activity. The category comes in through the fragment
 * arguments, and its id picks the view model instance. The list gestures, the toolbar refresh and
 * the retry button call that view model. Two LiveData streams come back: the article list, which
 * goes to the adapter, and numeric change codes. The change codes end the refresh or load-more
 * spinners, show a short banner or show the network error layout. Image loading through Glide is
 * paused while the list moves.
 */
package com.briberix.future.view.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.briberix.future.AppContext;
import com.briberix.future.R;
import com.briberix.future.common.DebugLog;
import com.briberix.future.common.NetworkUtils;
import com.briberix.future.databinding.FragmentCategoryDetailBinding;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.Category;
import com.briberix.future.model.DataChangeInfo;
import com.briberix.future.view.activity.BaseActivity;
import com.briberix.future.view.widget.ArticleBindingAdapter;
import com.briberix.future.view.widget.ArticleDividerDecoration;
import com.briberix.future.viewmodel.activity.SearchViewModel;
import com.briberix.future.viewmodel.fragmet.CategoryDetailViewModel;

import java.util.List;

public class CategoryDetailFragment extends BaseFragment implements View.OnClickListener {

    private FragmentCategoryDetailBinding binding;
    private ArticleBindingAdapter articleAdapter;
    private LinearLayoutManager layoutManager;
    private CategoryDetailViewModel viewModel;
    private Category category;

    /**
     * Builds the fragment with the category packed under the "data" key, which onViewCreated reads
     * back, so the category must be parcelable and not null.
     */
    public static CategoryDetailFragment newInstance(Category category) {
        CategoryDetailFragment fragment = new CategoryDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_category_detail, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        category = getArguments().getParcelable("data");
        // Using the category id as the ViewModelProvider key gives each category its own
        // activity-scoped view model. Sibling category pages therefore don't share one article
        // list, and a page that is recreated finds its earlier data.
        viewModel = ViewModelProviders.of(getActivity()).get(category.id, CategoryDetailViewModel.class);
        // setCategoryId returns the view model to use, and that return value replaces the field,
        // so every later call goes through the returned instance.
        viewModel = viewModel.setCategoryId(category.id);
        DebugLog.debug("Category detail", "Detail--->" + category.name);
        binding.neterrorButton.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        binding.categoryDetailXrv.setLayoutManager(layoutManager);
        articleAdapter = new ArticleBindingAdapter();
        binding.categoryDetailXrv.setAdapter(articleAdapter);
        binding.categoryDetailXrv.addItemDecoration(new ArticleDividerDecoration(getContext()));
        binding.categoryDetailXrv.setLoadingMoreProgressStyle(0);
        binding.categoryDetailXrv.setRefreshProgressStyle(0);
        // When the adapter holds no articles, XRecyclerView shows emptyLayout in place of the
        // list.
        binding.categoryDetailXrv.setEmptyView(binding.emptyLayout);
        binding.categoryDetailXrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-down asks the view model for articles newer than those loaded. The result
                // comes back as a change code, and handleChangeInfo then ends the spinner.
                viewModel.loadNewerArticles();
                // The same pull also reloads the recommended keywords in the activity's
                // SearchViewModel, so one gesture refreshes both.
                ViewModelProviders.of(getActivity()).get(SearchViewModel.class).loadRecommendKeywords();
            }

            @Override
            public void onLoadMore() {
                viewModel.loadNextPage();
            }
        });
        binding.categoryDetailXrv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // pause image loading while scrolling, resume when idle
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The isPaused checks mean pauseRequests and resumeRequests run only on a real
                    // change between moving and idle, not on every scroll-state event.
                    if (Glide.with(getActivity()).isPaused()) {
                        Glide.with(getActivity()).resumeRequests();
                    }
                } else {
                    if (!Glide.with(getActivity()).isPaused()) {
                        Glide.with(getActivity()).pauseRequests();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Observers use the fragment's view as owner, so updates stop when the view is destroyed even
        // though the view model outlives it in the activity.
        viewModel.getArticlesLiveData().observe(getViewLifecycleOwner(), data -> showArticles(data));
        viewModel.getInfoLiveData().observe(getViewLifecycleOwner(), info -> handleChangeInfo(info));
        viewModel.loadFirstPage();
    }

    /**
     * Turns a numeric change code from the view model into UI feedback. Negative codes -100, -10
     * and -1 show the error layout. 0 and 1 end the refresh and show the top banner for 2000 ms.
     * 10 ends a page load, 11 also marks the end of the list, and 100 only ends the refresh. Any
     * other code just hides the error layout.
     */
    private void handleChangeInfo(DataChangeInfo info) {
        // The error layout is hidden first, so any code that arrives after an error clears it.
        // Only the negative codes show it again.
        binding.neterrorLayout.setVisibility(View.GONE);
        switch (info.getChangeType()) {
            case -100:
            case -10:
            case -1:
                binding.neterrorLayout.setVisibility(View.VISIBLE);
                break;

            // With code 0 the banner text comes from the info object, while code 1 uses the fixed
            // no_new_data string. Apart from that the two branches are the same.
            case 0:
                binding.categoryDetailXrv.refreshComplete();
                binding.refreshInfo.setText(info.getChangeInfo());
                binding.refreshInfo.startAnimation(AnimationUtils.loadAnimation(AppContext.getInstance().getApplicationContext(), R.anim.in_top));
                binding.refreshInfo.setVisibility(View.VISIBLE);
                // The delayed hide runs only if the activity still exists, the fragment is not
                // detached and the activity is not destroyed, so a banner posted just before
                // leaving the screen does not animate a view that is gone.
                binding.refreshInfo.postDelayed(() -> {
                    if (getActivity() != null && !isDetached() && !((BaseActivity) getActivity()).isDestroyed()) {
                        binding.refreshInfo.startAnimation(AnimationUtils.loadAnimation(AppContext.getInstance().getApplicationContext(), R.anim.out_top));
                        binding.refreshInfo.setVisibility(View.GONE);
                    }
                }, 2000);
                break;
            case 1:
                binding.categoryDetailXrv.refreshComplete();
                binding.refreshInfo.setText(R.string.no_new_data);
                binding.refreshInfo.startAnimation(AnimationUtils.loadAnimation(AppContext.getInstance().getApplicationContext(), R.anim.in_top));
                binding.refreshInfo.setVisibility(View.VISIBLE);
                binding.refreshInfo.postDelayed(() -> {
                    if (getActivity() != null && !isDetached() && !((BaseActivity) getActivity()).isDestroyed()) {
                        binding.refreshInfo.startAnimation(AnimationUtils.loadAnimation(AppContext.getInstance().getApplicationContext(), R.anim.out_top));
                        binding.refreshInfo.setVisibility(View.GONE);
                    }
                }, 2000);
                break;
            case 10:
                binding.categoryDetailXrv.loadMoreComplete();
                break;
            case 11:
                binding.categoryDetailXrv.loadMoreComplete();
                // After setNoMore(true) the list stops offering load-more until the flag is
                // cleared.
                binding.categoryDetailXrv.setNoMore(true);
                break;
            case 100:
                binding.categoryDetailXrv.refreshComplete();
                break;
        }
    }

    private void showArticles(List<BaseArticle> data) {
        articleAdapter.setArticles(data);
    }

    /**
     * Scrolls to the top before calling refresh, so the pull-refresh header is on screen. The
     * refresh then reaches the loading listener's onRefresh above.
     */
    @Override
    public void onRefresh() {
        binding.categoryDetailXrv.scrollToPosition(0);
        binding.categoryDetailXrv.refresh();
    }

    @Override
    public void onClick(View v) {
        // Only the view with id category_detail_neterror_btn is handled. A retry reloads the first
        // page only when the network is connected, and otherwise just shows a network toast,
        // leaving the error layout in place.
        switch (v.getId()) {
            case R.id.category_detail_neterror_btn:
                if (NetworkUtils.isNetworkConnected()) {
                    viewModel.loadFirstPage();
                } else {
                    Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
