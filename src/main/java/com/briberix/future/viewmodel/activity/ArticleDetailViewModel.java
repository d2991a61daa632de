/*
 * Keeps the state of one article screen in three LiveData values: the article, the favorite result
 * and the comment-send result. Each action starts one Retrofit-style RxJava request on the io
 * scheduler and handles its answer on the main thread. On that thread the answer is written into
 * the matching LiveData with setValue. Every subscription goes into one CompositeDisposable, which
 * onCleared empties.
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
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.DataChangeInfo;
import com.briberix.future.model.FavoriteResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Article page data: the article info, the favorite toggle and sending a comment or reply.
 */
public class ArticleDetailViewModel extends AndroidViewModel {
    private static final String TAG = ArticleDetailViewModel.class.getSimpleName();
    /**
     * Holds every request started here, so onCleared can dispose all of them at once.
     */
    private final CompositeDisposable disposables;
    private MutableLiveData<BaseArticle> articleData;
    private MutableLiveData<FavoriteResult> favoriteData;
    private MutableLiveData<DataChangeInfo> commentResult;

    public ArticleDetailViewModel(@NonNull Application application) {
        super(application);
        disposables = new CompositeDisposable();
        articleData = new MutableLiveData<>();
        favoriteData = new MutableLiveData<>();
        commentResult = new MutableLiveData<>();
    }

    public void loadArticle(String articleId) {
        // Results are observed on the main thread, as setValue requires. The new article replaces
        // the previous value.
        ApiClient.getService().getArticleInfo(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<BaseArticle>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added as soon as it is subscribed, so clearing can cancel a request that
                        // is still running.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseEntity<BaseArticle> result) {
                        // A failed answer keeps the article shown so far.
                        if (result.isSuccess() && result.getData() != null) {
                            articleData.setValue(result.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure is only logged. The screen keeps its last article, and
                        // observers are not notified.
                        DebugLog.error("ApiError", e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The server flips the favorite state and answers with the new one.
     */
    public void toggleFavorite(String articleId) {
        // Each call sends one request. Two quick taps flip the state twice, and favoriteData ends
        // with the last answer that arrives.
        ApiClient.getService().favoriteArticle(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<FavoriteResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseEntity<FavoriteResult> result) {
                        // A refused toggle leaves favoriteData unchanged, so the screen keeps
                        // showing the previous state.
                        if (result.isSuccess() && result.getData() != null) {
                            favoriteData.setValue(result.getData());
                        } else {
                            DebugLog.error(TAG, "favorite failed: " + result.getInfo());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.error("ApiError", e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * An empty commentId posts a comment on the article, otherwise a reply to that comment. The
     * result comes as code 100 (sent), -1 (refused by the server) or -100 (request failed).
     */
    public void sendComment(String articleId, String commentId, String content) {
        // The same endpoint handles both comments and replies; the empty or non-empty commentId
        // selects which one.
        ApiClient.getService().submitComment(articleId, commentId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseEntity result) {
                        // The server's info text travels with the code, so the screen can show it.
                        // For example, a success gives DataChangeInfo(100, info).
                        commentResult.setValue(new DataChangeInfo(result.isSuccess() ? 100 : -1, result.getInfo()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.error("ApiError", e.getMessage());
                        // The exception message stands in for the server text here; for example, a
                        // failed connection gives code -100 with that message.
                        commentResult.setValue(new DataChangeInfo(-100, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public LiveData<BaseArticle> getArticleData() {
        return articleData;
    }

    public LiveData<FavoriteResult> getFavoriteData() {
        return favoriteData;
    }

    public LiveData<DataChangeInfo> getCommentResultLiveData() {
        // Observers get only the latest result; each send replaces it.
        return commentResult;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing the subscriptions stops callbacks from writing into LiveData after the
        // ViewModel is gone.
        disposables.clear();
    }
}
