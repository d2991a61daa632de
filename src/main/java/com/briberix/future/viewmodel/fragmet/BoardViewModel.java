/*
 * Supplies ranking data that follows network connectivity. loadRank builds a switchMap over the
 * connectivity LiveData. An offline value maps to a shared LiveData holding null. An online value
 * starts a rank request whose result lands in a fresh LiveData on the main thread. Because
 * switchMap only subscribes to its source while its result is observed, nothing is requested until
 * getRankLiveData is observed. Request subscriptions are collected so onCleared can cancel them.
 */
package com.briberix.future.viewmodel.fragmet;

import android.app.Application;
import android.arch.core.util.Function;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;

import com.briberix.future.common.DebugLog;
import com.briberix.future.common.NetworkUtils;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.datasource.network.response.BaseEntity;
import com.briberix.future.model.RankData;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BoardViewModel extends AndroidViewModel {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private LiveData<RankData> rankLiveData;
    public ObservableField<RankData> rank = new ObservableField<>();
    /**
     * Static, so every instance shares it; it stays null and is what offline observers receive.
     */
    private static final MutableLiveData<RankData> emptyData = new MutableLiveData<>();

    public BoardViewModel(@NonNull Application application) {
        super(application);
        // Runs on each construction; setValue must be called on the main thread.
        emptyData.setValue(null);
        loadRank();
    }

    /**
     * Each call replaces rankLiveData, so observers of the previous object get nothing more and
     * must fetch the new one.
     */
    public void loadRank() {
        rankLiveData = Transformations.switchMap(NetworkUtils.observeNetworkConnected(), new Function<Boolean, LiveData<RankData>>() {
            @Override
            public LiveData<RankData> apply(Boolean isConnected) {


                if (!isConnected) {
                    return emptyData;
                }
                // A fresh holder for each online value, so once switchMap moves to a newer one, a
                // late answer for the old request is no longer forwarded.
                final MutableLiveData<RankData> liveData = new MutableLiveData<RankData>();
                ApiClient.getService().getRankMenu()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseEntity<RankData>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposables.add(d);
                            }

                            @Override
                            public void onNext(BaseEntity<RankData> entity) {
                                handleEntity(entity);
                            }


                            @Override
                            public void onError(Throwable e) {
                                DebugLog.error("BoardViewModel", e.getMessage());
                                // Failure publishes null, the same value offline observers get.
                                liveData.setValue(null);
                            }

                            @Override
                            public void onComplete() {
                                DebugLog.error("BoardViewModel", "onComplete");
                            }

                            public void handleEntity(BaseEntity<RankData> entity) {
                                liveData.setValue(entity.getData());
                            }
                        });
                return liveData;
            }
        });
    }

    public LiveData<RankData> getRankLiveData() {
        return rankLiveData;
    }


    @Override
    protected void onCleared() {
        super.onCleared();

        // Cancels requests still running so no callback touches this ViewModel after it is
        // cleared.
        disposables.clear();
    }
}
