/*
 * Runs one version check per start: it requests the newest version for the installed version code
 * on an io thread, and on the main thread passes a successful answer to
 * UpdateChecker.setNewVersionInfo, which keeps it in the preferences. The service stops itself
 * once the request completes or fails, and START_NOT_STICKY keeps the system from restarting it
 * after it is killed.
 */
package com.briberix.future.common.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.briberix.future.common.AppVersionUtils;
import com.briberix.future.common.DebugLog;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.datasource.network.response.BaseEntity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server for the newest version and stores the answer for UpdateChecker, then stops.
 */
public class CheckNewVersionService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Nothing binds to this service; it is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        ApiClient.getService().getAppVersion(AppVersionUtils.getVersionCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<NewVersionInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<NewVersionInfo> entity) {
                        // A failed answer keeps what the last check stored.
                        if (entity.isSuccess()) {
                            // The data may be null, which setNewVersionInfo treats as no newer
                            // version and clears the stored info.
                            UpdateChecker.setNewVersionInfo(entity.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.error("CheckNewVersion", "Version check failed: " + e.getMessage());
                        // stopSelf(startId) stops the service only if no later start has arrived,
                        // so an overlapping check keeps it alive until that one ends too.
                        stopSelf(startId);
                    }

                    @Override
                    public void onComplete() {
                        stopSelf(startId);
                    }
                });
        return START_NOT_STICKY;
    }
}
