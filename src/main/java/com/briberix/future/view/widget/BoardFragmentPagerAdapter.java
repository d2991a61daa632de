package com.briberix.future.view.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.briberix.future.model.RankItem;
import com.briberix.future.view.fragment.RankDetailFragment;

import java.util.List;

/**
 * Pages the rank lists of the rank tab; each page title is its rank menu's name.
 */
public class BoardFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * FragmentStatePagerAdapter may destroy pages out of range, but the list keeps the instances,
     * so getItem hands back the same fragment.
     */
    private final List<RankDetailFragment> fragments;

    public BoardFragmentPagerAdapter(FragmentManager fm, List<RankDetailFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The rank menu travels in the fragment's arguments under "rank_item" (RankDetailFragment.newInstance).
        RankItem rankItem = fragments.get(position).getArguments().getParcelable("rank_item");
        // Without the argument, the tab has an empty title.
        return rankItem == null ? "" : rankItem.getName();
    }
}
