/*
 * Pages through article search results for one keyword and publishes the loaded list in articles
 * and a status code in changeInfo. search starts over at page 1 and replaces the list.
 * loadMoreData asks for the page held in page and appends to the list search built, so search must
 * have delivered a result first. Both send the request on an io thread and handle the reply on the
 * main thread, where the LiveData values are set, and page moves forward only after a full page
 * arrives. Each subscription goes into disposables, which onCleared clears.
 */
package com.briberix.future.viewmodel.activity;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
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

import java.util.List;

public class SearchResultViewModel extends AndroidViewModel {
    private static final String TAG = SearchResultViewModel.class.getSimpleName();
    /**
     * Page length the server is expected to return; a reply shorter than this is read as the last
     * page.
     */
    private final int pageSize;
    private final CompositeDisposable disposables;
    /**
     * Number of the next page to request; search resets it to 1 and each full page advances it.
     */
    private int page;
    /**
     * Set through setKeyword before search or loadMoreData, which both send it unchanged.
     */
    private String keyword;
    private MutableLiveData<List<BaseArticle>> articles;
    private MutableLiveData<DataChangeInfo> changeInfo;

    public SearchResultViewModel(@NonNull Application application) {
        super(application);
        pageSize = 10;
        disposables = new CompositeDisposable();
        page = 1;
        articles = new MutableLiveData<>();
        changeInfo = new MutableLiveData<>();
    }

    public void search() {
        DebugLog.debug(TAG, "search------>" + keyword);
        // Resetting before the request makes a new search start from the first page even after
        // earlier loadMoreData calls.
        page = 1;
        ApiClient.getService().searchArticles(keyword, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<ArticleData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseEntity<ArticleData> entity) {
                        handleResult(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.error("ApiError", e.getMessage());
                        // Code -1 marks a failed first search; the list in articles is left as it
                        // was.
                        changeInfo.setValue(new DataChangeInfo(-1, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                        Log.d("Api", "ok");
                    }

                    public void handleResult(BaseEntity<ArticleData> result) {
                        List<BaseArticle> serverData = result.getData().getArticleList();
                        // An empty first page sets code 1 and leaves articles unchanged, so the
                        // previous list stays shown.
                        if (serverData.size() == 0) {
                            changeInfo.setValue(new DataChangeInfo(1, result.getInfo()));
                        } else {
                            articles.setValue(result.getData().getArticleList());
                            // With pageSize 10, a reply of 7 sets code 11 and page stays 1, while
                            // a reply of 10 sets code 0 and page goes from 1 to 2, so loadMoreData
                            // then asks for page 2.
                            if (serverData.size() < pageSize) {
                                //没有更多数据
                                changeInfo.setValue(new DataChangeInfo(11, result.getInfo()));
                            } else {
                                //还有数据
                                changeInfo.setValue(new DataChangeInfo(0, result.getInfo()));
                                ++page;
                            }
                        }

                    }
                });
    }

    public void loadMoreData() {
        DebugLog.debug(TAG, "search loadMoreData------>" + keyword);
        // Sends the current page with no reset, so it relies on search having advanced page past
        // what is already shown.
        ApiClient.getService().searchArticles(keyword, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<ArticleData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseEntity<ArticleData> entity) {
                        handleResult(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.error("ApiError", e.getMessage());
                        // Code -10 marks a failed load-more, kept apart from search's -1; page is
                        // unchanged, so the same page is asked for again next time.
                        changeInfo.setValue(new DataChangeInfo(-10, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                        Log.d("Api", "ok");
                    }

                    public void handleResult(BaseEntity<ArticleData> result) {
                        // New items are added to the list already held in articles, which is
                        // then set again so observers show them, before the changeInfo code 10 or 11.
                        List<BaseArticle> data = articles.getValue();
                        List<BaseArticle> serverData = result.getData().getArticleList();
                        data.addAll(serverData);
                        articles.setValue(data);
                        // A short reply, including an empty one, posts code 11 without advancing
                        // page; a full one moves page forward before code 10 is posted.
                        if (serverData.size() < pageSize) {
                            //没有更多数据
                            changeInfo.setValue(new DataChangeInfo(11, result.getInfo()));
                        } else {
                            //还有数据
                            ++page;
                            changeInfo.setValue(new DataChangeInfo(10, result.getInfo()));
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

    /**
     * Returns this, so the keyword can be set and search called in one chain.
     */
    public SearchResultViewModel setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing the pending requests keeps their replies from being delivered once the view
        // model is cleared.
        disposables.clear();
    }
}
