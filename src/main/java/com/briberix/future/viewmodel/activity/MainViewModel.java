package com.briberix.future.viewmodel.activity;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.briberix.future.common.DebugLog;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.datasource.network.response.BaseEntity;
import com.briberix.future.model.ActivityInfoData;
import com.briberix.future.model.EntryData;
import com.briberix.future.model.ThirdShareData;
import com.briberix.future.model.UserInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Main screen state, shared by the activity and its tabs: the bottom tabs from the server config,
 * the popups, the share ids, and the signal that the first feed page finished loading.
 */
public class MainViewModel extends AndroidViewModel {
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * null tells the observer the config could not be loaded.
     */
    private MutableLiveData<List<EntryData.TabMenuBean>> tabMenuList = new MutableLiveData<>();
    private MutableLiveData<List<ActivityInfoData>> activityInfoList = new MutableLiveData<>();
    private MutableLiveData<List<ThirdShareData>> thirdShareList = new MutableLiveData<>();
    private MutableLiveData<String> loadFinished = new MutableLiveData<>();

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Loads the config once; a screen recreated later gets the tabs already loaded.
     */
    public void loadEntry() {
        // null means never loaded or last load failed, so a failed config is tried again on the
        // next call.
        if (tabMenuList.getValue() == null) {
            reloadEntry();
        }
    }

    /**
     * Always asks the server; a failure here replaces tabs already shown with null.
     */
    public void reloadEntry() {
        ApiClient.getService().getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<EntryData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseEntity<EntryData> entity) {
                        // An empty tab list is treated like a failed load.
                        if (entity.isSuccess() && entity.getData() != null && entity.getData().tabMenu != null
                                && !entity.getData().tabMenu.isEmpty()) {
                            tabMenuList.setValue(entity.getData().tabMenu);
                        } else {
                            // A refusal also posts null, the same signal as a network error.
                            tabMenuList.setValue(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.error("MainViewModel", "config: " + e.getMessage());
                        tabMenuList.setValue(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadThirdShare() {
        load(ApiClient.getService().getShareIds(), thirdShareList, "share ids");
    }

    /**
     * The popups of every page; the activity stores them and shows the main screen's one.
     */
    public void loadActivityInfo() {
        load(ApiClient.getService().getPopups(), activityInfoList, "popups");
    }

    /**
     * Only a successful answer with data is posted; a failure is logged.
     */
    private <T> void load(Observable<BaseEntity<T>> request, MutableLiveData<T> target, String what) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<T>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseEntity<T> entity) {
                        if (entity.isSuccess() && entity.getData() != null) {
                            target.setValue(entity.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.error("MainViewModel", what + ": " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * After a network error: loads again what the main screen needs besides the config.
     */
    public void refreshData() {
        // The config is not reloaded here; reloadEntry does that.
        loadThirdShare();
        loadActivityInfo();
    }

    /**
     * Keeps the stored user info current while logged in.
     */
    public void refreshUser() {
        // No request at all while logged out.
        if (!AccountManager.isLoggedIn()) {
            return;
        }
        ApiClient.getService().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseEntity<UserInfo> entity) {
                        // Checked again on the answer: a logout while the request ran must not
                        // bring the user info back.
                        if (entity.isSuccess() && entity.getData() != null && AccountManager.isLoggedIn()) {
                            AccountManager.saveUserInfo(entity.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.error("MainViewModel", "user: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The server logged the user out (MineViewModel.logout): the local login goes too.
     */
    public void notifyUserChanged() {
        // Local state only; no request is sent.
        AccountManager.clearLoginState();
    }

    /**
     * The page finished loading (a feed tab built its categories); the activity then dispatches
     * push data it kept.
     */
    public void setLoadFinished(String message) {
        // setValue must run on the main thread.
        loadFinished.setValue(message);
    }

    public MutableLiveData<String> getLoadFinished() {
        return loadFinished;
    }

    public MutableLiveData<List<EntryData.TabMenuBean>> getTabMenuList() {
        return tabMenuList;
    }

    public MutableLiveData<List<ActivityInfoData>> getActivityInfoList() {
        return activityInfoList;
    }

    public MutableLiveData<List<ThirdShareData>> getThirdShareList() {
        return thirdShareList;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes the requests still running, so none posts after the ViewModel is gone.
        disposables.clear();
    }
}
