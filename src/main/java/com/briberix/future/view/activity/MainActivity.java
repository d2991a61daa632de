/*
 * Hosts the main tabbed screen. MainViewModel supplies the tab menu, activity-popup info,
 * third-party share settings and a load-finished signal; all are observed in onCreate before
 * loadEntry and loadThirdShare start the requests. setupTabs builds one TabLayout tab per menu
 * entry and keeps native fragments in a SparseArray by position. Entries without a fragment open
 * as web pages, and tabs that need login redirect to the login route. Push data from the launch
 * intent or a new intent is held until the load-finished signal marks the page ready, then parsed
 * and dispatched. Resume either schedules the update dialog or refreshes user and activity info.
 */
package com.briberix.future.view.activity;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.briberix.future.R;
import com.briberix.future.common.CommonUtils;
import com.briberix.future.common.NetworkUtils;
import com.briberix.future.common.ShareUtils;
import com.briberix.future.common.update.UpdateChecker;
import com.briberix.future.common.update.UpdateDialogFragment;
import com.briberix.future.databinding.ActivityMainBinding;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.model.ActivityInfoData;
import com.briberix.future.model.EntryData;
import com.briberix.future.model.ThirdShareData;
import com.briberix.future.model.WebToNativePageData;
import com.briberix.future.view.fragment.BaseFragment;
import com.briberix.future.view.fragment.BoardFragment;
import com.briberix.future.view.fragment.GuideDialogFragment;
import com.briberix.future.view.fragment.MineFragment;
import com.briberix.future.view.fragment.TabFragment;
import com.briberix.future.viewmodel.activity.MainViewModel;

import java.util.List;

@Route(path = "/browse/index")
public class MainActivity extends BaseActivity {
    private ActivityMainBinding mainBinding;
    private MainViewModel mainViewModel;
    /**
     * Keyed by tab position. A null entry means that tab has no native page and opens a web page
     * instead. The array stays null until setupTabs receives a non-null list.
     */
    private SparseArray<BaseFragment> fragments;
    /**
     * Time in milliseconds (System.currentTimeMillis) of the back press that last showed the exit
     * toast; it is 0 before the first press.
     */
    private long lastBackPressTime;

    private String pendingPushData;// 页面初始化未完成时暂存的推送数据
    /**
     * Becomes true once the load-finished LiveData has fired. Before that, handleIntent only
     * stores the push data.
     */
    private boolean pageReady = false;
    /**
     * Marks that an intent carried extras whose push data still waits for dispatch.
     */
    private boolean hasPendingPush = false;


