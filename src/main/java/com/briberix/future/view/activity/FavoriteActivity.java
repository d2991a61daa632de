/*
 * Lists favorited articles in an XRecyclerView that has load-more but no pull-to-refresh, with an
 * empty view. FavoriteViewModel supplies the article list, change codes and favorite results. The
 * activity maps the change codes to the error layout and load-more state, and removes rows whose
 * favorite was cleared. Favorites reload on every resume, and from the error button when the
 * network is connected.
 */
package com.briberix.future.view.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.briberix.future.R;
import com.briberix.future.common.NetworkUtils;
import com.briberix.future.databinding.FavoriteBinding;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.DataChangeInfo;
import com.briberix.future.model.FavoriteResult;
import com.briberix.future.view.widget.ArticleFavoriteBindingAdapter;
import com.briberix.future.viewmodel.activity.FavoriteViewModel;

import java.util.List;

@Route(path = "/user/favorite")
public class FavoriteActivity extends BaseActivity implements View.OnClickListener {
    private FavoriteBinding binding;
    private FavoriteViewModel viewModel;
    private ArticleFavoriteBindingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_favorite);
        viewModel = ViewModelProviders.of(this).get(FavoriteViewModel.class);
        // Observers are registered here, before any load, and the first load starts in onResume.
        viewModel.getFavoriteResult().observe(this, data -> handleFavoriteResult(data));
        binding.toolbar.setTitle(getTitle());
        binding.toolbar.setNavigationOnClickListener(this);
        binding.categoryDetailNeterrorBtn.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        binding.favoriteDetailXrv.setLayoutManager(manager);
        adapter = new ArticleFavoriteBindingAdapter(this);
        binding.favoriteDetailXrv.setAdapter(adapter);
        // Pull-to-refresh is turned off, which is why onRefresh below is empty.
        binding.favoriteDetailXrv.setPullRefreshEnabled(false);
        binding.favoriteDetailXrv.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
        // The empty layout is shown whenever the adapter holds no items.
        binding.favoriteDetailXrv.setEmptyView(binding.categoryDetailEmptyLayout);
        binding.favoriteDetailXrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Paging is left to the view model, and its result returns through the observers
                // registered below.
                viewModel.loadMore();
            }
        });
        viewModel.getArticles().observe(this, data -> setArticles(data));
        viewModel.getDataChangeInfo().observe(this, data -> {
            handleDataChange(data);
        });

    }

    private void handleDataChange(DataChangeInfo info) {
        // The error layout is hidden first, so any code that is not an error clears an earlier
        // error display. The negative codes show it again, and unlisted codes only hide it.
        binding.categoryDetailNeterrorLayout.setVisibility(View.GONE);
        switch (info.getChangeType()) {
            case -100:
            case -10:
            case -1:
                binding.categoryDetailNeterrorLayout.setVisibility(View.VISIBLE);
                break;
            // 0, a reloaded first page with more to come, clears the end mark; 10 ends the current
            // load-more; 11 ends it and marks that there are no further pages.
            case 0:
                binding.favoriteDetailXrv.setNoMore(false);
                break;
            case 10:
                binding.favoriteDetailXrv.loadMoreComplete();
                break;
            case 11:
                binding.favoriteDetailXrv.loadMoreComplete();
                binding.favoriteDetailXrv.setNoMore(true);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means favorites changed elsewhere show up when the user
        // returns here.
        viewModel.loadFavorites();
    }

    private void setArticles(List<BaseArticle> data) {
        adapter.setArticles(data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.category_detail_neterror_btn:
                // A retry is made only with a connection. Otherwise a toast is shown and the error
                // layout stays visible.
                if (!NetworkUtils.isNetworkConnected()) {
                    Toast.makeText(getApplicationContext(), R.string.network_exception,
                            Toast.LENGTH_SHORT).show();
                } else {
                    viewModel.loadFavorites();
                }
                break;
            case R.id.left_square:
            case R.id.left_icon:
            default:
                onBackPressed();
                break;
        }
    }

    private void handleFavoriteResult(FavoriteResult data) {
        // Only results where the article is no longer favorited have an effect, and they remove
        // the row with that article id. Results that are still favorited leave the list unchanged.
        if (!data.isFavorited()) {
            adapter.removeArticle(data.articleId);
        }
    }
}
