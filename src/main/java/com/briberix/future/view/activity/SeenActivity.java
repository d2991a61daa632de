/*
 * Lists articles from SeenViewModel in a paged list, reusing the favorite screen's layout and
 * binding. onResume calls refresh each time the screen is shown, and onLoadMore fetches further
 * pages. The articles LiveData feeds the adapter, while the change info LiveData tells the list
 * when paging starts over, finishes a page or runs out.
 */
package com.briberix.future.view.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.briberix.future.R;
import com.briberix.future.databinding.FavoriteBinding;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.DataChangeInfo;
import com.briberix.future.view.widget.ArticleBindingAdapter;
import com.briberix.future.viewmodel.activity.SeenViewModel;

import java.util.List;

@Route(path = "/user/seen")
public class SeenActivity extends BaseActivity implements View.OnClickListener {
    private FavoriteBinding binding;
    private SeenViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_favorite);
        viewModel = ViewModelProviders.of(this).get(SeenViewModel.class);

        // The title comes from the activity's own label.
        binding.toolbar.setTitle(getTitle());
        binding.toolbar.setNavigationOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        binding.favoriteDetailXrv.setLayoutManager(manager);
        articleAdapter = new ArticleBindingAdapter(2);
        binding.favoriteDetailXrv.setAdapter(articleAdapter);
        binding.favoriteDetailXrv.setPullRefreshEnabled(false);
        binding.favoriteDetailXrv.addItemDecoration(new DividerItemDecoration(getApplicationContext(),
                DividerItemDecoration.VERTICAL));
        binding.favoriteDetailXrv.setEmptyView(binding.categoryDetailEmptyLayout);
        binding.favoriteDetailXrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //do nothing
            }

            @Override
            public void onLoadMore() {
                viewModel.loadMore();
            }
        });
        // No load starts here; onResume, which follows onCreate, does the first refresh.
        viewModel.getArticles().observe(this, this::showArticles);
        viewModel.getChangeInfo().observe(this, this::handleStatus);
    }

    /**
     * Codes other than 100, 10 and 11 are ignored. Code 11, for example, ends the running
     * load-more and marks the list as having no more, so scrolling down stops asking for pages
     * until a 100 clears the mark.
     */
    private void handleStatus(DataChangeInfo changeInfo) {
        switch (changeInfo.getChangeType()) {
            // 100, a reloaded first page with more to come, clears the end mark.
            case 100:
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
        // Reloads on every return to the foreground, so the list is loaded afresh each time the
        // screen is shown again.
        viewModel.refresh();
    }

    /**
     * Declared here but assigned in onCreate before the articles observer is attached, so
     * showArticles never finds it null.
     */
    private ArticleBindingAdapter articleAdapter;

    private void showArticles(List<BaseArticle> articles) {
        articleAdapter.setArticles(articles);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the toolbar navigation icon is registered, so every click goes back.
            default:
                onBackPressed();
        }
    }


}
