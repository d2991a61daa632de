/*
 * Common base for the app's activities. On creation it registers with ActivityStackManager, fixes
 * portrait orientation, injects ARouter fields and attaches a Slidr swipe-to-close helper, which
 * subclasses lock or unlock through swipeHelper. On each resume it notifies SdkManager, and if the
 * intent carries a non-empty "pathName" extra, it shows the first stored popup whose show position
 * matches and then deletes that record. onDestroy removes the activity from the stack manager
 * again.
 */
package com.briberix.future.view.activity;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrInterface;
import com.briberix.future.R;
import com.briberix.future.common.ActivityStackManager;
import com.briberix.future.common.SdkManager;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.model.ActivityInfoData;
import com.briberix.future.view.fragment.PopupActivityDialogFragment;

public class BaseActivity extends AppCompatActivity {
    /**
     * Refreshed from the intent on each resume. It keeps its old value when the intent has no
     * extras.
     */
    public String pathName;

    /**
     * Created in onCreate, so subclasses may use it only after calling super.onCreate.
     */
    public SlidrInterface swipeHelper;
    /**
     * Lets isDestroyed answer on API levels where the platform method does not exist.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().addActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ARouter.getInstance().inject(this);
        swipeHelper = Slidr.attach(this, getResources().getColor(R.color.colorPrimaryDark),
                getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.onResume(getApplicationContext());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pathName = extras.getString("pathName");
        }
        if (pathName != null && !pathName.equalsIgnoreCase("")) {
            showPopup(pathName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkManager.onPause(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so isDestroyed already reports true while teardown runs.
        destroyed = true;
        super.onDestroy();
        ActivityStackManager.getInstance().removeActivity(this);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isDestroyed() {
        // Below API 17 the local flag stands in for the platform check. In both branches an
        // activity that is finishing also counts as destroyed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return destroyed || isFinishing();
        } else {
            return super.isDestroyed() || isFinishing();
        }
    }

    public void showPopup(String pathName) {
        // Scans every stored record and compares positions without regard to case. Only the first
        // match is shown and deleted, so because the intent keeps the same pathName, a later
        // resume shows the next matching record, if there is one.
        for (ActivityInfoData data : AccountManager.getDaoSession().getActivityInfoDataDao().loadAll()) {
            if (data.getShow_pos().equalsIgnoreCase(pathName)) {
                PopupActivityDialogFragment.newInstance(data).show(getSupportFragmentManager(), "popup");
                AccountManager.getDaoSession().getActivityInfoDataDao().deleteByKey(data.getId());
                break;
            }
        }
    }
}
