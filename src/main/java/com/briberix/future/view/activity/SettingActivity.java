/*
 * Runs the settings screen and applies each change as soon as it is made. Every row click reaches
 * the single onClick, which opens a route, hands cache work to SettingViewModel, or flips a
 * preference in AccountManager and reads it back to set its switch. The cache size travels the
 * other way: onResume asks for a rescan, and the size string arrives through the observed status
 * LiveData.
 */
package com.briberix.future.view.activity;

import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briberix.future.R;
import com.briberix.future.databinding.ActivitySettingBinding;
import com.briberix.future.common.AppVersionUtils;
import com.briberix.future.common.update.UpdateDialogFragment;
import com.briberix.future.common.update.UpdateChecker;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.viewmodel.activity.SettingViewModel;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

@Route(path = "/user/setting")
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ActivitySettingBinding binding;
    private SettingViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        viewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
        setupViews();
        setupObservers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescanning on each resume keeps the shown size current after returning from other
        // screens; the result reaches showCacheSize through the observer registered in onCreate.
        viewModel.scanCache();
    }

    private void setupViews() {
        binding.toolbar.setTitle(getTitle());
        // The toolbar's navigation button has no case of its own in onClick, so its click falls to
        // the default branch and acts as back.
        binding.toolbar.setNavigationOnClickListener(this);

        binding.userRulesText.setOnClickListener(this);
        binding.cacheSettingLayout.setOnClickListener(this);
        binding.logoutText.setOnClickListener(this);
        binding.versionLayout.setOnClickListener(this);
        binding.nightModeLayout.setOnClickListener(this);
        binding.wifiImgSettingLayout.setOnClickListener(this);

        // A version name of 1.2.0 shows as V1.2.0.
        binding.mineMenuDescText.setText("V" + AppVersionUtils.getVersionName());
        binding.wifiImgSwitch.setChecked(AccountManager.isWifiImgEnabled());
        initPreferences();
    }

    private void setupObservers() {
        viewModel.getStatus().observe(this, this::showCacheSize);
    }

    private void showCacheSize(String size) {
        binding.cacheSizeText.setText(size);
    }

    /**
     * Positions 0, 1 and 2 mean small, medium and large; AccountManager stores the position, not
     * the label.
     */
    private String[] fontSizeLabels = {"小", "中", "大"};

    private void initPreferences() {
        int fontSizeIndex = AccountManager.getFontSizeIndex();
        // The stored index must lie between 0 and 2. The font dialog only saves positions from
        // this same array, which keeps it in that range.
        binding.fontValueText.setText(fontSizeLabels[fontSizeIndex]);
        binding.fontSettingLayout.setOnClickListener(this);
        binding.nightModeSwitch.setChecked(AccountManager.isNightMode());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_rules: {
                // Opens the web screen route with the title and url_string extras, which
                // WebActivity's injector copies into its title and url fields.
                ARouter.getInstance().build("/browse/web")
                        .withString("title", "用户协议")
                        .withString("url_string", "https://www.company.example/page/yinsi.html")
                        .navigation();
                break;
            }
            case R.id.font_setting: {
                showFontDialog();
                break;
            }
            case R.id.cache_setting: {
                viewModel.clearCache();
                break;
            }
            case R.id.version: {
                checkForUpdate();
                break;
            }
            case R.id.night_mode: {
                toggleNightMode();
                break;
            }
            case R.id.wifiimg_setting: {
                // Flips the stored preference first, then reads it back, so the switch shows what
                // was actually saved rather than a locally toggled value.
                AccountManager.setWifiImgEnabled(!AccountManager.isWifiImgEnabled());
                binding.wifiImgSwitch.setChecked(AccountManager.isWifiImgEnabled());
                break;
            }
            case R.id.logout: {
                // Removing the authorization is only started before the local login state is
                // cleared and the screen closes; its callbacks are empty, so its outcome is not
                // waited on.
                logout();
                AccountManager.clearLoginState();
                finish();
                break;
            }
            default: {
                onBackPressed();
                break;
            }
        }
    }

    /**
     * Flips the stored night mode, syncs the switch, sets the app-wide default night mode from the
     * new value and recreates the activity so the theme takes effect. The recreated activity reads
     * both switches back from AccountManager in setupViews.
     */
    private void toggleNightMode() {
        AccountManager.switchNightMode();
        binding.nightModeSwitch.setChecked(AccountManager.isNightMode());
        getDelegate();
        AppCompatDelegate.setDefaultNightMode(AccountManager.isNightMode()
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        recreate();
    }

    /**
     * Built on the first click and reused afterwards, so its labels and listener are fixed at
     * creation.
     */
    AlertDialog fontDialog;

    private void showFontDialog() {
        if (fontDialog == null) {
            fontDialog = new AlertDialog.Builder(this)
                    .setItems(fontSizeLabels, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AccountManager.setFontSizeIndex(which);
                            binding.fontValueText.setText(fontSizeLabels[which]);
                        }
                    })
                    .create();
        }
        fontDialog.show();
    }

    private void checkForUpdate() {
        // When a newer version is known, the update dialog is added as a fragment tagged update;
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        // Otherwise a short toast says there is no new version.
        if (UpdateChecker.hasNewVersion()) {
            UpdateDialogFragment updateFragment = new UpdateDialogFragment();
            if (!updateFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(updateFragment, "update").commitAllowingStateLoss();
            }
        } else {
            Toast.makeText(this, R.string.no_new_version, Toast.LENGTH_SHORT).show();
        }
    }

    private void logout() {
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }
}
