/*
 * Pages through the user's favorite articles and removes favorites, running each request on the io
 * scheduler and posting results on the main thread. page holds the page the next load will ask
 * for. loadFavorites resets it to 1, and only a full page advances it. Each answer builds a new
 * list, starting from what was shown (except on the first page) and adding the new articles. A
 * DataChangeInfo then tells the screen how the load ended. Subscriptions share one
 * CompositeDisposable that onCleared clears.
 */
package com.briberix.future.viewmodel.activity;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.briberix.future.common.DebugLog;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.datasource.network.response.BaseEntity;
import com.briberix.future.model.ArticleData;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.DataChangeInfo;
import com.briberix.future.model.FavoriteResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favorite articles, paged by the server from page 1. dataChangeInfo carries 0 (more
 * pages) or 11 (last page) after the first page, 10 or 11 after another page, -1 / -10 when the
 * first / another page failed and -100 when the server refused the list. favoriteResult carries
 * the answer to an unfavorite.
 */
public class FavoriteViewModel extends AndroidViewModel {
    private static final String TAG = FavoriteViewModel.class.getSimpleName();
    /**
     * A page with fewer items than this is taken as the last one: it posts code 11 and does not
     * advance page.
     */
    private static final int PAGE_SIZE = 10;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final MutableLiveData<List<BaseArticle>> articles = new MutableLiveData<>();
    private final MutableLiveData<DataChangeInfo> dataChangeInfo = new MutableLiveData<>();
    private final MutableLiveData<FavoriteResult> favoriteResult = new MutableLiveData<>();
    /**
     * This is the page the next request asks for, not the last one loaded.
     */
    private int page = 1;

    public FavoriteViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Loads the first page again and replaces the list.
     */
    public void loadFavorites() {
        page = 1;
        // first set to true makes the answer replace the list and selects the first-page codes 0,
        // -1 and -100.
        load(true);
    }

    /**
     * Loads the page after the last full one and adds it to the list.
     */
    public void loadMore() {
        // Uses page as the last answer left it. Two loadMore calls made before an answer arrives
        // ask for the same page.
        load(false);
    }

    /**
     * first is captured by the observer; it decides between replacing and appending and picks the
     * result codes.
     */
    private void load(boolean first) {
        ApiClient.getService().getFavoriteList(page)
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
                        DebugLog.error(TAG, "getFavoriteList: " + e.getMessage());
                        // A transport error leaves both the list and page unchanged.
                        dataChangeInfo.setValue(new DataChangeInfo(first ? -1 : -10, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleResult(BaseEntity<ArticleData> entity) {
                        // A refusal posts -100 on the first page. On a later page it posts -10,
                        // the same code as a transport error.
                        if (!entity.isSuccess() || entity.getData() == null) {
                            dataChangeInfo.setValue(new DataChangeInfo(first ? -100 : -10, entity.getInfo()));
                            return;
                        }
                        List<BaseArticle> serverData = entity.getData().getArticleList();
                        // A null article list counts as an empty page, which ends the list with
                        // code 11.
                        if (serverData == null) {
                            serverData = new ArrayList<>();
                        }
                        List<BaseArticle> data = new ArrayList<>();
                        // Example: with 20 articles shown, a later page of 10 gives a 30-item
                        // list. On the first page the shown articles are dropped.
                        if (!first && articles.getValue() != null) {
                            data.addAll(articles.getValue());
                        }
                        data.addAll(serverData);
                        articles.setValue(data);
                        // Example: 10 articles move page from 2 to 3 and post 10 (or 0 on the
                        // first page). 6 articles post 11 and leave page at 2.
                        if (serverData.size() < PAGE_SIZE) {
                            dataChangeInfo.setValue(new DataChangeInfo(11, entity.getInfo()));
                        } else {
                            ++page;
                            dataChangeInfo.setValue(new DataChangeInfo(first ? 0 : 10, entity.getInfo()));
                        }
                    }
                });
    }

    /**
     * Toggles the favorite of an article the list shows, so it ends up unfavorited; the answer goes
     * to favoriteResult.
     */
    public void unfavorite(String articleId) {
        // The articles list is left as it is here; favoriteResult is the only place the answer is
        // reported.
        ApiClient.getService().favoriteArticle(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<FavoriteResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseEntity<FavoriteResult> entity) {
                        // A refusal or an answer without data posts nothing, and a transport error
                        // is only logged.
                        if (entity.isSuccess() && entity.getData() != null) {
                            FavoriteResult result = entity.getData();
                            // When the answer does not name the article, the requested id is
                            // filled in, so the posted result names the article that was asked
                            // for.
                            if (result.articleId == null) {
                                result.articleId = articleId;
                            }
                            favoriteResult.setValue(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.error(TAG, "favoriteArticle: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public LiveData<List<BaseArticle>> getArticles() {
        return articles;
    }

    public LiveData<DataChangeInfo> getDataChangeInfo() {
        return dataChangeInfo;
    }

    public LiveData<FavoriteResult> getFavoriteResult() {
        return favoriteResult;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes any list or unfavorite request still in flight.
        disposables.clear();
    }
}
