package com.briberix.future.viewmodel.fragmet;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.briberix.future.common.DebugLog;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.db.ChannelEntityDao;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.datasource.network.response.BaseEntity;
import com.briberix.future.model.Category;
import com.briberix.future.view.widget.CategoryChannel.ChannelItem;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories of one feed tab, keyed by the tab type ("article", "weilai", "video"). The
 * article tab's categories are the channels the user manages: once the channel table holds them,
 * its selected channels in their order are the categories; until then the server's list is used
 * and stored there, all selected.
 */
public class TabViewModel extends AndroidViewModel {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private MutableLiveData<List<Category>> categoriesLiveData = new MutableLiveData<>();
    private MutableLiveData<List<Category>> updatedCategoriesLiveData = new MutableLiveData<>();
    private String type;

    public TabViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Must be called before loading: type picks both the request and whether channels are used.
     * Returns this for chaining.
     */
    public TabViewModel init(String type) {
        this.type = type;
        return this;
    }

    public void loadCategories() {
        loadInto(categoriesLiveData);
    }

    /**
     * After the channel manager closed: the categories again, to the updated list.
     */
    public void reloadCategories() {
        // A separate LiveData, so observers of the first list are not triggered by a reload.
        loadInto(updatedCategoriesLiveData);
    }

    private boolean usesChannels() {
        return "article".equals(type);
    }

    private void loadInto(MutableLiveData<List<Category>> target) {
        if (usesChannels()) {
            List<Category> stored = selectedChannels();
            // With no selected channel stored, the server's list is asked for, as on first use.
            if (!stored.isEmpty()) {
                target.setValue(stored);
                return;
            }
        }
        ApiClient.getService().getCategory(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<List<Category>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseEntity<List<Category>> entity) {
                        List<Category> categories = entity.getData();
                        // A refusal is logged and target is left as it was.
                        if (!entity.isSuccess() || categories == null) {
                            DebugLog.error("TabViewModel", "categories: " + entity.getInfo());
                            return;
                        }
                        if (usesChannels()) {
                            // Stored before posting, so the next load can read the channels from
                            // the table.
                            storeChannels(categories);
                        }
                        target.setValue(categories);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.error("TabViewModel", "categories: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private ChannelEntityDao channelDao() {
        return AccountManager.getDaoSession().getChannelEntityDao();
    }

    private List<Category> selectedChannels() {
        List<Category> categories = new ArrayList<>();
        // Type 1 is the value storeChannels writes for every channel it stores.
        for (ChannelItem item : channelDao().queryBuilder()
                .where(ChannelEntityDao.Properties.Type.eq(1))
                .orderAsc(ChannelEntityDao.Properties.Order)
                .build()
                .list()) {
            Category category = new Category();
            // The numeric channel id goes back to a string, as in Category.
            category.id = "" + item.getId();
            category.name = item.getName();
            categories.add(category);
        }
        return categories;
    }

    /**
     * Stores the server's categories as channels, all selected and in the server's order, when the
     * table is still empty; a choice the user already made is kept.
     */
    private void storeChannels(List<Category> categories) {
        // Any row, selected or not, means the user's choice exists and the table is left alone.
        if (channelDao().count() > 0) {
            return;
        }
        List<ChannelItem> items = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            try {
                // i becomes the Order, so ids "12", "x", "7" give channel 12 at 0 and 7 at 2,
                // keeping the server's order.
                items.add(new ChannelItem(Long.valueOf(category.id), category.name, 1, i));
            } catch (NumberFormatException e) {
                // A category whose id is not a number cannot key a channel.
                DebugLog.error("TabViewModel", "channel id: " + category.id);
            }
        }
        // If no id was numeric, nothing is stored and the next load asks the server again.
        channelDao().insertOrReplaceInTx(items);
    }

    public MutableLiveData<List<Category>> getCategoriesLiveData() {
        return categoriesLiveData;
    }

    public MutableLiveData<List<Category>> getUpdatedCategoriesLiveData() {
        return updatedCategoriesLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }
}
