package com.briberix.future.view.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages the article screen: the article page first, then the comments page when comments are open.
 */
public class ArticleFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public ArticleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept, not copied. FragmentPagerAdapter reuses a page's fragment once
        // created, so later list changes do not replace pages already shown.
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
}
