/*
 * Hosts a tabbed pager whose pages come from ExchangeFragmentPagerAdapter, with fixed-width tabs
 * bound to the pager. The inherited swipe-to-close helper is locked on every page except the
 * first. Any click routed here, including the toolbar navigation, acts as back.
 */
package com.briberix.future.view.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briberix.future.R;
import com.briberix.future.databinding.ExchangeBinding;
import com.briberix.future.view.widget.ExchangeFragmentPagerAdapter;

@Route(path = "/user/exchange")
public class ExchangeActivity extends BaseActivity implements View.OnClickListener {
    private ExchangeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_exchange);
        binding.toolbar.setTitle(getTitle());
        binding.toolbar.setNavigationOnClickListener(this);
        binding.exchangeViewpager.setAdapter(new ExchangeFragmentPagerAdapter(getSupportFragmentManager()));
        binding.exchangeTabs.setTabMode(TabLayout.MODE_FIXED);
        // With autoRefresh set to true, the tabs are rebuilt whenever the adapter's data changes.
        binding.exchangeTabs.setupWithViewPager(binding.exchangeViewpager, true);
        binding.exchangeViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 re-enables swipe-to-close, and every other page locks it.
                if (i != 0) {
                    swipeHelper.lock();
                } else {
                    swipeHelper.unlock();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_square:
            case R.id.left_icon:
            default:
                onBackPressed();
                break;
        }
    }
}
