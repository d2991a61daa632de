/*
 * Runs the cache scan and the cache clear through CacheManager on an io thread and reports each
 * stage as text in status. Each operation sets a progress text when it subscribes, then replaces
 * it on the main thread with the result or a failure text.
 */
package com.briberix.future.viewmodel.activity;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.briberix.future.common.CacheManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SettingViewModel extends AndroidViewModel {
    private final CompositeDisposable disposables;
    private MutableLiveData<String> status;

    public SettingViewModel(@NonNull Application application) {
        super(application);
        disposables = new CompositeDisposable();
        status = new MutableLiveData<>();
    }

    public void clearCache() {
        Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposables.add(d);
                // onSubscribe runs on the thread that calls clearCache, before the io work starts,
                // so that thread must be the main thread for setValue.
                status.setValue("清理中...");
            }

            @Override
            public void onNext(@NonNull Boolean cleared) {
                handleClearResult(cleared);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                status.setValue("清理失败，请重试");
            }

            @Override
            public void onComplete() {

            }

            public void handleClearResult(Boolean cleared) {
                // The Boolean from CacheManager.clearCache picks the path; false sets the same
                // failure text as an exception does, and only success also shows a toast.
                if (cleared) {
                    status.setValue("清理完成");
                    // The application context lets the toast appear without holding an activity.
                    Toast.makeText(getApplication(), "清理完成", Toast.LENGTH_SHORT).show();
                } else {
                    status.setValue("清理失败，请重试");
                }
            }
        };

        Observable.create((ObservableEmitter<Boolean> emitter) -> {
            emitter.onNext(CacheManager.getInstance().clearCache());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void scanCache() {
        Observer<String> observer = new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposables.add(d);
                // Like clearCache, this runs on the calling thread, which must be the main thread.
                status.setValue("扫描中...");
            }

            @Override
            public void onNext(@NonNull String s) {
                handleScanResult(s);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The exception's message becomes the status text directly; if it has none, status
                // is set to null.
                status.setValue(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            public void handleScanResult(@NonNull String result) {
                // The size text from getCacheSize is shown as returned, with no formatting here.
                status.setValue(result);
            }
        };

        Observable.create((ObservableEmitter<String> emitter) -> {
            emitter.onNext(CacheManager.getInstance().getCacheSize());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public MutableLiveData<String> getStatus() {
        return status;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing the pending work keeps late results from being delivered once the view model
        // is cleared.
        disposables.clear();
    }
}
