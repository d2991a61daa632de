/*
 * Shows ranking pages as tabs, one RankDetailFragment per rank menu item, with a popup for
 * choosing the category they show. Rank data comes from a BoardViewModel shared with the host
 * activity; each non-null value rebuilds the tabs, pager and popup, while null shows an error
 * layout whose click retries. Categories are read from the local channel table (type 1, ascending
 * order), falling back to the rank data's own list when the table has none. selectedCategory and
 * currentFragment are shared by the popup, the tab listener and rebindCategories, and only the
 * current page receives a category change until another tab is selected.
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
import android.widget.GridView;
import android.widget.Toast;

import com.briberix.future.R;
import com.briberix.future.common.NetworkUtils;
import com.briberix.future.databinding.FragmentBoardBinding;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.db.ChannelEntityDao;
import com.briberix.future.model.Category;
import com.briberix.future.model.RankData;
import com.briberix.future.model.RankItem;
import com.briberix.future.view.widget.BoardFragmentPagerAdapter;
import com.briberix.future.view.widget.CategoryAdapter;
import com.briberix.future.view.widget.CategoryChannel.ChannelItem;
import com.briberix.future.view.widget.CategoryPopup;
import com.briberix.future.viewmodel.fragmet.BoardViewModel;

import java.util.ArrayList;
import java.util.List;

public class BoardFragment extends BaseFragment {
    private FragmentBoardBinding binding;
    private BoardViewModel viewModel;
    private Category selectedCategory;
    private CategoryPopup categoryPopup;
    /**
     * The page shown, and the only one told of category changes; replaced on each tab selection.
     */
    RankDetailFragment currentFragment;
    BoardFragmentPagerAdapter pagerAdapter;
    private RankItem selectedRankItem;
    /**
     * One fragment per rank menu entry, in menu order, so a tab position indexes both this list
     * and the rank menu.
     */
    private List<RankDetailFragment> fragments;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_board, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so the rank data outlives this view; the observer uses the view
        // lifecycle so it ends with the view.
        viewModel = ViewModelProviders.of(getActivity()).get(BoardViewModel.class);
        viewModel.getRankLiveData().observe(getViewLifecycleOwner(), this::bindRankData);
        setupCategoryToggle();
    }

    private void setupCategoryToggle() {
        // The popup exists only after rank data is bound, so clicks before that do nothing. While
        // open, the label shows the fold text; closing restores the category name.
        binding.categoryCondition.setOnClickListener(view -> {
            if (categoryPopup != null) {
                if (!categoryPopup.getPopupWindow().isShowing()) {
                    binding.categoryText.setText(R.string.fold);
                    categoryPopup.showAsDropDown(binding.categoryCondition, 0, 0);
                } else {
                    binding.categoryText.setText(selectedCategory.name);
                    categoryPopup.getPopupWindow().dismiss();
                }
            }
        });
    }

    private void bindRankData(RankData data) {
        if(data == null) {
            binding.rankDetailNeterrorLayout.setVisibility(View.VISIBLE);
            binding.rankDetailNeterrorLayout.setOnClickListener(view -> {
                // Retries only with a connection; otherwise it just shows a toast and the error
                // layout stays.
                if (NetworkUtils.isNetworkConnected()) {
                    // loadRank makes a new rank LiveData: observe that one instead.
                    viewModel.getRankLiveData().removeObservers(getViewLifecycleOwner());
                    viewModel.loadRank();
                    viewModel.getRankLiveData().observe(getViewLifecycleOwner(), this::bindRankData);
                } else {
                    Toast.makeText(getContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            binding.rankDetailNeterrorLayout.setVisibility(View.GONE);
            List<Category> categories = new ArrayList<>();
            // Channels of type 1 sorted by Order become categories, with the entity id turned into
            // a string.
            for (ChannelItem entity : (AccountManager.getDaoSession().getChannelEntityDao().queryBuilder().where(ChannelEntityDao.Properties.Type.eq(1))
                    .orderAsc(ChannelEntityDao.Properties.Order).build().list())) {
                Category category = new Category();
                category.id = "" + entity.getId();
                category.name = entity.getName();
                categories.add(category);
            }
            // The rank data's categories are used only when no channel of type 1 is stored.
            if (categories.size() == 0) categories.addAll(data.getCategoryList());

            final List<RankItem> rankMenu = data.getRankMenu();
            // The first category and first rank item start selected, and every page is created
            // with that category.
            selectedCategory = categories.get(0);
            selectedCategory.isSelected = true;
            selectedRankItem = rankMenu.get(0);
            fragments = new ArrayList<>(rankMenu.size());

            for (RankItem rankItem : rankMenu) {
                fragments.add(RankDetailFragment.newInstance(selectedCategory.id, rankItem));
            }
            currentFragment = fragments.get(0);
            pagerAdapter = new BoardFragmentPagerAdapter(getChildFragmentManager(), fragments);
            binding.rankContentViewpager.setAdapter(pagerAdapter);
            // Passing true makes the tabs follow later changes to the pager's adapter.
            binding.rankTabs.setupWithViewPager(binding.rankContentViewpager, true);

            categoryPopup = new CategoryPopup(getContext(), R.layout.popup_category, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                @Override
                protected void initView() {
                    final GridView gridView = getBinding().getRoot().findViewById(R.id.popup_grid);
                    // Picking a different category marks it selected, unmarks the old one and
                    // passes its id to the current page only; picking the same one just closes the
                    // popup.
                    gridView.setAdapter(new CategoryAdapter(categories, category -> {
                        if (!category.id.equals(selectedCategory.id)) {
                            selectedCategory.isSelected = false;
                            selectedCategory = category;
                            selectedCategory.isSelected = true;
                            currentFragment.setCategory(selectedCategory.id);
                        }
                        categoryPopup.getPopupWindow().dismiss();
                    }));
                }

                @Override
                protected void initEvent() {

                }
            };

            // Restores the label on every dismissal, including the one after a pick.
            categoryPopup.getPopupWindow().setOnDismissListener(() -> binding.categoryText.setText(selectedCategory.name));

            binding.categoryText.setText(selectedCategory.name);

            binding.rankTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The new tab becomes currentFragment and is given the selected category,
                    // which brings pages up to date if they missed a change while hidden.
                    selectedRankItem = rankMenu.get(tab.getPosition());
                    currentFragment = fragments.get(tab.getPosition());
                    currentFragment.setCategory(selectedCategory.id);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    /**
     * Rebuilds the category list and popup after channels may have changed, selects the first
     * category and applies it to the current page; the pager and tabs are kept.
     */
    private void rebindCategories() {
        List<Category> categories = new ArrayList<>();
        for (ChannelItem entity : (AccountManager.getDaoSession().getChannelEntityDao().queryBuilder().where(ChannelEntityDao.Properties.Type.eq(1))
                .orderAsc(ChannelEntityDao.Properties.Order).build().list())) {
            Category category = new Category();
            category.id = "" + entity.getId();
            category.name = entity.getName();
            categories.add(category);
        }
        // No channel selected: the rank data's categories, as bindRankData does.
        if (categories.size() == 0) categories.addAll(viewModel.getRankLiveData().getValue().getCategoryList());

        // The new first category is selected even if the old selection is still in the list.
        selectedCategory = categories.get(0);
        selectedCategory.isSelected = true;
        categoryPopup = new CategoryPopup(getContext(), R.layout.popup_category, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                final GridView gridView = getBinding().getRoot().findViewById(R.id.popup_grid);
                gridView.setAdapter(new CategoryAdapter(categories, category -> {
                    if (!category.id.equals(selectedCategory.id)) {
                        selectedCategory.isSelected = false;
                        selectedCategory = category;
                        selectedCategory.isSelected = true;
                        currentFragment.setCategory(selectedCategory.id);
                    }
                    categoryPopup.getPopupWindow().dismiss();
                }));
            }

            @Override
            protected void initEvent() {

            }
        };

        categoryPopup.getPopupWindow().setOnDismissListener(() -> binding.categoryText.setText(selectedCategory.name));
        binding.categoryText.setText(selectedCategory.name);
        currentFragment.setCategory(selectedCategory.id);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without rank data the board has no pages to rebind; bindRankData reads the channels
        // when the data comes.
        if (requestCode == 100 && viewModel.getRankLiveData().getValue() != null) {
            rebindCategories();
        }
    }
}
