/*
 * Runs the launch screen: it starts view model loading, obtains runtime permissions, and then
 * either forces an update or shows a splash ad before handing off to MainActivity. The splashDone
 * flag is set in onResume and cleared in onPause. It decides whether an ad dismissal may navigate
 * at once or must wait for the next resume. Push data from the launching intent is carried into
 * MainActivity by goToMain, which also reports the push click by its id.
 */
package com.briberix.future.view.activity;

import android.Manifest;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.briberix.future.R;
import com.briberix.future.databinding.ActivityStartBinding;
import com.briberix.future.common.DebugLog;
import com.briberix.future.common.SdkManager;
import com.briberix.future.common.CommonUtils;
import com.briberix.future.common.update.CheckNewVersionService;
import com.briberix.future.common.update.UpdateChecker;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.viewmodel.activity.StartViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StartActivity extends BaseActivity {
    private ActivityStartBinding binding;
    private StartViewModel viewModel;
    /**
     * Holds the push_data extra of the launching intent, or null when it is absent. goToMain
     * resets it to an empty string when it is not a JSON object.
     */
    private String pushData;

    /**
     * True while the activity is resumed and free to move on. Example: the ad is dismissed while
     * another screen covers this one, so onAdDismissed only sets the flag; the next onResume then
     * finds it true and calls goToMain.
     */
    public boolean splashDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_start);
        viewModel = ViewModelProviders.of(this).get(StartViewModel.class);
        viewModel.loadRemoteCommands();
        viewModel.loadDeviceWebview();
        viewModel.loadStartData();
        viewModel.getPushTags().observe(this, this::syncPushTags);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pushData = extras.getString("push_data");
        }

        swipeHelper.lock();
    }

    /**
     * Returns true only when the flow may continue at once. Below Android 6.0 there are no runtime
     * permissions, so the version-check service starts straight away. From 6.0 on, whichever of
     * the two permissions are not yet granted are requested with code 120 and false is returned,
     * which leaves the rest to onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        boolean isGranted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
            List<String> reqPermList = new ArrayList<>();
            for (int i = 0; i < perms.length; i++) {
                int hasPermission = ContextCompat.checkSelfPermission(getApplicationContext(), perms[i]);
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    reqPermList.add(perms[i]);
                }
            }
            if (reqPermList.size() > 0) {
                ActivityCompat.requestPermissions(this, reqPermList.toArray(new String[reqPermList.size()]), 120);
            } else {
                startService(new Intent(this, CheckNewVersionService.class));
                isGranted = true;
            }
        } else {
            startService(new Intent(this, CheckNewVersionService.class));
            isGranted = true;
        }
        return isGranted;
    }

    public void syncPushTags(List<String> pushTags) {
        SdkManager.syncPushTags(pushTags);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 120:
                int result = 0;
                // Counting stops at the first denial, so result equals the array length only when
                // all permissions are granted. For example, granted then denied gives result 1
                // against length 2. An empty array also passes, since 0 equals 0.
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        result++;
                    } else {
                        break;
                    }
                }
                if (result == grantResults.length) {
                    startService(new Intent(this, CheckNewVersionService.class));
                    // The delayed start checks isFinishing because the resumed ad flow may already
                    // have reached goToMain and finished this activity. This path starts
                    // MainActivity with no extras.
                    binding.root.postDelayed(() -> {
                        if (isFinishing()) return;
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    }, 3000);
                } else {
                    Toast.makeText(getApplicationContext(), "请授予权限", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true flag here means an ad dismissal came while paused, so navigation happens now.
        // Otherwise the flag is set and the permission check runs; on the first resume this may
        // show the permission dialog instead of the ad.
        if (splashDone) {
            goToMain();
        } else {
            splashDone = true;
            if (checkAndRequestPermissions()) {
                if (UpdateChecker.isForceUpdate()) {
                    binding.root.postDelayed(() -> {
                        UpdateChecker.startForceUpdate(StartActivity.this);
                        Toast.makeText(getApplicationContext(), "需安装新版应用", Toast.LENGTH_SHORT).show();
                        finish();
                    }, 1000);
                } else {
                    showSplashAd();
                }
            }
        }
    }

    private void showSplashAd() {
        String placeId = SdkManager.getBaiduPlaceId();

        final HashMap<String, String> params = new HashMap<>();
        params.put("place_id", placeId);
        SplashAdListener listener = new SplashAdListener() {
            @Override
            public void onAdDismissed() {
                DebugLog.info("RSplashActivity", "onAdDismissed");
                // Each ad callback reports two events: a plain one, and one carrying the place id
                // in params.
                SdkManager.reportEvent(getApplicationContext(), "AD_BAIDU_DISMISSED");
                SdkManager.reportEventWithParams(getApplicationContext(), "AD_BD_DISMISSED", params);
                if (splashDone) {
                    goToMain();
                } else {
                    splashDone = true;
                }
            }

            @Override
            public void onAdFailed(String reason) {
                DebugLog.info("RSplashActivity", "onAdFailed");
                SdkManager.reportEvent(getApplicationContext(), "AD_BAIDU_PULL_FAIL");
                SdkManager.reportEventWithParams(getApplicationContext(), "AD_BD_PULL_FAIL", params);
                // A failed ad still leads to the main screen, three seconds later and regardless
                // of splashDone.
                binding.root.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToMain();
                    }
                }, 3000);
            }

            @Override
            public void onAdPresent() {
                DebugLog.info("RSplashActivity", "onAdPresent");
                SdkManager.reportEvent(getApplicationContext(), "AD_BAIDU_PRESENT");
                SdkManager.reportEventWithParams(getApplicationContext(), "AD_BD_PRESENT", params);
            }

            @Override
            public void onAdClick() {
                DebugLog.info("RSplashActivity", "onAdClick");
                SdkManager.reportEvent(getApplicationContext(), "AD_BAIDU_CLICKED");
                SdkManager.reportEventWithParams(getApplicationContext(), "AD_BD_CLICKED", params);
            }
        };
        SdkManager.reportEvent(getApplicationContext(), "AD_BAIDU_PULL");
        SdkManager.reportEventWithParams(getApplicationContext(), "AD_BD_PULL", params);
        new SplashAd(this, binding.adContainer, listener, placeId, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Another screen covering this activity, such as an opened ad or the permission dialog,
        // clears the flag, so a later dismissal waits for onResume.
        splashDone = false;
    }

    private void goToMain() {
        // After the permission dialog the resumed splash flow gets here too: start the main screen once.
        if (isFinishing()) return;
        Intent intent = new Intent(StartActivity.this, MainActivity.class);
        // Example: push data {"id":"42"} yields id 42, reports the click and passes the data on.
        // Data without an id, or with a null id, is passed on unreported.
        if (!TextUtils.isEmpty(pushData)) {
            String id = null;
            try {
                JsonElement idField = new JsonParser().parse(pushData).getAsJsonObject().get("id");
                id = idField == null || idField.isJsonNull() ? null : idField.getAsString();
            } catch (JsonParseException | IllegalStateException e) {
                // Not a JSON object: no click to report and nothing for the main screen to open.
                pushData = "";
            }
            if (!TextUtils.isEmpty(id)) {
                // The click report runs on an io thread, its response is discarded and errors are
                // only printed, so it never holds up the move to MainActivity.
                ApiClient.getService().clickPush(CommonUtils.getOpenUdid(), id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(entity -> { }, Throwable::printStackTrace);
            }
            DebugLog.error("Push data", pushData);
            Bundle bundle = new Bundle();
            bundle.putString("push_data", pushData);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            startActivity(intent);
        }
        finish();
    }
}
