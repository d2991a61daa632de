/*
 * Pages the locally stored articles the user has seen, newest seenAt first, ten rows at a time
 * from the greenDAO database. refresh reads from offset 0 and replaces articles. loadMore reads
 * the next offset and appends to the list refresh set, so refresh must deliver first. Each read
 * runs on an io thread, and results are handled on the main thread, where articles and changeInfo
 * are set and page advances after a full page. Subscriptions go into disposables, cleared in
 * onCleared.
 */
package com.briberix.future.viewmodel.activity;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.briberix.future.common.DebugLog;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.db.BaseArticleDao;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.DataChangeInfo;
import com.briberix.future.viewmodel.fragmet.BaseViewModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SeenViewModel extends BaseViewModel {
    private final CompositeDisposable disposables;
    private MutableLiveData<List<BaseArticle>> articles;
    private MutableLiveData<DataChangeInfo> changeInfo;
    /**
     * Zero-based page index; the next read starts at row page * 10.
     */
    private int page;
    /**
     * One builder shared by both reads; each sets its own offset and limit before build, and the
     * seenAt order from the constructor carries over.
     */
    private QueryBuilder<BaseArticle> query;

    public SeenViewModel(@NonNull Application application) {
        super(application);
        disposables = new CompositeDisposable();
        page = 0;
        articles = new MutableLiveData<>();
        changeInfo = new MutableLiveData<>();
        query = AccountManager.getDaoSession().getBaseArticleDao().queryBuilder().orderDesc(BaseArticleDao.Properties.seenAt);
    }

    public void refresh() {
        DebugLog.debug(SeenViewModel.class.getSimpleName(), "refreshData!");
        // With page 0 the read starts at row 0, wherever loadMore had reached before.
        page = 0;
        Observable.create((ObservableEmitter<List<BaseArticle>> emitter) -> {
            emitter.onNext(query.offset(page * 10).limit(10).build().list());
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BaseArticle>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull List<BaseArticle> baseArticles) {
                        handleRefresh(baseArticles);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleRefresh(List<BaseArticle> result) {
                        articles.setValue(result);
                        // Ten rows sets code 100 and page goes from 0 to 1, so loadMore next reads
                        // from offset 10; fewer than ten sets code 11 and page stays 0.
                        if (result.size() < 10) {
                            //没有更多数据
                            changeInfo.setValue(new DataChangeInfo(11, ""));
                        } else {
                            //还有数据
                            changeInfo.setValue(new DataChangeInfo(100, ""));
                            ++page;
                        }
                    }
                });
    }

    public void loadMore() {
        Observable.create((ObservableEmitter<List<BaseArticle>> emitter) -> {
            // Uses page as refresh or the last loadMore left it: after two full pages page is 2
            // and the read starts at row 20.
            emitter.onNext(query.offset(page * 10).limit(10).build().list());
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BaseArticle>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull List<BaseArticle> baseArticles) {
                        handleMore(baseArticles);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleMore(List<BaseArticle> result) {
                        List<BaseArticle> data = articles.getValue();
                        // New rows go into the list already held, which is set again so observers
                        // show them; the changeInfo code 10 or 11 follows.
                        data.addAll(result);
                        articles.setValue(data);
                        // A short or empty read posts code 11 and keeps page, so another loadMore
                        // reads the same offset again.
                        if (result.size() < 10) {
                            //没有更多数据
                            changeInfo.setValue(new DataChangeInfo(11, ""));
                        } else {
                            //还有数据
                            changeInfo.setValue(new DataChangeInfo(10, ""));
                            ++page;
                        }
                    }
                });
    }

    public LiveData<List<BaseArticle>> getArticles() {
        return articles;
    }

    public LiveData<DataChangeInfo> getChangeInfo() {
        return changeInfo;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing the pending reads keeps their results from being delivered once the view model
        // is cleared.
        disposables.clear();
    }
}