    /**
     * Observers are attached before the loads start. handleIntent runs afterwards, so a push in
     * the launch intent is only stored unless loading has already finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        mainViewModel.getTabMenuList().observe(this, this::setupTabs);
        mainViewModel.getActivityInfoList().observe(this, this::onActivityInfoLoaded);

        mainViewModel.getThirdShareList().observe(this, this::initThirdShare);

        mainViewModel.getLoadFinished().observe(this, this::handlePendingPush);
        mainViewModel.loadEntry();
        mainViewModel.loadThirdShare();
        handleIntent(getIntent());
        swipeHelper.lock();

    }

    /**
     * Main Menu
     */
    private void setupTabs(List<EntryData.TabMenuBean> tabs) {
        // A null list means the menu failed to load. The error view then retries on tap, and only
        // while the network is available.
        if (tabs == null) {
            // 网络异常
            mainBinding.netErrorView.setVisibility(View.VISIBLE);
            mainBinding.netErrorView.setOnClickListener(v -> {
                if (NetworkUtils.isNetworkAvailable()) {//有网络
                    mainViewModel.reloadEntry();
                    mainViewModel.refreshData();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
                }

            });
        } else {
            mainBinding.netErrorView.setVisibility(View.GONE);

            // Rebuilt on every non-null delivery and sized to the menu.
            fragments = new SparseArray<>(tabs.size());

            for (int i = 0; i < tabs.size(); i++) {
                EntryData.TabMenuBean tabBean = tabs.get(i);
                TabLayout.Tab tab = mainBinding.mainTabLayout.newTab();


                BaseFragment tabFragment = null;
                // Maps the action to an icon and a page. "article", "weilai" and "video" get a
                // TabFragment built from action and name, "rank" a BoardFragment and "my" a
                // MineFragment. Any other action gets the task icon and no fragment, which makes
                // it a web tab.
                switch (tabBean.action) {
                    case "article":
                        tab.setIcon(R.drawable.tab_article_icon);
                        tab.setText(tabBean.name);
                        tab.setCustomView(R.layout.tab_item);

                        tabFragment = TabFragment.newInstance(tabBean.action, tabBean.name);

                        break;
                    case "weilai":
                        tab.setIcon(R.drawable.tab_article_icon);
                        tab.setText(tabBean.name);
                        tab.setCustomView(R.layout.tab_item);

                        tabFragment = TabFragment.newInstance(tabBean.action, tabBean.name);

                        break;
                    case "video":
                        tab.setIcon(R.drawable.tab_video_icon);
                        tab.setText(tabBean.name);
                        tab.setCustomView(R.layout.tab_item);

                        tabFragment = TabFragment.newInstance(tabBean.action, tabBean.name);

                        break;
                    case "rank":
                        tab.setIcon(R.drawable.tab_rank_icon);
                        tab.setText(tabBean.name);
                        tab.setCustomView(R.layout.tab_item);

                        tabFragment = new BoardFragment();

                        break;
                    case "my":
                        tab.setIcon(R.drawable.tab_mine_icon);
                        tab.setText(tabBean.name);
                        tab.setCustomView(R.layout.tab_item);

                        tabFragment = new MineFragment();
                        break;
                    default:
                        tab.setIcon(R.drawable.tab_task_icon);
                        tab.setText(tabBean.name);
                        tab.setCustomView(R.layout.tab_item);

                        break;
                }
                // After a recreation the page the fragment manager restored stands for its tab; it
                // is hidden like the others, not added a second time.
                Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
                if (restored != null)
                    tabFragment = (BaseFragment) restored;
                // Null fragments are stored too, so SparseArray keys always equal tab positions.
                fragments.append(i, tabFragment);
                // Fragments for tabs that need login are kept in the array and added when a
                // logged-in user first selects their tab.
                if (tabFragment != null&& (tabFragment.isAdded() || !tabs.get(i).needLogin())) {
                    // The tag is the position as a string, the same key findFragmentByTag uses
                    // above after a recreation.
                    if (!tabFragment.isAdded())
                        getSupportFragmentManager().beginTransaction().add(R.id.content, tabFragment, String.valueOf(i)).commit();
                    tabFragment.setUserVisibleHint(true);
                    // Every added fragment is hidden at once, so only the explicit show after the
                    // loop makes a page visible.
                    getSupportFragmentManager().beginTransaction().hide(tabFragment).commit();
                }


                // Tabs are added in loop order, so tab index i lines up with fragments key i.
                mainBinding.mainTabLayout.addTab(tab);
            }
            // A first tab without a native page shows none until another tab is selected.
            if (fragments.get(0) != null)
                getSupportFragmentManager().beginTransaction().show(fragments.get(0)).commit();

            // Tracks previousPosition, the last native tab that was left, and currentPosition. Web
            // tabs and login redirects reselect previousPosition. previousPosition starts at 0,
            // the tab shown first.
            mainBinding.mainTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                private int previousPosition;
                private int currentPosition;

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    currentPosition = tab.getPosition();
                    // Reselecting previousPosition after a redirect makes the two equal, so the
                    // jump back does nothing here.
                    if (previousPosition != currentPosition) {
                        if (tabs.get(currentPosition).needLogin()&&!AccountManager.isLoggedIn()) {
                            ARouter.getInstance().build("/user/login")
                                    .withBoolean("isNeedLogin", false)
                                    .navigation();
                            // As for a web tab: the highlight goes back to the page shown.
                            mainBinding.mainTabLayout.getTabAt(previousPosition).select();
                        } else {

                            BaseFragment fragment = fragments.get(currentPosition);
                            if (fragment != null) {
                                // Fragments of login-required tabs are first added here, under
                                // their position tag. commitAllowingStateLoss lets the switch go
                                // ahead even after state has been saved.
                                if (!fragment.isAdded())
                                    getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, String.valueOf(currentPosition)).commitAllowingStateLoss();
                                if (fragments.get(previousPosition) != null) {
                                    getSupportFragmentManager().beginTransaction()
                                            .hide(fragments.get(previousPosition)).commitAllowingStateLoss();
                                }
                                getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();

                            } else {
                                ARouter.getInstance().build("/browse/web")
                                        .withString("title", tabs.get(currentPosition).name)
                                        .withString("url_string", tabs.get(currentPosition).url)
                                        .withBoolean("isNeedLogin", false)
                                        .navigation();
                                // Trace: tab 0 shows a fragment and the user taps web tab 3.
                                // onTabUnselected(0) sets previous to 0, this branch opens the web
                                // page and selects tab 0, and onTabUnselected(3) leaves previous
                                // at 0 because tab 3 has no fragment. onTabSelected(0) then finds
                                // current equal to previous and does nothing.
                                mainBinding.mainTabLayout.getTabAt(previousPosition).select();
                            }
                        }
                    }
                }

