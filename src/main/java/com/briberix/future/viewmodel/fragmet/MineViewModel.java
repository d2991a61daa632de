/*
 * Backs the mine tab. The constructor starts the menu request and loadUserInfo, and each result
 * goes into its own LiveData on the main thread. loadUserInfo publishes the stored user at once
 * when AccountManager reports no login. Otherwise it fetches, saves and publishes the user, then
 * may call logout or raise the bind-phone event. logout sends a request only with a non-empty
 * token and raises its event only on a success response, and every subscription is kept so
 * onCleared can cancel it.
 */
package com.briberix.future.viewmodel.fragmet;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.briberix.future.common.DebugLog;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.datasource.network.response.BaseEntity;
import com.briberix.future.model.MineMenu;
import com.briberix.future.model.UserInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Loads the menu and user info on construction and exposes logout success and a user with no
 * phone bound as LiveData events.
 */
public class MineViewModel extends AndroidViewModel {
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null after a failed request; otherwise the server's data.
     */
    private MutableLiveData<List<MineMenu>> menusLiveData;
    /**
     * Holds the stored user when logged out, the fetched one when logged in, and null after a
     * failed fetch.
     */
    private MutableLiveData<UserInfo> userLiveData;
    /**
     * Event only: the empty string carries no data, and each successful logout sets it again.
     */
    private MutableLiveData<String> logoutLiveData;
    /**
     * Likewise event only, set when the fetched user has no phone bound.
     */
    private MutableLiveData<String> bindPhoneLiveData;

    public MineViewModel(@NonNull Application application) {
        super(application);
        menusLiveData = new MutableLiveData<>();
        userLiveData = new MutableLiveData<>();
        logoutLiveData = new MutableLiveData<>();
        bindPhoneLiveData = new MutableLiveData<>();

        // When logged in, the two requests run concurrently and may finish in either order.
        loadMenus();
        loadUserInfo();
    }

    public void loadMenus() {
        ApiClient.getService().getUserCenterMenus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<List<MineMenu>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseEntity<List<MineMenu>> entity) {
                        handleEntity(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request publishes null rather than keeping the old list.
                        menusLiveData.setValue(null);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleEntity(BaseEntity<List<MineMenu>> entity) {
                        // Each response is serialized with Gson only for the debug log.
                        DebugLog.debug("MineViewModel", "getUserCenter=" + new Gson().toJson(entity));
                        menusLiveData.setValue(entity.getData());
                    }
                });
    }

    public void loadUserInfo() {
        // No network call in this branch; the value comes from AccountManager as stored.
        if (!AccountManager.isLoggedIn()) {
            userLiveData.setValue(AccountManager.getUserInfo());
        } else {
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
                            handleEntity(entity);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failure publishes null but leaves the user saved in AccountManager
                            // untouched.
                            userLiveData.setValue(null);
                        }

                        @Override
                        public void onComplete() {

                        }

                        public void handleEntity(BaseEntity<UserInfo> entity) {
                            UserInfo userInfo = entity.getData();
                            // Null data changes nothing: no save, no publish, no event.
                            if (userInfo != null) {
                                // Saved before publishing, so an observer reading AccountManager
                                // already sees this user.
                                AccountManager.saveUserInfo(userInfo);
                                userLiveData.setValue(userInfo);

                                // A user with invite_id "0" is logged out right after the info is
                                // saved and shown; a null invite_id is not "0".
                                if ("0".equalsIgnoreCase(userInfo.invite_id)) {
                                    // logout checks the token itself; its result arrives later
                                    // through logoutLiveData.
                                    logout();
                                } else if ("0".equals(userInfo.bindMobile)) {
                                    // No phone bound (a WeChat account): the mine tab asks to bind one.
                                    bindPhoneLiveData.setValue("");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Nothing is cleared locally here. With a null or empty token no request is sent, failures are
     * ignored, and only a success response sets the event.
     */
    public void logout() {
        String token = AccountManager.getToken();
        if (token != null && !token.isEmpty()) {
            ApiClient.getService().logout(token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }
                        @Override
                        public void onNext(BaseEntity entity) {
                            handleEntity(entity);
                        }
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }
                        public void handleEntity(BaseEntity entity) {
                            if (entity.isSuccess()) {
                                logoutLiveData.setValue("");
                            }
                        }
                    });
        }
    }
    public MutableLiveData<String> getLogoutLiveData() {
        return logoutLiveData;
    }
    public MutableLiveData<String> getBindPhoneLiveData() {
        return bindPhoneLiveData;
    }
    public MutableLiveData<List<MineMenu>> getMenusLiveData() {
        return menusLiveData;
    }

    public MutableLiveData<UserInfo> getUserLiveData() {
        return userLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // Cancels pending requests, including a logout still in flight.
        disposables.clear();
    }
}
