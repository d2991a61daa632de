/*
 * Checks the data-binding set-up in two steps. First it compares the table of layout ids and
 * binding classes with the binding class files the build placed beside ActivityLoginBinding, so a
 * new or removed binding fails until the table is updated. Then it inflates each listed layout
 * through DataBindingUtil. Each problem it finds goes into one list: an exception, the wrong
 * class, a root that does not lead back to its binding, or a null view field. A single run
 * therefore reports every broken layout at once.
 */
package com.briberix.future.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.briberix.future.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout that has a binding class inflates through DataBindingUtil into that class, with all its views found. */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingsTest {

    /**
     * LinkedHashMap keeps insertion order, so layouts are inflated and faults reported in the
     * order listed here.
     */
    private static Map<Integer, Class<? extends ViewDataBinding>> layouts() {
        Map<Integer, Class<? extends ViewDataBinding>> m = new LinkedHashMap<>();
        m.put(R.layout.activity_article_main, ActivityArticleMainBinding.class);
        m.put(R.layout.activity_login, ActivityLoginBinding.class);
        m.put(R.layout.activity_main, ActivityMainBinding.class);
        m.put(R.layout.activity_manage_we_chat_pay, ActivityManageWeChatPayBinding.class);
        m.put(R.layout.activity_register, ActivityRegisterBinding.class);
        m.put(R.layout.activity_search, ActivitySearchBinding.class);
        m.put(R.layout.activity_search_result, ActivitySearchResultBinding.class);
        m.put(R.layout.activity_setting, ActivitySettingBinding.class);
        m.put(R.layout.activity_start, ActivityStartBinding.class);
        m.put(R.layout.activity_web, ActivityWebBinding.class);
        m.put(R.layout.activity_article_detail, ArticleDetailBinding.class);
        m.put(R.layout.activity_category_edit, CategoryEditBinding.class);
        m.put(R.layout.item_comment_hot_title, CommentHotTitleBinding.class);
        m.put(R.layout.item_comment_in, CommentItemBinding.class);
        m.put(R.layout.item_comment_new_title, CommentNewTitleBinding.class);
        m.put(R.layout.activity_comments, CommentsBinding.class);
        m.put(R.layout.dialog_common, DialogCommonBinding.class);
        m.put(R.layout.dialog_popup_activity, DialogPopupActivityBinding.class);
        m.put(R.layout.dialog_update, DialogUpdateBinding.class);
        m.put(R.layout.activity_exchange_ali_pay, ExchangeAliPayBinding.class);
        m.put(R.layout.item_exchange_banner, ExchangeBannerBinding.class);
        m.put(R.layout.activity_exchange, ExchangeBinding.class);
        m.put(R.layout.item_exchange_history, ExchangeHistoryBinding.class);
        m.put(R.layout.item_exchange_menu, ExchangeMenuBinding.class);
        m.put(R.layout.item_exchange_option, ExchangeOptionBinding.class);
        m.put(R.layout.activity_exchange_we_chat, ExchangeWeChatBinding.class);
        m.put(R.layout.activity_favorite, FavoriteBinding.class);
        m.put(R.layout.fragment_board, FragmentBoardBinding.class);
        m.put(R.layout.fragment_category_detail, FragmentCategoryDetailBinding.class);
        m.put(R.layout.fragment_exchange, FragmentExchangeBinding.class);
        m.put(R.layout.fragment_exchange_history, FragmentExchangeHistoryBinding.class);
        m.put(R.layout.fragment_mine, FragmentMineBinding.class);
        m.put(R.layout.fragment_rank_detail, FragmentRankDetailBinding.class);
        m.put(R.layout.item_article_one_image, ItemArticleOneImageBinding.class);
        m.put(R.layout.item_article_three_image, ItemArticleThreeImageBinding.class);
        m.put(R.layout.item_article_video_big_image, ItemArticleVideoBigImageBinding.class);
        m.put(R.layout.item_article_video_small_image, ItemArticleVideoSmallImageBinding.class);
        m.put(R.layout.item_comment, ItemCommentBinding.class);
        m.put(R.layout.item_mine_banner, MineBannerBinding.class);
        m.put(R.layout.item_mine_banner_image, MineBannerImageBinding.class);
        m.put(R.layout.fragment_recommend, RecommendBinding.class);
        // popup_comment and popup_category both map to PopupBinding, and the name comparison below
        // counts that class once.
        m.put(R.layout.popup_comment, PopupBinding.class);
        m.put(R.layout.popup_category, PopupBinding.class);
        m.put(R.layout.popup_userinfo, UserInfoPopupBinding.class);
        return m;
    }

    @Test
    public void everyBindingLayoutInflatesWithAllItsViews() throws Exception {
        Map<Integer, Class<? extends ViewDataBinding>> layouts = layouts();
        // The table above covers every binding class the build has.
        File dir = new File(ActivityLoginBinding.class.getResource("ActivityLoginBinding.class").toURI()).getParentFile();
        // The binding classes are read as files from the directory holding
        // ActivityLoginBinding.class, which needs them on disk rather than inside a jar, since
        // File accepts only file URIs.
        TreeSet<String> built = new TreeSet<>();
        for (String f : dir.list()) {
            // Names containing '$' are nested classes and are skipped; for example
            // "ActivityLoginBinding.class" loses its six characters of ".class" and becomes
            // "ActivityLoginBinding".
            if (f.endsWith("Binding.class") && !f.contains("$")) {
                built.add(f.substring(0, f.length() - ".class".length()));
            }
        }
        TreeSet<String> listed = new TreeSet<>();
        for (Class<?> c : layouts.values()) {
            listed.add(c.getSimpleName());
        }
        // Sets of simple names are compared, so order and the class listed twice don't matter; a
        // binding class missing from the table, or listed but not built, fails here before any
        // inflation.
        assertEquals(built, listed);

        // Inflating with the app theme lets theme attributes in the layouts resolve. The
        // FrameLayout supplies layout params, while attachToParent false keeps the views out of
        // it, so one parent serves every layout.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout parent = new FrameLayout(context);
        List<String> faults = new ArrayList<>();
        for (Map.Entry<Integer, Class<? extends ViewDataBinding>> e : layouts.entrySet()) {
            String name = context.getResources().getResourceEntryName(e.getKey());
            ViewDataBinding binding;
            // A layout that throws is recorded and skipped, so the remaining layouts are still
            // checked.
            try {
                binding = DataBindingUtil.inflate(inflater, e.getKey(), parent, false);
            } catch (RuntimeException ex) {
                faults.add(name + ": " + ex);
                continue;
            }
            // The class check catches a layout mapped to the wrong binding class in the table.
            if (binding == null || binding.getClass() != e.getValue()) {
                faults.add(name + ": got " + (binding == null ? null : binding.getClass().getSimpleName()));
                continue;
            }
            // getBinding on the root must return this very instance, which shows the binding is
            // attached to its root view.
            if (DataBindingUtil.getBinding(binding.getRoot()) != binding) {
                faults.add(name + ": root does not lead back to its binding");
            }
            // getFields returns public fields, inherited ones included. Every non-static field
            // holding a View or a nested binding must be non-null after inflation; a null one
            // means its view was not found in the layout.
            for (Field f : e.getValue().getFields()) {
                boolean view = View.class.isAssignableFrom(f.getType()) || ViewDataBinding.class.isAssignableFrom(f.getType());
                if (view && !Modifier.isStatic(f.getModifiers()) && f.get(binding) == null) {
                    faults.add(name + ": " + f.getName() + " not found");
                }
            }
        }
        // All faults are joined into the failure message, one per line.
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }
}
