/*
 * Backs the search screen's two keyword lists: recommended keywords fetched from the server and
 * the local history of searched keywords kept in the greenDAO database. loadRecommendKeywords and
 * loadHistory each publish a list into their own LiveData on the main thread. saveKeyword stamps a
 * keyword with the current time, so it heads the history, and deleteKeyword removes one and then
 * reloads the history. Network and database reads run on io threads, and the Rx subscriptions go
 * into disposables, cleared in onCleared.
 */
package com.briberix.future.viewmodel.activity;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.briberix.future.common.DebugLog;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.db.KeyWordInfoDao;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.datasource.network.response.BaseEntity;
import com.briberix.future.model.KeyWordInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.greendao.query.Query;

public class SearchViewModel extends AndroidViewModel {
    private final CompositeDisposable disposables;
    /**
     * Filled only from server replies that report success.
     */
    private MutableLiveData<List<KeyWordInfo>> recommendKeywords;
    /**
     * Holds at most 15 history entries, newest createAt first.
     */
    private MutableLiveData<List<KeyWordInfo>> historyKeywords;
    /**
     * Its offset 0, limit 15 and descending createAt order decide which history rows loadHistory
     * returns.
     */
    private Query<KeyWordInfo> keywordQuery;

    public SearchViewModel(@NonNull Application application) {
        super(application);
        disposables = new CompositeDisposable();
        recommendKeywords = new MutableLiveData<>();
        historyKeywords = new MutableLiveData<>();
        // One query is built here and run again by every loadHistory call, each on its thread's copy.
        keywordQuery = AccountManager.getDaoSession().getKeyWordInfoDao().queryBuilder().offset(0).limit(15).orderDesc(KeyWordInfoDao.Properties.createAt).build();
    }

    public void loadRecommendKeywords() {
        ApiClient.getService().getKeywords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<List<KeyWordInfo>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull BaseEntity<List<KeyWordInfo>> result) {
                        handleRecommend(result);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed request is only logged, and recommendKeywords keeps whatever it
                        // held.
                        DebugLog.debug(SearchViewModel.class.getSimpleName(), "Load recommend keywords Error!");
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleRecommend(BaseEntity<List<KeyWordInfo>> result){
                        // A reply that is not isSuccess is dropped, so observers see no change.
                        if(result.isSuccess()) {
                            recommendKeywords.setValue(result.getData());
                        }
                    }
                });
    }

    public void loadHistory() {
        Observable.create((ObservableEmitter<List<KeyWordInfo>> emitter) -> {
            // The rows are read on the io thread chosen below and handed to the main thread before
            // historyKeywords is set.
            emitter.onNext(keywordQuery.forCurrentThread().list());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<KeyWordInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull List<KeyWordInfo> keyWordInfos) {
                        historyKeywords.setValue(keyWordInfos);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void saveKeyword(KeyWordInfo kw) {
        // Stamping createAt with the current time puts this keyword first in the
        // createAt-descending history query; insertOrReplace replaces a row with the same key
        // instead of adding a second one.
        kw.createAt = System.currentTimeMillis();
        // The insert is queued on a greenDAO async session and not awaited, so a loadHistory
        // called right after may not include it yet.
        AccountManager.getDaoSession().startAsyncSession().insertOrReplace(kw);
    }

    public MutableLiveData<List<KeyWordInfo>> getRecommendKeywords() {
        return recommendKeywords;
    }

    public MutableLiveData<List<KeyWordInfo>> getHistoryKeywords() {
        return historyKeywords;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }

    public void deleteKeyword(KeyWordInfo keyWordInfo) {
        Observable.create((ObservableEmitter<List<KeyWordInfo>> emitter) -> {
            // Deleted here on the io thread, so loadHistory in onComplete no longer finds the row.
            AccountManager.getDaoSession().getKeyWordInfoDao().delete(keyWordInfo);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<KeyWordInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    // The emitter above sends only completion, so no item reaches this method.
                    @Override
                    public void onNext(@NonNull List<KeyWordInfo> keyWordInfos) {
                    }

                    // An error here skips the reload, and historyKeywords keeps showing the entry.
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        loadHistory();
                    }
                });
    }
}
