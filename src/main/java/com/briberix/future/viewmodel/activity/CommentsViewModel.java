/*
 * Loads an article's comments page by page and shares them through LiveData. loadFirstPage resets
 * the page counter and replaces the held data; loadNextPage appends to it. After each answer, the
 * paging code goes into the info live data. like sends a request and, on success, changes the
 * CommentBean in place and sets the same CommentData again so observers redraw. setArticleId must
 * be called before any load, because each request uses the stored id.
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
import com.briberix.future.model.CommentData;
import com.briberix.future.model.DataChangeInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Comments of one article, paged by the server; shared by the article screen's fragments. The
 * comments live data holds every page loaded so far; the info live data carries a paging code
 * after each request (0 / 10 more to come, 11 no more, -1 / -10 failed).
 */
public class CommentsViewModel extends AndroidViewModel {
    /**
     * A page with fewer new comments than this is the last one.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Holds every request started here, so onCleared can dispose all of them at once.
     */
    private final CompositeDisposable disposables;
    private String articleId;
    /**
     * Holds the number of the next page to request. It starts at 1 and grows only after a full
     * page.
     */
    private int page;
    private MutableLiveData<CommentData> comments;
    private MutableLiveData<DataChangeInfo> info;

    public CommentsViewModel(@NonNull Application application) {
        super(application);
        disposables = new CompositeDisposable();
        page = 1;
        comments = new MutableLiveData<>();
        info = new MutableLiveData<>();
    }

    /**
     * Returns this so the call can be chained.
     */
    public CommentsViewModel setArticleId(String articleId) {
        this.articleId = articleId;
        return this;
    }

    public void loadFirstPage() {
        // Resetting the counter before loading makes a refresh start again from page 1.
        page = 1;
        loadPage(true);
    }

    /**
     * Adds the next page's new comments (and the comments they quote) to the data held so far.
     */
    public void loadNextPage() {
        // The current counter is used unchanged. After a short page it was not advanced, so a
        // further call asks for the same page again.
        loadPage(false);
    }

    private void loadPage(boolean first) {
        ApiClient.getService().getCommentList(articleId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<CommentData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseEntity<CommentData> result) {
                        // A failure never touches the held comments. For example, a failed next
                        // page gives code -10 and keeps the earlier pages.
                        if (!result.isSuccess() || result.getData() == null) {
                            info.setValue(new DataChangeInfo(first ? -1 : -10, result.getInfo()));
                            return;
                        }
                        CommentData next = normalize(result.getData());
                        // A first load ignores the held data, so the new page replaces it instead
                        // of being appended.
                        CommentData data = first ? null : comments.getValue();
                        if (data == null) {
                            data = next;
                        } else {
                            // Only the new comments and the map are merged. The hotList of later
                            // pages is not kept.
                            data.newList.addAll(next.newList);
                            data.commentMap.putAll(next.commentMap);
                        }
                        comments.setValue(data);
                        // With PAGE_SIZE 10, a page of 7 new comments gives code 11 and leaves
                        // page as it is. A page of 10 advances page and gives code 0 for a first
                        // load or 10 for a next page.
                        if (next.newList.size() < PAGE_SIZE) {
                            info.setValue(new DataChangeInfo(11, result.getInfo()));
                        } else {
                            ++page;
                            info.setValue(new DataChangeInfo(first ? 0 : 10, result.getInfo()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.error("ApiError", e.getMessage());
                        // A network error uses the same codes as a refused answer: -1 for a first
                        // load and -10 for a next page.
                        info.setValue(new DataChangeInfo(first ? -1 : -10, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A comment is liked once; when the server accepts, the comment shows the new count.
     */
    public void like(CommentData.CommentBean comment) {
        // Any non-zero isLike counts as already liked, so no request is sent.
        if (comment.isLike != 0) {
            return;
        }
        ApiClient.getService().likeComment(comment.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseEntity result) {
                        if (result.isSuccess()) {
                            // The CommentBean is changed in place, so every view bound to this
                            // object, including FloorView cards, sees the new state.
                            comment.isLike = 1;
                            comment.likeNum++;
                            // Setting the same object again notifies observers even though the
                            // reference has not changed.
                            comments.setValue(comments.getValue());
                        } else {
                            DebugLog.error("ApiError", "like failed: " + result.getInfo());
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
     * Missing lists and map become empty ones, so pages can be added to them.
     */
    private static CommentData normalize(CommentData data) {
        // The answer object itself is filled in and returned, so the first page's lists become the
        // ones later pages are appended to.
        if (data.hotList == null) data.hotList = new ArrayList<>();
        if (data.newList == null) data.newList = new ArrayList<>();
        if (data.commentMap == null) data.commentMap = new HashMap<>();
        return data;
    }

    public LiveData<CommentData> getCommentsLiveData() {
        return comments;
    }

    public LiveData<DataChangeInfo> getInfoLiveData() {
        return info;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing the requests stops answers from being written after the ViewModel is gone.
        disposables.clear();
    }
}
