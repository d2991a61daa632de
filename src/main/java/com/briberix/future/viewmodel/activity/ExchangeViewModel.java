/*
 * Loads the exchange menus and the cash-out history, page by page, with each request running on
 * the io scheduler and its result delivered on the main thread. The history is rebuilt into a
 * fresh ExchangeHistoryData for every page. Page 1 replaces what was shown, and a later page is
 * appended to it. page records the last page accepted, so loadMoreHistory can ask for the next
 * one. Subscriptions share one CompositeDisposable that onCleared clears.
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
import com.briberix.future.model.DataChangeInfo;
import com.briberix.future.model.ExchangeData;
import com.briberix.future.model.ExchangeHistoryData;
import com.briberix.future.model.ExchangeHistoryItem;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The exchange screen's two tabs: the cash menus, and the cash-out history paged by the server.
 * The history live data holds every page loaded so far; the change info says after each page
 * whether more may follow (10) or not (11), -1 and -10 a failed first or further page.
 */
public class ExchangeViewModel extends AndroidViewModel {
    private static final String TAG = ExchangeViewModel.class.getSimpleName();
    /**
     * This is the size the code compares against. A page with fewer items ends the list with code
     * 11.
     */
    private static final int PAGE_SIZE = 10;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final MutableLiveData<ExchangeData> exchangeLiveData = new MutableLiveData<>();
    private final MutableLiveData<ExchangeHistoryData> historyLiveData = new MutableLiveData<>();
    private final MutableLiveData<DataChangeInfo> dataChangeLiveData = new MutableLiveData<>();
    /**
     * The last history page loaded; server pages start at 1.
     */
    private int page;

    public ExchangeViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<ExchangeData> getExchangeLiveData() {
        return exchangeLiveData;
    }

    public LiveData<ExchangeHistoryData> getHistoryLiveData() {
        return historyLiveData;
    }

    public LiveData<DataChangeInfo> getDataChangeLiveData() {
        return dataChangeLiveData;
    }

    public void loadExchangeData() {
        ApiClient.getService().getExchange()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<ExchangeData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseEntity<ExchangeData> result) {
                        // A success without data is only logged, and exchangeLiveData keeps its
                        // last value.
                        if (result.isSuccess() && result.getData() != null) {
                            exchangeLiveData.setValue(result.getData());
                        } else {
                            DebugLog.error(TAG, "exchange menus: " + result.getInfo());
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
     * Loads the first page again; it replaces the list.
     */
    public void refreshHistory() {
        // page is not reset here. It becomes 1 only when this answer arrives, so a loadMoreHistory
        // issued before then still asks for the old next page.
        loadHistory(1);
    }

    /**
     * Loads the page after the last one loaded; it is added to the list.
     */
    public void loadMoreHistory() {
        // page starts at 0, so a loadMoreHistory before any successful load asks for page 1. That
        // page is then treated as a first page and replaces the list.
        loadHistory(page + 1);
    }

    /**
     * requestedPage is final so the anonymous observer can use it to choose between replacing and
     * appending, and to pick the failure code.
     */
    private void loadHistory(final int requestedPage) {
        ApiClient.getService().getCashList(requestedPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<ExchangeHistoryData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseEntity<ExchangeHistoryData> result) {
                        // A refusal and a success without data take the same failure path as a
                        // transport error.
                        if (!result.isSuccess() || result.getData() == null) {
                            onFailed(result.getInfo());
                            return;
                        }
                        List<ExchangeHistoryItem> pageItems = result.getData().items;
                        // A null item list counts as an empty page: it appends nothing and yields
                        // code 11.
                        if (pageItems == null) {
                            pageItems = new ArrayList<>();
                        }
                        // A new object is posted rather than the one shown, so the shown list is
                        // never changed in place.
                        ExchangeHistoryData data = new ExchangeHistoryData();
                        data.items = new ArrayList<>();
                        ExchangeHistoryData shown = historyLiveData.getValue();
                        // Example: with pages 1 and 2 shown (20 items) and page 3 returning 4
                        // items, data holds 24 items. For page 1 the shown items are dropped.
                        if (requestedPage > 1 && shown != null && shown.items != null) {
                            data.items.addAll(shown.items);
                        }
                        data.items.addAll(pageItems);
                        // page moves only on success, so after a failed loadMoreHistory the next
                        // call asks for the same page again.
                        page = requestedPage;
                        historyLiveData.setValue(data);
                        // Example: a page of 10 items gives code 10 and one of 7 gives 11. A last
                        // page of exactly 10 gives 10, and the next load then returns an empty
                        // page and 11.
                        dataChangeLiveData.setValue(new DataChangeInfo(pageItems.size() < PAGE_SIZE ? 11 : 10,
                                result.getInfo()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.error("ApiError", e.getMessage());
                        onFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void onFailed(String message) {
                        // The code depends on the requested page, not on what is shown: -1 for
                        // page 1 and -10 for later pages. Both page and the list stay unchanged.
                        dataChangeLiveData.setValue(new DataChangeInfo(requestedPage > 1 ? -10 : -1, message));
                    }
                });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes any history or menu request still in flight.
        disposables.clear();
    }
}
