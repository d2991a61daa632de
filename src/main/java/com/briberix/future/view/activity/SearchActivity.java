/*
 * Lets the user type or pick a search keyword and opens the result page for it. Recommended
 * keywords fill a grid and saved history fills a list; onResume reloads both, and each LiveData
 * emission builds a fresh adapter. Typed text is searched with the Enter key or the search button,
 * and a tapped suggestion arrives through onKeywordClick. All three paths end in onKeywordClick,
 * which saves the keyword for known sources and routes to the result page.
 */
package com.briberix.future.view.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briberix.future.R;
import com.briberix.future.common.CommonUtils;
import com.briberix.future.common.DebugLog;
import com.briberix.future.databinding.ActivitySearchBinding;
import com.briberix.future.model.KeyWordInfo;
import com.briberix.future.view.widget.SearchHistoryAdapter;
import com.briberix.future.view.widget.SearchSuggestAdapter;
import com.briberix.future.viewmodel.activity.SearchViewModel;

import java.util.List;

@Route(path = "/browse/search")
public class SearchActivity extends BaseActivity implements View.OnClickListener,
        SearchSuggestAdapter.OnKeywordClickListener {
    private static final String TAG = SearchActivity.class.getSimpleName();

    private ActivitySearchBinding binding;
    private SearchViewModel viewModel;

    private SearchSuggestAdapter suggestAdapter;
    private SearchHistoryAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search);
        viewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        viewModel.getRecommendKeywords().observe(this, this::showSuggestions);
        viewModel.getHistoryKeywords().observe(this, this::showHistory);
        binding.backButton.setOnClickListener(this);
        binding.searchButton.setOnClickListener(this);
        binding.searchCloseButton.setOnClickListener(this);
        // searchTextWatcher is assigned by its field initializer before onCreate runs, so it is
        // not null here even though it is declared further down.
        binding.searchEditText.addTextChangedListener(searchTextWatcher);
        // History is a plain list here, with pull-to-refresh and load-more both off.
        binding.searchHistoryList.setPullRefreshEnabled(false);
        binding.searchHistoryList.setLoadingMoreEnabled(false);
        binding.searchHistoryList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Returns true only for the release of the Enter key, consuming it after searching; the
        // Enter press and every other key return false, so the field handles them normally.
        binding.searchEditText.setOnKeyListener((view, keyCode, keyEvent) -> {
            boolean search = false;
            if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    && (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
                search(4);
                search = true;
            }
            return search;
        });
    }

    /**
     * Logs each entry, then replaces the list adapter with a new one holding the given keywords.
     */
    private void showHistory(List<KeyWordInfo> keyWords) {
        DebugLog.debug(TAG, "History");
        for (KeyWordInfo keyword : keyWords) {
            DebugLog.debug(TAG, keyword.id + keyword.title + keyword.keyword + keyword.sort);
        }
        historyAdapter = new SearchHistoryAdapter(this);
        binding.searchHistoryList.setAdapter(historyAdapter);
        historyAdapter.setData(keyWords);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume lets the history show a keyword saved just before leaving for
        // the result page.
        viewModel.loadRecommendKeywords();
        viewModel.loadHistory();
    }

    private void showSuggestions(List<KeyWordInfo> keyWords) {
        suggestAdapter = new SearchSuggestAdapter(keyWords, this);
        binding.keywordsGrid.setAdapter(suggestAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                search(3);
                break;
            case R.id.search_close_iv:
                // Clearing the text fires the watcher, which hides this close button again.
                binding.searchEditText.setText("");
                break;
            default:
                // The back button is the only other registered view that reaches here.
                onBackPressed();
                break;
        }
    }

    /**
     * The type is the search source passed on, 3 from the search button and 4 from Enter; blank or
     * whitespace-only text does nothing.
     */
    public void search(int type) {
        String keyWord = binding.searchEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(keyWord)) {
            onKeywordClick(KeyWordInfo.with(keyWord), type);
        }
    }

    /**
     * Any type outside 1 to 4 skips saving and keyboard hiding but still opens the result page,
     * which is routed with the keyword under "key_word".
     */
    @Override
    public void onKeywordClick(KeyWordInfo key, int type) {
        // every known search source saves the keyword and hides the keyboard
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
                viewModel.saveKeyword(key);
                if (CommonUtils.isKeyboardShown(this)) {
                    CommonUtils.hideSoftInput(binding.searchEditText, this);
                }
                break;
        }
        ARouter.getInstance().build("/browse/search_end_point")
                .withString("key_word", key.keyword)
                .withBoolean("isNeedLogin", false)
                .navigation();
    }

    /**
     * Shows the close button only while the field holds text.
     */
    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if ((binding.searchEditText.getText().toString() != null) && !binding.searchEditText
                    .getText().toString().equals("")) {
                binding.searchCloseButton.setVisibility(View.VISIBLE);
            } else {
                binding.searchCloseButton.setVisibility(View.GONE);
            }
        }
    };
}
