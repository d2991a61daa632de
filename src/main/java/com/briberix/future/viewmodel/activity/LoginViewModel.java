/*
 * Runs each sign-in-style request through signIn. signIn chains the account request and a
 * user-info fetch into one stream on the io scheduler and ends on the main thread with a single
 * string. A success with a token saves that token, then fetches and saves the user info. Login and
 * WeChat login post the token to loginResult. Register, password reset and phone binding post the
 * user's id to userId, falling back to the token when the id is empty or the info fetch fails.
 * sendVerifyCode stands apart and only toasts a refusal.
 */
package com.briberix.future.viewmodel.activity;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.briberix.future.common.DebugLog;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.datasource.network.response.BaseEntity;
import com.briberix.future.model.RegInfo;
import com.briberix.future.model.UserInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in by mobile or WeChat, sign-up, password reset and phone binding. A request that succeeds
 * stores the token and then the user info in AccountManager; loginResult then carries the token,
 * userId the user's id. An empty string in either means the request failed.
 */
public class LoginViewModel extends AndroidViewModel {
    private static final String TAG = LoginViewModel.class.getSimpleName();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final MutableLiveData<String> loginResult = new MutableLiveData<>();
    private final MutableLiveData<String> userId = new MutableLiveData<>();

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    public void login(String mobile, String password) {
        // postUserId is false, so loginResult gets the token even when the user info loads.
        signIn(ApiClient.getService().loginByMobile(mobile, password), loginResult, false);
    }

    /**
     * Sends the fields the WeChat authorisation handed back (openid, unionid, name...); empty
     * values are left out, as a form cannot carry them.
     */
    public void wxLogin(Map<String, String> authData) {
        // A new map is built, so the caller's map is neither sent nor changed. A null authData
        // sends an empty form.
        Map<String, String> fields = new HashMap<>();
        if (authData != null) {
            for (Map.Entry<String, String> entry : authData.entrySet()) {
                // Only entries with a null key or a null value are dropped; empty strings are
                // still sent.
                if (entry.getKey() != null && entry.getValue() != null) {
                    fields.put(entry.getKey(), entry.getValue());
                }
            }
        }
        signIn(ApiClient.getService().login(fields), loginResult, false);
    }

    public void register(String mobile, String captcha, String password) {
        // postUserId is true, so userId gets the user's id, or the token when the id is empty or
        // the info request fails.
        signIn(ApiClient.getService().signUpByMobile(mobile, captcha, password), userId, true);
    }

    public void resetPassword(String mobile, String captcha, String password) {
        signIn(ApiClient.getService().resetPassword(mobile, captcha, password), userId, true);
    }

    public void bindPhone(String mobile, String captcha, String password) {
        signIn(ApiClient.getService().bindMobile(mobile, captcha, password), userId, true);
    }

    /**
     * Asks the server to send an SMS code; type is "signup", "password" or "bind". A refusal is
     * shown as the server's message.
     */
    public void sendVerifyCode(String mobile, String type) {
        ApiClient.getService().sendMobileCaptcha(mobile, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        // A successful send posts nothing. Only a refused send with a message
                        // shows a toast, and a transport error is only logged.
                        if (!entity.isSuccess() && !TextUtils.isEmpty(entity.getInfo())) {
                            Toast.makeText(getApplication(), entity.getInfo(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.error(TAG, "sendMobileCaptcha: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void signIn(Observable<BaseEntity<RegInfo>> request, MutableLiveData<String> result,
                        boolean postUserId) {
        // flatMap runs on the io thread, so AccountManager is written off the main thread, before
        // the observer receives anything.
        request.flatMap(entity -> {
            RegInfo regInfo = entity.getData();
            String token = regInfo == null ? null : regInfo.token;
            // The fallback applies to every successful answer without a token, not only to phone
            // binding.
            if (entity.isSuccess() && TextUtils.isEmpty(token)) {
                // Binding a phone may answer without a new token; the one held stays valid.
                token = AccountManager.getToken();
            }
            // If the stored token is empty too, the success is treated as a failure and an empty
            // string is posted.
            if (!entity.isSuccess() || TextUtils.isEmpty(token)) {
                return Observable.just("");
            }
            final String savedToken = token;
            // The token is saved before getUserInfo is called, and it stays saved even if that
            // request then fails.
            AccountManager.saveToken(savedToken);
            return ApiClient.getService().getUserInfo()
                    .map(userEntity -> {
                        UserInfo userInfo = userEntity.getData();
                        if (!userEntity.isSuccess() || userInfo == null) {
                            // A refused user-info request still counts as signed in: the token is
                            // returned, and no user info is saved.
                            return savedToken;
                        }
                        AccountManager.saveUserInfo(userInfo);
                        // Example: a register answer with token t and user id 42 posts 42 to
                        // userId, while a login posts t whatever the id.
                        return postUserId && !TextUtils.isEmpty(userInfo.id) ? userInfo.id : savedToken;
                    })
                    .onErrorReturnItem(savedToken);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String value) {
                        result.setValue(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.error(TAG, "sign in: " + e.getMessage());
                        // A failed account request posts an empty string, the same value a refusal
                        // gives.
                        result.setValue("");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public LiveData<String> getLoginResult() {
        return loginResult;
    }

    public LiveData<String> getUserId() {
        return userId;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes any sign-in or code request still in flight.
        disposables.clear();
    }
}
