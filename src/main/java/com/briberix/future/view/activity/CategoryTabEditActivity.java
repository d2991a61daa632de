/*
 * Edits the channel tabs in a four-column grid, using ChannelAdapter with an ItemTouchHelper for
 * dragging. The activity serves as the adapter's listener. It reads selected channels (type 1) and
 * unselected ones (type 0) from ChannelEntityDao, both sorted by order, and writes both lists back
 * with fresh order numbers when the adapter reports a change. Tapping a channel returns its id
 * with RESULT_FIRST_USER. Toolbar navigation asks the adapter to save and then returns result code
 * 2. initViews must run before loadChannels, because the adapter is built with touchHelper.
 */
package com.briberix.future.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briberix.future.R;
import com.briberix.future.common.interf.ItemDragHelperCallback;
import com.briberix.future.databinding.CategoryEditBinding;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.db.ChannelEntityDao;
import com.briberix.future.view.widget.CategoryChannel.ChannelAdapter;
import com.briberix.future.view.widget.CategoryChannel.ChannelItem;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/browse/channelmanage")
public class CategoryTabEditActivity extends BaseActivity implements View.OnClickListener, ChannelAdapter.ChannelAdapterListener {
    private CategoryEditBinding binding;
    private GridLayoutManager layoutManager;
    private ChannelAdapter channelAdapter;
    private ItemDragHelperCallback dragCallback;
    private ItemTouchHelper touchHelper;

    /**
     * Assigned in loadChannels. The queries and saveChannels depend on it.
     */
    ChannelEntityDao channelDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_category_edit);
        initViews();
        loadChannels();
    }

    private void initViews() {
        binding.toolbar.setTitle(getTitle());
        binding.toolbar.setNavigationOnClickListener(this);
        // The span lookup below returns 4 for full-row headers, so it relies on this column count.
        layoutManager = new GridLayoutManager(this, 4);
        binding.categoryAddList.setLayoutManager(layoutManager);
        dragCallback = new ItemDragHelperCallback();
        touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(binding.categoryAddList);
        // The lookup reads channelAdapter, which is only created later in setupAdapter, so it
        // works only once the adapter is attached.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = channelAdapter.getItemViewType(position);
                // channel items take one column, headers span the whole row
                return (viewType == ChannelAdapter.TYPE_SELECTED || viewType == ChannelAdapter.TYPE_UNSELECTED)
                        ? 1 : 4;
            }
        });
    }

    public void loadChannels() {
        channelDao = AccountManager.getDaoSession().getChannelEntityDao();
        // Passing this makes the adapter fetch its lists and report saves through the methods of
        // this activity.
        setupAdapter(this);
    }

    public void setupAdapter(@NonNull ChannelAdapter.ChannelAdapterListener listener) {
        channelAdapter = new ChannelAdapter(this, touchHelper, listener);
        binding.categoryAddList.setAdapter(channelAdapter);
    }

    @Override
    public void saveChannels(boolean channelChanged, List<ChannelItem> selectedChannels,
                             List<ChannelItem> unselectedChannels) {
        // When nothing changed, no database write happens.
        if (channelChanged) {
            // Order numbers run on from the selected list into the unselected one. For example,
            // with 3 selected and 2 unselected channels, the selected ones get 0, 1, 2 with type 1
            // and the unselected ones get 3, 4 with type 0. Null entries are skipped and use up no
            // number.
            int position = 0;
            ArrayList<ChannelItem> allChannels = new ArrayList<>();
            for (ChannelItem item : selectedChannels) {
                if (item != null) {
                    item.setType(1);
                    item.setOrder(position);
                    allChannels.add(item);
                    position += 1;
                }
            }
            for (ChannelItem item : unselectedChannels) {
                if (item != null) {
                    item.setType(0);
                    item.setOrder(position);
                    allChannels.add(item);
                    position += 1;
                }
            }
            // All rows are written in one transaction, and rows with an existing key are replaced,
            // so existing channels take their new type and order. Rows in neither list are left as
            // they are.
            channelDao.insertOrReplaceInTx(allChannels);
        }
    }


    @Override
    public List<ChannelItem> getSelectedChannels() {
        return queryChannels(true);
    }


    @Override
    public int getSelectedIndex() {
        // Re-queries the selected channels and returns the index of the last one flagged as
        // selected. It returns 0 when none is flagged; for example, flags at indexes 1 and 3 give
        // 3.
        int selectedIndex = 0;
        List<ChannelItem> list = getSelectedChannels();
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).isSelected()) {
                selectedIndex = j;
            }
        }
        return selectedIndex;

    }

    @Override
    public List<ChannelItem> getUnselectedChannels() {
        return queryChannels(false);
    }

    /**
     * 查询返回指定类型的列表
     */
    private List<ChannelItem> queryChannels(boolean selected) {
        // Both branches filter on type, 1 for selected and 0 for unselected, and sort by Order
        // ascending, which matches the numbering that saveChannels writes. The empty list is
        // always replaced by the query result.
        List<ChannelItem> list = new ArrayList<>();
        if (selected) {
            list = channelDao.queryBuilder()
                    .where(ChannelEntityDao.Properties.Type.eq(1))
                    .orderAsc(ChannelEntityDao.Properties.Order)
                    .build()
                    .list();
        } else {
            list = channelDao.queryBuilder()
                    .where(ChannelEntityDao.Properties.Type.eq(0))
                    .orderAsc(ChannelEntityDao.Properties.Order)
                    .build()
                    .list();
        }
        return list;
    }


    @Override
    public void onItemClick(View view, boolean editing, long id) {
        // The channel id is returned under "id", and the editing flag is ignored.
        Intent i = new Intent();
        i.putExtra("id", id);
        // RESULT_FIRST_USER tells a channel tap apart from result code 2, which the toolbar exit
        // uses.
        setResult(Activity.RESULT_FIRST_USER, i);
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
            default:
                // Changes are saved before leaving, so the adapter can report them through
                // saveChannels while channelDao is still in use.
                channelAdapter.saveChanges();
                setResult(2);
                onBackPressed();
                break;
        }
    }
}
