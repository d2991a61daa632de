/*
 * Each request runs on an io thread, and its reply is handled on the main thread.
 * loadRemoteCommands passes a successful reply to executeCommands, which dispatches each command
 * by its code. loadDeviceWebview stores one flag in AccountManager, and loadStartData publishes
 * push tags. All subscriptions go into disposables, cleared in onCleared.
 */
package com.briberix.future.viewmodel.activity;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.briberix.future.common.CacheManager;
import com.briberix.future.common.DailyStartChecker;
import com.briberix.future.common.DebugLog;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.datasource.network.response.BaseEntity;
import com.briberix.future.model.RemoteCommandInfo;
import com.briberix.future.model.StartData;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Startup work: server commands to run, the device's web view word, and the push tags fetched at
 * most once a day.
 */
public class StartViewModel extends AndroidViewModel {
    private final CompositeDisposable disposables;
    /**
     * Set only by loadStartData, and only on the first start of a day.
     */
    private MutableLiveData<List<String>> pushTags;

    public StartViewModel(@NonNull Application application) {
        super(application);
        disposables = new CompositeDisposable();
        pushTags = new MutableLiveData<>();
    }

    public void loadRemoteCommands() {
        ApiClient.getService().getStartCommands()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<List<RemoteCommandInfo>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull BaseEntity<List<RemoteCommandInfo>> entity) {
                        handleCommands(entity);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleCommands(@NonNull BaseEntity<List<RemoteCommandInfo>> entity) {
                        // Failed replies and request errors run no commands.
                        if (entity.isSuccess()) {
                            executeCommands(entity.getData());
                        }
                    }
                });
    }

    /**
     * The server's word on this device's web view (device/index), kept for the web pages.
     */
    public void loadDeviceWebview() {
        // The lambda form of subscribe returns its Disposable, which is added directly because
        // there is no onSubscribe callback here.
        disposables.add(ApiClient.getService().getDeviceIndex()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (entity.isSuccess()) {
                        // Only a value of 1 turns the error web view on; any other value, 0 for
                        // one, turns it off.
                        AccountManager.setErrorWebviewEnabled(entity.getData().error_webview == 1);
                    }
                }, e -> DebugLog.error("ApiError", e.getMessage())));
    }

    private void executeCommands(List<RemoteCommandInfo> commandInfoList) {
        // Commands run in list order, and an empty list does nothing.
        for (RemoteCommandInfo commandInfo : commandInfoList) {
            switch (commandInfo.code) {
                // For cacheEtag the command's data goes to CacheManager.checkWebViewCacheTag.
                case "cacheEtag":
                    DebugLog.debug("RemoteCommand", "data------->" + commandInfo.data);
                    CacheManager.getInstance().checkWebViewCacheTag(commandInfo.data);
                    break;
                // Unknown codes are logged with their data and skipped, so the rest of the list
                // still runs.
                default:
                    DebugLog.debug("RemoteCommand", "Unknown command------->" + commandInfo.data);
                    break;
            }
        }
    }

    public void loadStartData() {
        // When this returns false, no request is made and pushTags keeps its current value.
        boolean load = DailyStartChecker.isFirstStartOfDay();
        if (load) {
            ApiClient.getService().getToday()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseEntity<StartData>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(@NonNull BaseEntity<StartData> entity) {
                            handleResult(entity);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        public void handleResult(@NonNull BaseEntity<StartData> entity) {
                            // The push tag list from the reply is published as is.
                            pushTags.setValue(entity.getData().getPushTagList());

                        }
                    });
        }
    }

    public MutableLiveData<List<String>> getPushTags() {
        return pushTags;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing the pending requests keeps their replies from being handled once the view
        // model is cleared.
        disposables.clear();
    }
}
