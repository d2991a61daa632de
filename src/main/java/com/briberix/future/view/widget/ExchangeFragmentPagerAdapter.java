/*
 * Supplies a fixed two-page pager: position 0 builds an ExchangeFragment, any other position an
 * ExchangeHistoryFragment, with the page titles taken from TITLES.
 */
package com.briberix.future.view.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briberix.future.view.fragment.ExchangeFragment;
import com.briberix.future.view.fragment.ExchangeHistoryFragment;

/**
 * The two exchange tabs: the cash menus and the cash-out history.
 */
public class ExchangeFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * The length of TITLES sets getCount, so a new tab needs both a title here and its own branch
     * in getItem.
     */
    private static final String[] TITLES = {"兑换", "兑换记录"};

    public ExchangeFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new ExchangeFragment() : new ExchangeHistoryFragment();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
