/*
 * Sends a report about an article to the server and logs the outcome; nothing is returned to the
 * caller or posted to LiveData. The request runs on an io thread, and its reply is read on the
 * main thread.
 */
package com.briberix.future.viewmodel.activity;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.briberix.future.common.DebugLog;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.datasource.network.response.BaseEntity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ShareViewModel extends AndroidViewModel {
    private final CompositeDisposable disposables;
    private MutableLiveData<String> reportStatus;

    public ShareViewModel(@NonNull Application application) {
        super(application);
        disposables = new CompositeDisposable();
        reportStatus = new MutableLiveData<>();
    }

    /**
     * All six arguments go to the report endpoint unchanged; none is checked here.
     */
    public void report(int kind, int type, int articleId, int userId, String reason, int templateId) {
        ApiClient.getService().report(kind, type, articleId, userId, reason, templateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseEntity status) {
                        handleReportResult(status);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A transport failure logs a message separate from the server-refused case
                        // in handleReportResult.
                        DebugLog.debug(ShareViewModel.class.getSimpleName(), "Report Error!");
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleReportResult(BaseEntity entity) {
                        // isSuccess on the reply decides between the OK and Failed log lines.
                        if (entity.isSuccess()) {
                            DebugLog.debug(ShareViewModel.class.getSimpleName(), "Report OK!");
                        } else {
                            DebugLog.debug(ShareViewModel.class.getSimpleName(), "Report Failed!");
                        }
                    }
                });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Clearing disposes whatever subscriptions the set holds when the view model is cleared.
        disposables.clear();
    }
}
