/*
 * Hosts a tabbed pager of CategoryDetailFragment pages, one per category, for a main-screen tab
 * identified by a type string. A TabViewModel keyed by that type supplies the categories: the
 * first list builds the pager, and later lists from getUpdatedCategoriesLiveData rebuild it. For
 * type "article" it also shows a search bar with a random recommended keyword and an add button
 * that opens channel management. A sticky EventBus event can ask for a given category; the id
 * waits in selectedId until categories exist, then selectCategory applies it.
 */
package com.briberix.future.view.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.briberix.future.R;
import com.briberix.future.common.ActivityStackManager;
import com.briberix.future.common.DebugLog;
import com.briberix.future.databinding.RecommendBinding;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.model.Category;
import com.briberix.future.model.EventBusChangeArticleItemData;
import com.briberix.future.model.KeyWordInfo;
import com.briberix.future.view.activity.MainActivity;
import com.briberix.future.view.widget.CategoryFragmentPagerAdapter;
import com.briberix.future.viewmodel.activity.MainViewModel;
import com.briberix.future.viewmodel.activity.SearchViewModel;
import com.briberix.future.viewmodel.fragmet.TabViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Pending category id; applied after each pager build and reset to empty by selectCategory.
     */
    public String selectedId;
    CategoryFragmentPagerAdapter pagerAdapter;
    private TabViewModel viewModel;
    private RecommendBinding binding;
    /**
     * Built in the same order as categories, so a pager index is also a category index.
     */
    private List<CategoryDetailFragment> fragments;
    private String tabName;//所属选项卡的名称
    private List<Category> categories;
    private Random random;
    private MainViewModel mainViewModel;

    public static TabFragment newInstance(String type, String tabName) {

        TabFragment fragment = new TabFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("tabName", tabName);

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_recommend, container, false);
        // Paired with the unregister in onDestroyView. Because the subscriber is sticky, an
        // earlier event is delivered during register, before categories exist, so its id is only
        // stored.
        EventBus.getDefault().register(this);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        String type = getArguments().getString("type");
        tabName = getArguments().getString("tabName");
        // Keyed by type, so each tab type gets its own TabViewModel in the activity.
        viewModel = ViewModelProviders.of(getActivity())
                .get(type, TabViewModel.class)
                .init(type);

        mainViewModel = ViewModelProviders.of(getActivity())
                .get(MainViewModel.class);

        if (!type.equals("article")) {
            binding.searchBar.setVisibility(View.GONE);
            binding.categoryTabsAdd.setVisibility(View.GONE);
        } else {
            binding.categoryTabsAdd.setOnClickListener(this);
            binding.searchInput.setOnClickListener((v) -> ARouter.getInstance()
                    .build("/browse/search")
                    .withBoolean("isNeedLogin",false)
                    .navigation());

            random = new Random();
            // The observer is attached before loadRecommendKeywords so the answer reaches it.
            ViewModelProviders.of(getActivity())
                    .get(SearchViewModel.class)
                    .getRecommendKeywords()
                    .observe(getViewLifecycleOwner(), list -> showSearchKeyword(list));
            ViewModelProviders.of(getActivity())
                    .get(SearchViewModel.class)
                    .loadRecommendKeywords();
        }

        // Requesting before observing is fine: LiveData hands its latest value to an observer when
        // it becomes active.
        viewModel.loadCategories();

        // Observed with the view as owner, so updates stop when this fragment's view is destroyed.
        viewModel.getCategoriesLiveData().observe(getViewLifecycleOwner(), list -> setupViewPager(list));
        viewModel.getUpdatedCategoriesLiveData().observe(getViewLifecycleOwner(), this::updateCategories);
    }

    private void showSearchKeyword(List<KeyWordInfo> list) {

        if (list != null && list.size() > 0) {
            // Picks a random keyword from the list each time one is emitted.
            String keyword = list.get(random.nextInt(list.size())).title;
            DebugLog.error(TabFragment.class.getSimpleName(), "keyword---->" + keyword);
            binding.searchText.setText(String.format(getString(R.string.search_recommend_comment), keyword));
        }
    }

    private void setupViewPager(List<Category> categories) {

        DebugLog.error("lz", "initViewPagerAndTabs=" + tabName);
        this.categories = categories;

        binding.categoryTabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        fragments = new ArrayList<>(categories.size());
        for (Category category : categories) {
            fragments.add(CategoryDetailFragment.newInstance(category));
        }
        pagerAdapter = new CategoryFragmentPagerAdapter(getChildFragmentManager(), fragments);

        binding.categoryViewPager.setAdapter(pagerAdapter);
        binding.categoryTabs.setupWithViewPager(binding.categoryViewPager, true);

        // Applies an id stored by the EventBus event or the channel management result if it
        // arrived before the list.
        if (selectedId != null && !selectedId.isEmpty()) {
            selectCategory(selectedId);
        }

        mainViewModel.setLoadFinished("");

        // The guide dialog shows only when AccountManager allows it and the host is MainActivity;
        // guide state 1 is stored right after.
        if (AccountManager.shouldShowGuide() && getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).showGuideDialog();
            AccountManager.setGuideState(1);
        }
    }

    public void updateCategories(List<Category> categories) {

        // Mutates the lists built by setupViewPager, so that method must have run first or
        // categories and fragments are still null.
        this.categories.clear();
        this.categories.addAll(categories);
        this.fragments.clear();
        for (Category category : categories) {
            fragments.add(CategoryDetailFragment.newInstance(category));
        }
        // A new adapter is set instead of notifying the old one, so the pager recreates its pages
        // from the new fragments.
        pagerAdapter = new CategoryFragmentPagerAdapter(getChildFragmentManager(), fragments);
        binding.categoryViewPager.setAdapter(pagerAdapter);
        binding.categoryTabs.setupWithViewPager(binding.categoryViewPager, true);

        if (selectedId != null && !selectedId.isEmpty()) {
            selectCategory(selectedId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {

        if (fragments == null || fragments.size() == 0) {
            return;
        }
        if (fragments.get(binding.categoryViewPager.getCurrentItem()) == null) {
            return;
        }

        // Only the page currently shown is refreshed.
        fragments.get(binding.categoryViewPager.getCurrentItem()).onRefresh();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setViewpagerItem(EventBusChangeArticleItemData data) {
        DebugLog.error("lz", "setViewpagerItem=" + data.getCategoryId());
        // Pops the activity stack back to MainActivity first, so the main screen is on top before
        // any tab changes.
        ActivityStackManager.getInstance().popTo(MainActivity.class);

        // An empty or null id just switches the main screen to its first tab.
        if (data.getCategoryId() == null || data.getCategoryId().isEmpty()) {
            ((MainActivity) getActivity()).selectTab(0);
            return;
        }
        selectedId = data.getCategoryId();

        // With no categories yet, the id stays in selectedId for setupViewPager to apply.
        if (categories != null) {
            selectCategory(data.getCategoryId());
        }
    }

    public void selectCategory(String categoryId) {
        // The pending id is cleared before the search, so an id not in the list is dropped rather
        // than retried.
        selectedId = "";
        for (int index = 0; index < categories.size(); index++) {
            // Ids match case-insensitively; on a match, the main screen first switches to this tab
            // by name, then the pager moves to that page.
            if (categories.get(index).id.equalsIgnoreCase(categoryId)) {
                ((MainActivity) getActivity()).selectTabByName(tabName);
                binding.categoryViewPager.setCurrentItem(index);
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.category_tabs_add:
                ARouter.getInstance()
                        .build("/browse/channelmanage")
                        .withBoolean("isNeedLogin",false)
                        .navigation(getActivity(), 100);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100:
                // Result code 1 carries a long id turned into a string, e.g. 42 becomes "42"; a
                // missing extra gives "0".
                if (resultCode == 1) {
                    long id = data.getLongExtra("id", 0);
                    selectedId = "" + id;
                }
                // Categories reload for any result code; selectedId is applied if the reloaded
                // list reaches setupViewPager or updateCategories.
                viewModel.reloadCategories();
                break;
        }
    }
}
