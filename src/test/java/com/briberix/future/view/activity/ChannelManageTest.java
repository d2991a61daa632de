/*
 * Drives the channel editing screen, CategoryTabEditActivity, over a channel table that setUp
 * fills with five channels. Ids run 1 to 5 and order 0 to 4; the first three are type 1 and the
 * last two type 0. With that data the adapter rows are 0 header, 1 推荐, 2 热点, 3 科技, 4 header, 5 体育,
 * 6 财经. Tests tap and drag rows through their view holders, then read the table back with saved,
 * which lists names by order with a bar before the first type 0 channel.
 */
package com.briberix.future.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.TestSupport;
import com.briberix.future.common.interf.ItemDragHelperCallback;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.db.ChannelEntityDao;
import com.briberix.future.view.widget.CategoryChannel.ChannelItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: channel management, saved in the channel table. Adapter rows: header, selected, header, others. */
@RunWith(RobolectricTestRunner.class)
public class ChannelManageTest {
    private ChannelEntityDao dao;

    @Before
    public void setUp() {
        dao = AccountManager.getDaoSession().getChannelEntityDao();
        String[] names = {"推荐", "热点", "科技", "体育", "财经"};
        for (int i = 0; i < names.length; i++) {
            // Type 1 for the first three, the selected group; order equals the index i.
            dao.insert(new ChannelItem((long) i + 1, names[i], i < 3 ? 1 : 0, i));
        }
    }

    @Test
    public void channelsAreMovedReorderedSavedAndReadBack() {
        RecyclerView grid = open().findViewById(R.id.category_add_list);
        cell(grid, 5).performClick();                                   // 体育 joins the selected channels
        ((ViewGroup) cell(grid, 0)).getChildAt(2).performClick();       // edit mode
        cell(grid, 1).performClick();                                   // 推荐 leaves them
        // After the two taps the rows are header, 热点, 科技, 体育, header, 推荐, 财经, so positions 1 and 3
        // hold 热点 and 体育.
        new ItemDragHelperCallback().onMove(grid, holder(grid, 1), holder(grid, 3));   // 热点 dragged behind 体育
        assertEquals("科技 体育 热点 | 推荐 财经", saved());

        RecyclerView reopened = open().findViewById(R.id.category_add_list);
        // Reopening reads the saved order back; other channels carry a "+ " prefix, so row 5 reads
        // "+ 推荐".
        assertEquals("科技", name(reopened, 1));
        assertEquals("热点", name(reopened, 3));
        assertEquals("+ 推荐", name(reopened, 5));
    }

    @Test
    public void theLastSelectedChannelCannotBeRemoved() {
        // Leaves 推荐 as the only selected channel, so the rows become header, 推荐, header, 体育, 财经.
        dao.deleteByKey(2L);
        dao.deleteByKey(3L);
        RecyclerView grid = open().findViewById(R.id.category_add_list);
        ((ViewGroup) cell(grid, 0)).getChildAt(2).performClick();
        cell(grid, 1).performClick();
        // In edit mode, a tap on the last selected channel changes nothing.
        assertEquals("推荐 | 体育 财经", saved());
    }

    @Test
    public void tappingAChannelOutsideEditModeJumpsToIt() {
        Activity activity = open();
        cell(activity.findViewById(R.id.category_add_list), 2).performClick();
        // Outside edit mode, row 2 (热点, id 2) ends the screen with RESULT_FIRST_USER and that id.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
        assertEquals(2L, shadowOf(activity).getResultIntent().getLongExtra("id", 0));
        assertTrue(activity.isFinishing());
    }

    private static Activity open() {
        Activity activity = Robolectric.buildActivity(CategoryTabEditActivity.class).setup().get();
        TestSupport.idle();
        return activity;
    }

    /**
     * Idles first so the adapter has laid out the latest change before the holder is looked up.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView grid, int position) {
        TestSupport.idle();
        return grid.findViewHolderForAdapterPosition(position);
    }

    private static ViewGroup cell(RecyclerView grid, int position) {
        return (ViewGroup) holder(grid, position).itemView;
    }

    private static String name(RecyclerView grid, int position) {
        return ((TextView) cell(grid, position).getChildAt(0)).getText().toString();
    }

    private String saved() {
        List<String> names = new ArrayList<>();
        for (ChannelItem item : dao.queryBuilder().orderAsc(ChannelEntityDao.Properties.Order).list()) {
            // Only one bar is added, so the output reads right only when every type 1 channel
            // orders before the type 0 ones.
            if (item.getType() == 0 && !names.contains("|")) {
                names.add("|");
            }
            names.add(item.getName());
        }
        return String.join(" ", names);
    }
}
