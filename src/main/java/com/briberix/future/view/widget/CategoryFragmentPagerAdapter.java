package com.briberix.future.view.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.briberix.future.model.Category;
import com.briberix.future.view.fragment.CategoryDetailFragment;

import java.util.List;

/**
 * Pages the category lists of a feed tab; each page title is its category's name. State-based, so
 * a new adapter after channel changes starts from its own fragments instead of reusing old pages.
 */
public class CategoryFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The caller's list is held as given, not copied, and its order is the page order.
     */
    private final List<CategoryDetailFragment> fragments;

    public CategoryFragmentPagerAdapter(FragmentManager fm, List<CategoryDetailFragment> fragments) {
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
        // The category travels in the fragment's arguments under "data" (CategoryDetailFragment.newInstance).
        Category category = fragments.get(position).getArguments().getParcelable("data");
        // A fragment whose arguments hold no category gets an empty title instead of null.
        return category == null ? "" : category.name;
    }
}
