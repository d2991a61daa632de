/*
 * Builds the profile page: a user info header, a menu list, entry buttons and a swipe-to-refresh
 * layout. An activity-scoped MineViewModel supplies user info, menus, logout and bind-phone
 * signals through LiveData, and a logout is passed on to MainViewModel. User info is requested on
 * every onResume. A swipe reloads both menus and user info, and either answer hides the spinner.
 * Clicks go through ARouter to login, favorites, the seen list, or a web page whose title and URL
 * come from the first three config tabs. A photo returned through onActivityResult is shown in the
 * avatar after a short delay.
 */
package com.briberix.future.view.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.briberix.future.R;
import com.briberix.future.databinding.FragmentMineBinding;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.model.MineMenu;
import com.briberix.future.model.UserInfo;
import com.briberix.future.view.activity.BaseActivity;
import com.briberix.future.view.widget.CommonDialogInfo;
import com.briberix.future.view.widget.MineMenuBindingAdapter;
import com.briberix.future.viewmodel.activity.MainViewModel;
import com.briberix.future.viewmodel.fragmet.MineViewModel;

import java.util.List;

public class MineFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    private FragmentMineBinding binding;

    private MineViewModel viewModel;
    private MainViewModel mainViewModel;
    private MineMenuBindingAdapter menuAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        viewModel = ViewModelProviders.of(getActivity())
                .get(MineViewModel.class);
        mainViewModel = ViewModelProviders.of(getActivity())
                .get(MainViewModel.class);

        binding.mineMenuRecycler.setPullRefreshEnabled(false);
        binding.mineMenuRecycler.setLoadingMoreEnabled(false);

        // These four observers use the fragment itself as lifecycle owner, so they are bound to
        // the fragment's lifecycle rather than to its view's.
        viewModel.getUserLiveData().observe(this, info -> showUserInfo(info));
        viewModel.getMenusLiveData().observe(this, list -> showMenus(list));
        viewModel.getLogoutLiveData().observe(this, s -> onLoggedOut());
        viewModel.getBindPhoneLiveData().observe(this, s -> showBindPhoneDialog());

        binding.loginOrRegisterButton.setOnClickListener(this);
        binding.entryFavoriteLayout.setOnClickListener(this);
        binding.entryReadLayout.setOnClickListener(this);
        binding.moneyLayout.setOnClickListener(this);
        binding.coinLayout.setOnClickListener(this);
        binding.invitesLayout.setOnClickListener(this);

        binding.avatarImage.setOnClickListener(this);
        binding.nicknameText.setOnClickListener(this);

        // A swipe on refreshLayout calls this fragment's onRefresh, which fires both loads.
        binding.refreshLayout.setOnRefreshListener(this);

        binding.mineMenuRecycler.setPullRefreshEnabled(false);
        binding.mineMenuRecycler.setLoadingMoreEnabled(false);
        // A fixed size and disabled nested scrolling let the menu list move with the page's outer
        // scroll instead of scrolling on its own.
        binding.mineMenuRecycler.setHasFixedSize(true);
        binding.mineMenuRecycler.setNestedScrollingEnabled(false);
        binding.mineMenuRecycler.setFocusableInTouchMode(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.mineMenuRecycler.setLayoutManager(layoutManager);

        // The host activity is cast to BaseActivity, so this fragment must live in a BaseActivity
        // or the cast throws ClassCastException.
        menuAdapter = new MineMenuBindingAdapter((BaseActivity)getActivity());
        binding.mineMenuRecycler.setAdapter(menuAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs each time the page becomes visible again, so the header is fetched anew after any
        // return from another screen.
        viewModel.loadUserInfo();
    }

    private void showUserInfo(UserInfo info) {
        // Both loads from onRefresh end here or in showMenus, and whichever answer arrives first
        // stops the spinner.
        if (binding.refreshLayout.isRefreshing())
            binding.refreshLayout.setRefreshing(false);
        // A null user leaves the previously bound info on screen rather than clearing the header.
        if (info != null) {
            binding.setUserInfo(info);
        }

    }

    private void showMenus(List<MineMenu> list) {
        if (binding.refreshLayout.isRefreshing())
            binding.refreshLayout.setRefreshing(false);

        // As with user info, a null list keeps the menus already shown.
        if (list != null) {
            menuAdapter.setMenus(list);
        }
    }

    /**
     * Asks to bind a phone (its confirm opens RegisterActivity type 2); a reload while the dialog
     * shows adds no second one (showNow adds it at once, so the next answer finds it).
     */
    private void showBindPhoneDialog() {
        if (getChildFragmentManager().findFragmentByTag("bind_phone") == null) {
            CommonDialogInfo info = new CommonDialogInfo();
            info.title = getString(R.string.bind_phone_title);
            info.message = getString(R.string.bind_phone_message);
            info.confirmText = getString(R.string.bind_phone_confirm);
            info.cancelText = getString(R.string.cancel);
            CommonDialogFragment.newInstance(info).showNow(getChildFragmentManager(), "bind_phone");
        }
    }

    private void onLoggedOut() {
       // The logout LiveData's value is ignored; only the event matters, and it is relayed through
       // the activity-scoped MainViewModel for its observers.
       mainViewModel.notifyUserChanged();
    }

    @Override
    public void onRefresh() {
        // In this fragment menus are requested only here, so they change only on a swipe, while
        // user info also reloads in onResume.
        viewModel.loadMenus();
        viewModel.loadUserInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_or_register_btn:
                // Opens the login route, passing isNeedLogin as false.
                ARouter.getInstance().
                        build("/user/login")
                        .withBoolean("isNeedLogin",false)
                        .navigation();
                break;
            case R.id.entry_favorite_layout:
                ARouter.getInstance()
                        .build("/user/favorite")
                        .navigation();
                break;
            case R.id.entry_read_layout:
                ARouter.getInstance()
                        .build("/user/seen")
                        .navigation();
                break;
            case R.id.money:
                // The three web entries read config tabs at indexes 0, 1 and 2, so the config must
                // hold at least three tabs or get throws IndexOutOfBoundsException.
                ARouter.getInstance()
                        .build("/browse/web")
                        .withString("title", AccountManager.getConfig().tabs.get(0).title)
                        .withString("url_string", AccountManager.getConfig().tabs.get(0).url)
                        .navigation();
                break;
            case R.id.coin:
                ARouter.getInstance()
                        .build("/browse/web")
                        .withString("title", AccountManager.getConfig().tabs.get(1).title)
                        .withString("url_string", AccountManager.getConfig().tabs.get(1).url)
                        .navigation();
                break;
            case R.id.invites:
                ARouter.getInstance()
                        .build("/browse/web")
                        .withString("title",AccountManager.getConfig().tabs.get(2).title )
                        .withString("url_string", AccountManager.getConfig().tabs.get(2).url)
                        .navigation();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Any request code is handled; the result only needs a non-empty SELECTED_PHOTOS list, and
        // only its first path is used.
        List<String> photos = intent == null ? null : intent.getStringArrayListExtra("SELECTED_PHOTOS");
        // cancelled or unrelated results carry no selected photo
        if (photos == null || photos.isEmpty()) {
            return;
        }
        String photoPath = photos.get(0);
        // postDelayed on the avatar view runs the load 500 ms later on the main thread.
        binding.avatarImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page may have been left during the delay.
                if (getActivity() == null) {
                    return;
                }
                Glide.with(getActivity())
                        .load(photoPath)
                        .into(binding.avatarImage);
            }
        }, 500);
    }
}
