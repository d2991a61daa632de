/*
 * Runs the cash-out and WeChat binding requests on the io scheduler and delivers their results on
 * the main thread through live data the screen observes. Reads go through load, which posts only a
 * successful answer with data into aliPayCashData or weChatCashData. Writes go through submit,
 * which turns each answer into a Boolean on exchangeFinished or saveResult, and posts false on a
 * transport error. Every subscription is kept in one CompositeDisposable, and onCleared disposes
 * the pending requests through it.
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
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.datasource.network.response.BaseEntity;
import com.briberix.future.model.AliPayCashData;
import com.briberix.future.model.WeChatCashData;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Cash-out to AliPay or WeChat, and the WeChat account binding. exchangeFinished is true when a
 * cash-out was accepted and false when it was refused or failed (the server's message is shown
 * either way); saveResult is the same for binding the WeChat account.
 */
public class ExchangeLogicImpViewModel extends AndroidViewModel {
    private static final String TAG = ExchangeLogicImpViewModel.class.getSimpleName();
    /**
     * Holds every subscription made by load and submit, so onCleared can cancel requests still in
     * flight.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final MutableLiveData<AliPayCashData> aliPayCashData = new MutableLiveData<>();
    private final MutableLiveData<WeChatCashData> weChatCashData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> exchangeFinished = new MutableLiveData<>();
    private final MutableLiveData<Boolean> saveResult = new MutableLiveData<>();

    public ExchangeLogicImpViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<AliPayCashData> getAliPayCashData() {
        return aliPayCashData;
    }

    public LiveData<WeChatCashData> getWeChatCashData() {
        return weChatCashData;
    }

    public LiveData<Boolean> getExchangeFinished() {
        return exchangeFinished;
    }

    public LiveData<Boolean> getSaveResult() {
        return saveResult;
    }

    public void loadAliPayData() {
        // The method reference is the Consumer that load calls with the unwrapped data on the main
        // thread, where setValue may be called.
        load(ApiClient.getService().getAliPayCash(), aliPayCashData::setValue);
    }

    public void loadWeChatData() {
        load(ApiClient.getService().getWeChatCash(), weChatCashData::setValue);
    }

    /**
     * Fetches the WeChat cash-out data again, after the bound account changed.
     */
    public void refreshWeChatInfo() {
        loadWeChatData();
    }

    public void exchangeToAliPay(String cash, String account, String username) {
        // Both cash-outs post to the same exchangeFinished, so an observer cannot tell which
        // cash-out a value belongs to.
        submit(ApiClient.getService().saveAliPayCash(cash, account, username), exchangeFinished, true);
    }

    public void exchangeToWeChat(String cash) {
        submit(ApiClient.getService().saveWeChatCash(cash), exchangeFinished, true);
    }

    /**
     * Binds the WeChat account (the WeChat profile plus username and mobile) for cash-outs.
     */
    public void bindWeChatAccount(Map<String, String> params) {
        // showInfo is false, so binding shows no toast; saveResult gets false both for a refusal
        // and for a network error.
        submit(ApiClient.getService().bindWeChat(params), saveResult, false);
    }

    /**
     * Only an answer with data is handed on; a refused or failed request is logged.
     */
    private <T> void load(Observable<BaseEntity<T>> request, Consumer<T> onData) {
        // subscribeOn runs the request on the io pool, and observeOn brings onNext and onError
        // back to the main thread, which MutableLiveData.setValue requires.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<T>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the Disposable lets onCleared stop this request.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseEntity<T> result) {
                        // A successful answer with null data is treated like a refusal: nothing is
                        // posted, only the info is logged, and the observed value keeps its
                        // previous content.
                        if (result.isSuccess() && result.getData() != null) {
                            // Consumer.accept declares Exception, hence the try. An exception
                            // thrown by the callback is printed and not rethrown, so the stream
                            // still ends normally.
                            try {
                                onData.accept(result.getData());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            DebugLog.error(TAG, "cash data: " + result.getInfo());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error posts nothing, so the screen keeps whatever it showed
                        // before.
                        DebugLog.error("ApiError", e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void submit(Observable<BaseEntity> request, MutableLiveData<Boolean> outcome, boolean showInfo) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseEntity result) {
                        // The toast needs a non-empty info. A null or empty message shows nothing,
                        // but the outcome is still posted.
                        if (showInfo && !TextUtils.isEmpty(result.getInfo())) {
                            Toast.makeText(getApplication(), result.getInfo(), Toast.LENGTH_SHORT).show();
                        }
                        // Only isSuccess decides the outcome; any data in the answer is ignored.
                        outcome.setValue(result.isSuccess());
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.error("ApiError", e.getMessage());
                        // A network error also gives false, so every finished request leaves
                        // exactly one value on the outcome.
                        outcome.setValue(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear disposes the pending requests while leaving the container usable.
        disposables.clear();
    }
}
