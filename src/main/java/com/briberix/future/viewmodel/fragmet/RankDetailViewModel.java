/*
 * Pages through ranked articles chosen by rankAction and categoryId. The constructor already
 * requests page one. refreshData sets both parameters, cancels pending requests and reloads page
 * one, replacing the list; loadMoreData appends the current page. All three share page, which
 * advances after each applied answer. Status goes out as DataChangeInfo: 100 or -100 for a
 * page-one load, 10 or -10 for an append, and 11 for an empty appended page.
 */
package com.briberix.future.viewmodel.fragmet;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.util.Log;

import com.briberix.future.common.DebugLog;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.datasource.network.response.BaseEntity;
import com.briberix.future.model.ArticleData;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.DataChangeInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RankDetailViewModel extends AndroidViewModel {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String categoryId;
    private String rankAction;
    /**
     * Next page to request; 2 after any page-one load succeeds.
     */
    private int page = 1;
    private MutableLiveData<DataChangeInfo> infoLiveData;
    /**
     * Replaced by each page-one answer and grown in place by loadMoreData.
     */
    private MutableLiveData<List<BaseArticle>> articlesLiveData;
    public ObservableField<List<BaseArticle>> articles = new ObservableField<>();
    private static final MutableLiveData emptyData = new MutableLiveData<>();

    /**
     * Only stores the parameters: no request, and page is not reset, so a following loadMoreData
     * continues from the current page with the new values.
     */
    public RankDetailViewModel setRankParams(String categoryId, String rankAction) {
        this.categoryId = categoryId;
        this.rankAction = rankAction;
        return this;
    }

    public RankDetailViewModel(@NonNull Application application) {
        super(application);

        emptyData.setValue(null);
        infoLiveData = new MutableLiveData<>();
        articlesLiveData = new MutableLiveData<>();

        // categoryId and rankAction are still unset when the constructor runs, so this first request
        // goes out with null values; refreshData, which the fragment calls, drops it and asks
        // with real ones.
        ApiClient.getService().getRankList(rankAction, categoryId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<ArticleData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                    @Override
                    public void onNext(BaseEntity<ArticleData> entity) {
                        handleEntity(entity);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A failure of the constructor's request reports -100, as refreshData
                        // does.
                        infoLiveData.setValue(new DataChangeInfo(-100, e.getMessage()));
                        DebugLog.error("ApiError", e.getMessage());
                    }
                    @Override
                    public void onComplete() {
                        Log.d("Api", "ok");
                    }
                    public void handleEntity(BaseEntity<ArticleData> entity) {
                        // Code 100 is sent before the list, so its observer runs first.
                        infoLiveData.setValue(new DataChangeInfo(100, entity.getInfo()));
                        articlesLiveData.setValue(entity.getData().getArticleList());
                        page++;
                    }
                });
    }
    /**
     * Call with the real parameters; the fields are overwritten before the request reads them.
     */
    public void refreshData(String categoryId, String rankAction) {
        DebugLog.debug(RankDetailViewModel.class.getSimpleName(), "refreshData!");
        this.categoryId = categoryId;
        this.rankAction = rankAction;
        // A refresh restarts at page 1 and replaces the whole list; answers still due are dropped.
        disposables.clear();
        // Reset before the request, which reads it right away.
        page = 1;
        ApiClient.getService().getRankList(this.rankAction, this.categoryId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<ArticleData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseEntity<ArticleData> entity) {
                        handleEntity(entity);
                    }


                    @Override
                    public void onError(Throwable e) {
                        DebugLog.error("ApiError", e.getMessage());
                        infoLiveData.setValue(new DataChangeInfo(-100, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                        Log.d("Api", "ok");
                    }

                    public void handleEntity(BaseEntity<ArticleData> entity) {
                        infoLiveData.setValue(new DataChangeInfo(100, entity.getInfo()));
                        // The response list itself becomes the held list; loadMoreData later
                        // extends this same object.
                        articlesLiveData.setValue(entity.getData().getArticleList());
                        page++;
                    }
                });
    }
    public void loadMoreData() {
        DebugLog.debug(RankDetailViewModel.class.getSimpleName(), "loadMoreData!");

        // page advances only after a non-empty answer, so a failed or empty page is asked for
        // again on the next call.
        ApiClient.getService().getRankList(rankAction, categoryId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<ArticleData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                    @Override
                    public void onNext(BaseEntity<ArticleData> entity) {
                        handleEntity(entity);
                    }
                    @Override
                    public void onError(Throwable e) {
                        DebugLog.error("ApiError", e.getMessage());
                        // A failed append leaves the list and page unchanged.
                        infoLiveData.setValue(new DataChangeInfo(-10, e.getMessage()));
                    }
                    @Override
                    public void onComplete() {
                        Log.d("Api", "ok");
                    }
                    public void handleEntity(BaseEntity<ArticleData> entity) {
                        // The current list is extended in place and set again so observers see the
                        // new page; with no list yet the page starts one.
                        List<BaseArticle> currentList = articlesLiveData.getValue() == null ? new ArrayList<>() : articlesLiveData.getValue();
                        List<BaseArticle> articleList = entity.getData().getArticleList();

                        // An empty page sends 11 and republishes nothing.
                        if (articleList.size() == 0) {
                            infoLiveData.setValue(new DataChangeInfo(11, entity.getInfo()));
                        } else {
                            // With 20 items held and page 3 bringing 20 more, the list grows to 40
                            // and page becomes 4.
                            currentList.addAll(articleList);
                            articlesLiveData.setValue(currentList);
                            page++;
                            // Code 10 follows the list here, the reverse of the page-one order.
                            infoLiveData.setValue(new DataChangeInfo(10, entity.getInfo()));
                        }
                    }
                });
    }
    public MutableLiveData<List<BaseArticle>> getArticlesLiveData() {
        return articlesLiveData;
    }
    /**
     * Status is exposed as read-only LiveData, while the article holder is handed out mutable.
     */
    public LiveData<DataChangeInfo> getInfoLiveData() {
        return infoLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Also drops the constructor's request if it is still pending.
        disposables.clear();
    }
}
