/*
 * Keeps one category's article list, published as pinned articles first and ordinary ones after,
 * plus status events as DataChangeInfo codes. setCategoryId must come first. loadFirstPage fetches
 * the pinned articles, then page one, and replaces the list; loadNextPage merges the current page;
 * loadNewerArticles fetches the pinned articles, then items keyed on the first ordinary one, and
 * prepends them. The three loaders share topArticles, articles and page, and every handler that
 * changes them runs on the main thread. Codes: 100, 10 and 0 on success, -100, -10 and -1 on
 * failure, 1 or 11 for empty answers, and 11 for a short list.
 */
package com.briberix.future.viewmodel.fragmet;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.util.Log;

import com.briberix.future.common.DebugLog;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.datasource.network.response.BaseEntity;
import com.briberix.future.model.ArticleData;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.DataChangeInfo;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CategoryDetailViewModel extends BaseViewModel {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private MutableLiveData<DataChangeInfo> infoLiveData = new MutableLiveData<>();
    private MutableLiveData<List<BaseArticle>> articlesLiveData = new MutableLiveData<>();
    /**
     * Pinned articles, each marked is_top "1"; refilled in place by both loaders that request them
     * and kept at the front of every published list.
     */
    private List<BaseArticle> topArticles = new ArrayList<>();
    /**
     * Ordinary articles: loadFirstPage swaps in the response list, and the other loaders add to
     * it.
     */
    private List<BaseArticle> articles = new ArrayList<>();
    private String categoryId;

    /**
     * Number of the next page to request; starts at 1 and advances only after a page is applied.
     */
    private int page = 1;

    public CategoryDetailViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns this so the call can be chained with a load; each loader reads categoryId when it
     * runs.
     */
    public CategoryDetailViewModel setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    /**
     * The id sent is that of the first ordinary item in the published list, at index
     * topArticles.size(). With 3 pinned articles and 13 items shown, the item at index 3 gives
     * lastId; with no list, or no items beyond the pinned ones, "0" is sent.
     */
    public void loadNewerArticles() {
        String lastId = "0";

        if (articlesLiveData.getValue() != null) {
            if (articlesLiveData.getValue().size() <= topArticles.size()) {
                lastId = "0";
            } else {
                lastId = articlesLiveData.getValue().get(topArticles.size()).id;
            }
        }
        // A final copy is needed inside the anonymous function; it also fixes the id before
        // topArticles is refilled.
        String finalLastId = lastId;
        // The second request is made only once the pinned articles arrive, inside flatMap.
        ApiClient.getService().getTopArticles(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<BaseEntity<List<BaseArticle>>, ObservableSource<BaseEntity<ArticleData>>>() {
                    @Override
                    public ObservableSource<BaseEntity<ArticleData>> apply(BaseEntity<List<BaseArticle>> baseArticleEntity) {
                        return toArticlesRequest(baseArticleEntity);
                    }

                    public ObservableSource<BaseEntity<ArticleData>> toArticlesRequest(BaseEntity<List<BaseArticle>> baseArticleEntity) {
                        // observeOn(mainThread) comes before flatMap, so this refill runs on the
                        // main thread like the other handlers that touch the lists.
                        topArticles.clear();
                        topArticles.addAll(baseArticleEntity.getData());
                        for (BaseArticle article : topArticles) {
                            article.setIs_top("1");
                        }
                        // The inner request runs on io; the observeOn after flatMap brings its
                        // answer back to the main thread.
                        return ApiClient.getService().getArticleDropDown(categoryId, finalLastId).subscribeOn(Schedulers.io());
                    }
                })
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
                        // A failure of either request lands here as code -1, and the list is left
                        // as it was.
                        infoLiveData.setValue(new DataChangeInfo(-1, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                        Log.d("Api", "ok");
                    }

                    public void handleEntity(BaseEntity<ArticleData> entity) {
                        // The response's own list is reused below as the output list.
                        List<BaseArticle> articleList = entity.getData().getArticleList();
                        // Nothing new: code 1 with the server text, and the list is not
                        // republished.
                        if (articleList.size() == 0) {
                            infoLiveData.setValue(new DataChangeInfo(1, entity.getInfo()));
                        } else {
                            // New items go in front of the ordinary articles already held.
                            articles.addAll(0, entity.getData().getArticleList());

                            articleList.clear();
                            articleList.addAll(topArticles);
                            articleList.addAll(articles);

                            // Put the number of added articles into the info text
                            // Every digit run in the server text is replaced by the count of added
                            // items. With 12 items shown and 17 now, "5" is written in.
                            String newInfo = entity.getInfo().replaceAll("\\d+", String.valueOf(articleList.size() - (articlesLiveData.getValue() == null ? 0 : articlesLiveData.getValue().size())));
                            infoLiveData.setValue(new DataChangeInfo(0, newInfo));

                            // Published only after the count above, which reads the previous
                            // list's size; in the other order the count would be zero.
                            articlesLiveData.setValue(articleList);

                            // Sent after code 0, so an observer active at that moment receives
                            // both; the check counts the pinned items too.
                            if (articleList.size() < 10) {
                                infoLiveData.setValue(new DataChangeInfo(11, entity.getInfo()));
                            }
                        }
                    }
                });

    }

    /**
     * Loads the first page together with the pinned articles and replaces the list; call after
     * setCategoryId.
     */
    public void loadFirstPage() {
        // Reset before the request; page is read only when the pinned articles arrive, inside
        // toArticlesRequest.
        page = 1;
        ApiClient.getService().getTopArticles(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<BaseEntity<List<BaseArticle>>, ObservableSource<BaseEntity<ArticleData>>>() {
                    @Override
                    public ObservableSource<BaseEntity<ArticleData>> apply(BaseEntity<List<BaseArticle>> baseArticleEntity) {
                        return toArticlesRequest(baseArticleEntity);
                    }

                    public ObservableSource<BaseEntity<ArticleData>> toArticlesRequest(BaseEntity<List<BaseArticle>> baseArticleEntity) {
                        topArticles.clear();
                        topArticles.addAll(baseArticleEntity.getData());
                        for (BaseArticle article : topArticles) {
                            article.setIs_top("1");
                        }
                        return ApiClient.getService().getArticleList(categoryId, page).subscribeOn(Schedulers.io());
                    }
                })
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
                        // A failure of either request ends here with code -100.
                        infoLiveData.setValue(new DataChangeInfo(-100, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                        Log.d("Api", "ok");
                    }

                    public void handleEntity(BaseEntity<ArticleData> entity) {
                        List<BaseArticle> combined = new ArrayList<>();
                        // articles becomes the response list itself, which the other loaders later
                        // extend in place.
                        articles = entity.getData().getArticleList();
                        // The short-page code 11 goes out before the list and before code 100.
                        if (articles.size() < 10) {
                            infoLiveData.setValue(new DataChangeInfo(11, entity.getInfo()));
                        }

                        // A new list is published, so the held pinned and ordinary lists stay
                        // separate objects.
                        combined.addAll(topArticles);
                        combined.addAll(articles);
                        articlesLiveData.setValue(combined);
                        infoLiveData.setValue(new DataChangeInfo(100, entity.getInfo()));
                        // After the first page, page is 2 for loadNextPage.
                        page++;
                    }
                });
    }

    /**
     * Requests the current page without refreshing the pinned articles; before loadFirstPage has
     * succeeded, this is page 1.
     */
    public void loadNextPage() {
        DebugLog.debug(CategoryDetailViewModel.class.getSimpleName(), "loadMoreData!");

        ApiClient.getService().getArticleList(categoryId, page)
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
                        infoLiveData.setValue(new DataChangeInfo(-10, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                        Log.d("Api", "ok");
                    }

                    public void handleEntity(BaseEntity<ArticleData> entity) {
                        List<BaseArticle> articleList = entity.getData().getArticleList();

                        // An empty page sends 11 and leaves the list and page unchanged.
                        if (articleList.size() == 0) {
                            infoLiveData.setValue(new DataChangeInfo(11, entity.getInfo()));
                        } else {
                            for (BaseArticle article : articleList) {
                                // Pinned items in the page go to the front of topArticles unless
                                // an equal one is already there. Ordinary ones are removed and
                                // added again, so a repeated one moves to the end. Example:
                                // articles [a, b, c] and a page of [b, d] give [a, c, b, d].
                                if (article.isTop()) {
                                    if (!topArticles.contains(article))
                                        topArticles.add(0, article);
                                } else {
                                    articles.remove(article);
                                    articles.add(article);
                                }
                            }

                            // The output is built in the response list: cleared of the page's
                            // items, then gets the top ones, loses anything in the ordinary list
                            // and gets that list appended.
                            articleList.clear();
                            articleList.addAll(topArticles);
                            // An article held in both lists is dropped from the pinned part and
                            // appears only in the ordinary part.
                            articleList.removeAll(articles);
                            articleList.addAll(articles);

                            page++;
                            articlesLiveData.setValue(articleList);
                            // The threshold counts the whole merged list, pinned items included,
                            // not just the new page.
                            if (articleList.size() < 10) {
                                infoLiveData.setValue(new DataChangeInfo(11, entity.getInfo()));
                            } else {
                                infoLiveData.setValue(new DataChangeInfo(10, entity.getInfo()));
                            }
                        }
                    }
                });

    }


    /**
     * Live Data *
     */
    public MutableLiveData<List<BaseArticle>> getArticlesLiveData() {
        return articlesLiveData;
    }

    public MutableLiveData<DataChangeInfo> getInfoLiveData() {
        return infoLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // Disposes requests still running so no handler updates the lists after the ViewModel is
        // cleared.
        disposables.clear();
    }

}
