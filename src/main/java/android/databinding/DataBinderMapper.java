/*
 * Maps layout resource ids to their binding classes. getDataBinder compares the id against each
 * known layout and calls the matching binding's bind method with the view and component unchanged.
 * getLayoutId turns a root view's tag string into a layout id through two parallel arrays,
 * LAYOUT_TAGS and LAYOUT_IDS, where the entry at index i of one belongs to the entry at index i of
 * the other. Adding a layout means adding an entry at the same index in both arrays and a branch
 * in getDataBinder; a mismatch makes getLayoutId return the wrong layout.
 */
package android.databinding;

import android.view.View;
import com.briberix.future.R;
import com.briberix.future.databinding.*;

/** Hand-written stand-in for the mapper the 1.3.x annotation processor generates; DataBindingUtil does `new DataBinderMapper()`. */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 19;

    /**
     * Layout ids in the same order as LAYOUT_TAGS. getLayoutId finds the tag's index in
     * LAYOUT_TAGS and returns the id at that index here, so reordering only one array silently
     * pairs tags with the wrong layouts.
     */
    private static final int[] LAYOUT_IDS = {
            R.layout.activity_login,
            R.layout.activity_main,
            R.layout.activity_manage_we_chat_pay,
            R.layout.activity_register,
            R.layout.activity_search,
            R.layout.activity_search_result,
            R.layout.activity_setting,
            R.layout.activity_start,
            R.layout.activity_web,
            R.layout.activity_category_edit,
            R.layout.item_comment_hot_title,
            R.layout.item_comment_in,
            R.layout.item_comment_new_title,
            R.layout.activity_comments,
            R.layout.dialog_common,
            R.layout.dialog_popup_activity,
            R.layout.dialog_update,
            R.layout.activity_exchange_ali_pay,
            R.layout.item_exchange_banner,
            R.layout.activity_exchange,
            R.layout.item_exchange_history,
            R.layout.item_exchange_menu,
            R.layout.item_exchange_option,
            R.layout.activity_exchange_we_chat,
            R.layout.activity_favorite,
            R.layout.fragment_board,
            R.layout.fragment_category_detail,
            R.layout.fragment_exchange,
            R.layout.fragment_exchange_history,
            R.layout.fragment_mine,
            R.layout.fragment_rank_detail,
            R.layout.item_article_one_image,
            R.layout.item_article_three_image,
            R.layout.item_article_video_big_image,
            R.layout.item_article_video_small_image,
            R.layout.item_comment,
            R.layout.item_mine_banner,
            R.layout.item_mine_banner_image,
            R.layout.popup_userinfo,
            R.layout.activity_article_main,
            R.layout.activity_article_detail,
            R.layout.fragment_recommend,
            R.layout.popup_comment,
            R.layout.popup_category,
    };
    /**
     * Each tag is "layout/" plus the layout's resource name plus "_0". For example, index 1 holds
     * "layout/activity_main_0", which pairs with R.layout.activity_main at index 1 of LAYOUT_IDS.
     */
    private static final String[] LAYOUT_TAGS = {
            "layout/activity_login_0",
            "layout/activity_main_0",
            "layout/activity_manage_we_chat_pay_0",
            "layout/activity_register_0",
            "layout/activity_search_0",
            "layout/activity_search_result_0",
            "layout/activity_setting_0",
            "layout/activity_start_0",
            "layout/activity_web_0",
            "layout/activity_category_edit_0",
            "layout/item_comment_hot_title_0",
            "layout/item_comment_in_0",
            "layout/item_comment_new_title_0",
            "layout/activity_comments_0",
            "layout/dialog_common_0",
            "layout/dialog_popup_activity_0",
            "layout/dialog_update_0",
            "layout/activity_exchange_ali_pay_0",
            "layout/item_exchange_banner_0",
            "layout/activity_exchange_0",
            "layout/item_exchange_history_0",
            "layout/item_exchange_menu_0",
            "layout/item_exchange_option_0",
            "layout/activity_exchange_we_chat_0",
            "layout/activity_favorite_0",
            "layout/fragment_board_0",
            "layout/fragment_category_detail_0",
            "layout/fragment_exchange_0",
            "layout/fragment_exchange_history_0",
            "layout/fragment_mine_0",
            "layout/fragment_rank_detail_0",
            "layout/item_article_one_image_0",
            "layout/item_article_three_image_0",
            "layout/item_article_video_big_image_0",
            "layout/item_article_video_small_image_0",
            "layout/item_comment_0",
            "layout/item_mine_banner_0",
            "layout/item_mine_banner_image_0",
            "layout/popup_userinfo_0",
            "layout/activity_article_main_0",
            "layout/activity_article_detail_0",
            "layout/fragment_recommend_0",
            "layout/popup_comment_0",
            "layout/popup_category_0",
    };

    public DataBinderMapper() {
    }

    /**
     * Tests layoutId against each known layout in turn, and the first match decides the binding
     * class. An id that matches none of the branches returns null, so a layout added to the arrays
     * but not here still yields no binding.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_login) {
            return ActivityLoginBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.activity_main) {
            return ActivityMainBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.activity_manage_we_chat_pay) {
            return ActivityManageWeChatPayBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.activity_register) {
            return ActivityRegisterBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.activity_search) {
            return ActivitySearchBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.activity_search_result) {
            return ActivitySearchResultBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.activity_setting) {
            return ActivitySettingBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.activity_start) {
            return ActivityStartBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.activity_web) {
            return ActivityWebBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.activity_category_edit) {
            return CategoryEditBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.item_comment_hot_title) {
            return CommentHotTitleBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.item_comment_in) {
            return CommentItemBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.item_comment_new_title) {
            return CommentNewTitleBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.activity_comments) {
            return CommentsBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.dialog_common) {
            return DialogCommonBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.dialog_popup_activity) {
            return DialogPopupActivityBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.dialog_update) {
            return DialogUpdateBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.activity_exchange_ali_pay) {
            return ExchangeAliPayBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.item_exchange_banner) {
            return ExchangeBannerBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.activity_exchange) {
            return ExchangeBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.item_exchange_history) {
            return ExchangeHistoryBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.item_exchange_menu) {
            return ExchangeMenuBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.item_exchange_option) {
            return ExchangeOptionBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.activity_exchange_we_chat) {
            return ExchangeWeChatBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.activity_favorite) {
            return FavoriteBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.fragment_board) {
            return FragmentBoardBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.fragment_category_detail) {
            return FragmentCategoryDetailBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.fragment_exchange) {
            return FragmentExchangeBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.fragment_exchange_history) {
            return FragmentExchangeHistoryBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.fragment_mine) {
            return FragmentMineBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.fragment_rank_detail) {
            return FragmentRankDetailBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.item_article_one_image) {
            return ItemArticleOneImageBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.item_article_three_image) {
            return ItemArticleThreeImageBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.item_article_video_big_image) {
            return ItemArticleVideoBigImageBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.item_article_video_small_image) {
            return ItemArticleVideoSmallImageBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.item_comment) {
            return ItemCommentBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.item_mine_banner) {
            return MineBannerBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.item_mine_banner_image) {
            return MineBannerImageBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.popup_userinfo) {
            return UserInfoPopupBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.activity_article_main) {
            return ActivityArticleMainBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.activity_article_detail) {
            return ArticleDetailBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.fragment_recommend) {
            return RecommendBinding.bind(view, bindingComponent);
        }
        // Two different layouts share PopupBinding, so a root view from either popup layout is
        // bound by the same class.
        if (layoutId == R.layout.popup_comment || layoutId == R.layout.popup_category) {
            return PopupBinding.bind(view, bindingComponent);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Linear search for an exact, case-sensitive match of the tag. A null tag, or any tag not
     * listed (for example one ending "_1"), returns 0.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Iterates by the tag array's length and indexes LAYOUT_IDS with the same i. This relies
        // on both arrays having the same length and order.
        for (int i = 0; i < LAYOUT_TAGS.length; i++) {
            if (LAYOUT_TAGS[i].equals(tag)) {
                return LAYOUT_IDS[i];
            }
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
