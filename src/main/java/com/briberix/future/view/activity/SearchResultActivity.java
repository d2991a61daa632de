/*
 * Shows the articles found for a keyword routed in under "key_word", with paging by load-more. The
 * keyword goes to SearchResultViewModel, and search() loads the first results. The view model's
 * articles LiveData feeds the adapter, while its change info LiveData drives load-more completion
 * and an error layout that retries on tap.
 */
package com.briberix.future.view.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.briberix.future.R;
import com.briberix.future.common.NetworkUtils;
import com.briberix.future.databinding.ActivitySearchResultBinding;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.DataChangeInfo;
import com.briberix.future.view.widget.ArticleBindingAdapter;
import com.briberix.future.viewmodel.activity.SearchResultViewModel;

import java.util.List;

@Route(path = "/browse/search_end_point")
public class SearchResultActivity extends BaseActivity implements View.OnClickListener {
    @Autowired(name = "key_word")
    String keyWord;

    private ActivitySearchResultBinding binding;
    private SearchResultViewModel viewModel;
    private ArticleBindingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_result);
        // The chained call stores the keyword and keeps setKeyword's SearchResultViewModel result
        // as viewModel, so the keyword is set before the first search.
        viewModel = ViewModelProviders.of(this).get(SearchResultViewModel.class).setKeyword(keyWord);
        binding.toolbar.setTitle(String.format(getResources().getString(R.string.search_title_format), keyWord));
        binding.toolbar.setNavigationOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        binding.favoriteList.setLayoutManager(manager);
        adapter = new ArticleBindingAdapter();
        binding.favoriteList.setAdapter(adapter);
        // Only load-more paging is used; pull refresh is off, so onRefresh is left empty.
        binding.favoriteList.setPullRefreshEnabled(false);
        binding.favoriteList.addItemDecoration(new DividerItemDecoration(getApplicationContext(),
                DividerItemDecoration.VERTICAL));
        // The empty layout stands in for the list while it holds no articles.
        binding.favoriteList.setEmptyView(binding.emptyLayout);

        binding.favoriteList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                viewModel.loadMoreData();
            }
        });
        viewModel.getArticles().observe(this, this::showArticles);
        viewModel.getChangeInfo().observe(this, this::handleStatus);
        // Starts the first search; later pages come through onLoadMore.
        viewModel.search();
    }

    /**
     * Every status first hides the error layout, so a later success clears an earlier error. Code
     * 10 ends a load-more, and 11 also marks the list exhausted so further load-more stops; codes
     * not listed change nothing else.
     */
    private void handleStatus(DataChangeInfo changeInfo) {
        binding.netErrorLayout.setVisibility(View.GONE);
        switch (changeInfo.getChangeType()) {
            case 10:
                binding.favoriteList.loadMoreComplete();
                break;
            case 11:
                binding.favoriteList.loadMoreComplete();
                binding.favoriteList.setNoMore(true);
                break;
            // error states
            case -100:
            case -10:
            case -1:
                // The layout becomes clickable only once an error shows, and a tap on it retries
                // in onClick.
                binding.netErrorLayout.setVisibility(View.VISIBLE);
                binding.netErrorLayout.setOnClickListener(this);
                break;
        }
    }

    private void showArticles(List<BaseArticle> articles) {
        adapter.setArticles(articles);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.category_detail_neterror_layout:
                // Retries the search only with a connection; otherwise a toast is shown and the
                // error layout stays.
                if (NetworkUtils.isNetworkConnected()) {
                    viewModel.search();
                } else {
                    Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
                }
                break;
            // The toolbar navigation icon is the only other registered view.
            default:
                onBackPressed();
                break;
        }
    }
}