                // Only tabs with a native fragment become previousPosition, so a web tab is never
                // recorded as the page to go back to.
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    if (fragments.get(position) != null) {
                        previousPosition = tab.getPosition();
                    }
                }

                // Tapping the selected tab again refreshes article, video and weilai pages and
                // spins their icon. Other native tabs do nothing, and a web tab opens its page
                // again.
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (tabs.get(currentPosition).needLogin()&&!AccountManager.isLoggedIn()) {
                        ARouter.getInstance().build("/user/login")
                                .withBoolean("isNeedLogin", false)
                                .navigation();
                    } else {
                        BaseFragment fragment = fragments.get(currentPosition);
                        if (fragment != null) {
                            if (tabs.get(currentPosition).action.equals("article") ||
                                    tabs.get(currentPosition).action.equals("video") ||
                                    tabs.get(currentPosition).action.equals("weilai")) {
                                fragment.onRefresh();

                                // Turns the icon one full 360-degree turn about its centre over
                                // 600 ms. With setFillAfter(false) the icon returns to its
                                // starting orientation afterwards.
                                RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                                rotateAnimation.setDuration(600);
                                rotateAnimation.setFillAfter(false);
                                // Needs the tab_item custom view to contain a view with id
                                // android.R.id.icon.
                                tab.getCustomView().findViewById(android.R.id.icon).startAnimation(rotateAnimation);
                            }
                        } else {
                            ARouter.getInstance().build("/browse/web")
                                    .withString("title", tabs.get(currentPosition).name)
                                    .withString("url_string", tabs.get(currentPosition).url)
                                    .withBoolean("isNeedLogin", false)
                                    .navigation();
                        }
                    }
                }
            });
            // Recurses through the tab layout and sets the bottom margin of every ImageView it
            // finds to 0.
            clearImageMargins(mainBinding.mainTabLayout);
        }
    }

    /**
     * Compares against the tab's displayed text, not the menu action, ignoring case. The first
     * match wins and no match does nothing. Selection goes through the listener, so the login and
     * web-tab rules still apply.
     */
    public void selectTabByName(String action) {
        for (int i = 0; i < mainBinding.mainTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mainBinding.mainTabLayout.getTabAt(i);
            if (tab.getText().toString().equalsIgnoreCase(action)) {
                if (!tab.isSelected()) {
                    tab.select();
                }
                break;
            }
        }
    }

    /**
     * An already selected tab is left alone, so no reselect refresh fires.
     */
    public void selectTab(int pos) {
        TabLayout.Tab tab = mainBinding.mainTabLayout.getTabAt(pos);
        if (!tab.isSelected()) {
            tab.select();
        }

    }

    private void clearImageMargins(ViewGroup rootGroup) {
        for (int i = 0; i < rootGroup.getChildCount(); i++) {
            View v = rootGroup.getChildAt(i);
            if (v instanceof ViewGroup) {
                clearImageMargins((ViewGroup) v);
            } else if (v instanceof ImageView) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                params.bottomMargin = 0;
                v.requestLayout();
            }
        }

    }

    /**
     * Runs when the load-finished signal fires, and from handleIntent once the page is ready.
     * pendingPushData is cleared before dispatch, so the same push cannot be dispatched twice. The
     * null check covers JSON that Gson parses to null. pageReady is set on every call, so later
     * intents dispatch at once.
     */
    public void handlePendingPush(String message) {
        if (hasPendingPush && !TextUtils.isEmpty(pendingPushData)) {
            WebToNativePageData data = (new Gson()).fromJson(pendingPushData, WebToNativePageData.class);
            pendingPushData = "";
            if (data != null) {
                CommonUtils.dispatchWebPage(this, data);
            }
            hasPendingPush = false;
        }
        pageReady = true;
    }

    /**
     * Any extras set the pending flag. If "push_data" is absent, pendingPushData becomes null and
     * handlePendingPush skips the dispatch.
     */
    public void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            pendingPushData = extras.getString("push_data");
            hasPendingPush = true;
            if (pageReady)
                handlePendingPush("");
        }
    }

    public void onActivityInfoLoaded(List<ActivityInfoData> activityInfoList) {
        // Writes the whole list in one greenDAO transaction, replacing rows that share a key. It
        // then calls showPopup with this page's route.
        AccountManager.getDaoSession().getActivityInfoDataDao().insertOrReplaceInTx(activityInfoList);
        showPopup("/browse/index");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * While an update is pending, the user and activity-info refresh is skipped for this resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!checkForUpdate()) {
            mainViewModel.refreshUser();
            mainViewModel.loadActivityInfo();
        }
    }

    /**
     * Returns true at once; the dialog follows 3000 ms later. At that point the activity must
     * still be alive, and the "update" tag keeps repeated resumes from adding a second dialog.
     */
    private boolean checkForUpdate() {
        if (UpdateChecker.hasNewVersion()) {
            mainBinding.mainTabLayout.postDelayed(() -> {
                if (!isDestroyed() && !isFinishing()) {
                    UpdateDialogFragment updateFragment = new UpdateDialogFragment();
                    if (getSupportFragmentManager().findFragmentByTag("update") == null)
                        getSupportFragmentManager().beginTransaction().add(updateFragment, "update").commitAllowingStateLoss();
                }
            }, 3000);
            return true;
        }
        return false;
    }


    /**
     * 初始化第三方参数
     */

    public void initThirdShare(List<ThirdShareData> shareData) {

        // Passes the share settings from the view model straight to ShareUtils.init.
        ShareUtils.init(shareData);
    }

    public void showGuideDialog() {
        GuideDialogFragment guideFragment = new GuideDialogFragment();
        if (!guideFragment.isAdded())
            getSupportFragmentManager().beginTransaction().add(guideFragment, "guide").commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {//重写返回键事件
        // The first press shows the exit toast, records its time and refreshes the selected tab's
        // page. A press for which isIntervalExpired returns false finishes the activity and ends
        // the process with System.exit(0).
        if (CommonUtils.isIntervalExpired(lastBackPressTime)) {
            Toast.makeText(getApplicationContext(), R.string.exit_message, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
            if (fragments != null) {
                BaseFragment fragment = fragments.get(mainBinding.mainTabLayout.getSelectedTabPosition());
                if (fragment != null) {
                    fragment.onRefresh();
                }
            }
        } else {
            finish();
            System.exit(0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100 is forwarded to every TabFragment and BoardFragment. Result 233 goes only to
        // MineFragment, and only with RESULT_OK and non-null data.
        if (requestCode == 100) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof TabFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
                if (fragment instanceof BoardFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (requestCode == 233 && data != null && resultCode == Activity.RESULT_OK) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof MineFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }

        }
    }


}
