/*
 * Static helpers for the binding classes: Glide image loads, the banner pager and handing a
 * comment chain to FloorView. Each image load first checks the view's context and skips a
 * destroyed activity. Thumbnails also obey the Wi-Fi-only image setting. Banner pages come from
 * the private BannerAdapter, which inflates one bound page per banner and sends its tap to
 * CommonUtils.dispatchWebPage.
 */
package com.briberix.future.view.widget;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briberix.future.R;
import com.briberix.future.common.CommonUtils;
import com.briberix.future.common.NetworkUtils;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.databinding.MineBannerImageBinding;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.CommentData;
import com.briberix.future.model.MenuBannerItem;
import com.briberix.future.model.WebToNativePageData;
import com.briberix.future.view.activity.BaseActivity;
import com.briberix.future.view.widget.autoscrollpagerview.AutoScrollViewPager;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

/**
 * Image helpers the binding classes call.
 */
public class ImageLoader {

    /**
     * Loads the image at url into the view; a null or empty url clears it.
     */
    public static void loadImage(ImageView view, String url) {
        // Returning here leaves the view showing whatever it had before.
        if (!canLoad(view)) {
            return;
        }
        Glide.with(view).load(url).into(view);
    }

    /**
     * Article list thumbnails: with "images on Wi-Fi only" set, they are not fetched over other
     * networks.
     */
    public static void loadThumbnail(ImageView view, String url) {
        if (!canLoad(view)) {
            return;
        }
        // The network type must equal "wifi" exactly. With the setting on and any other type, the
        // thumbnail is not fetched.
        if (AccountManager.isWifiImgEnabled() && !"wifi".equals(NetworkUtils.getNetworkType())) {
            // Clearing drops any image Glide loaded into this view earlier, so the view shows no
            // image rather than a stale one.
            Glide.with(view).clear(view);
            return;
        }
        Glide.with(view).load(url).into(view);
    }

    /**
     * One page (item_mine_banner_image) per banner, turning on a timer; a banner's tap opens its
     * target.
     */
    public static void setBanners(AutoScrollViewPager pager, List<MenuBannerItem> banners) {
        // A new adapter replaces the pages on every call. startAutoScroll then restarts the timer,
        // which only runs while the pager is attached and has more than one page.
        pager.setAdapter(new BannerAdapter(banners));
        pager.startAutoScroll();
    }

    public static void bindFloorView(FloorView floorView, List<String> floorIds,
                                     Map<String, CommentData.CommentBean> commentMap,
                                     BaseActivity activity, BaseArticle article) {
        // The floor ids are the reply's chain, and FloorView skips the last id. For example, ids
        // [a, b, c] give cards for a and b.
        floorView.setFloors(floorIds, commentMap, activity, article);
    }

    /** Glide refuses loads for a destroyed activity. */
    private static boolean canLoad(ImageView view) {
        Context context = view.getContext();
        // A context that is not an Activity, such as the application context, always passes this
        // check.
        return !(context instanceof Activity && ((Activity) context).isDestroyed());
    }

    private static class BannerAdapter extends PagerAdapter {
        private final List<MenuBannerItem> banners;

        BannerAdapter(List<MenuBannerItem> banners) {
            this.banners = banners;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages, so the pager shows nothing.
            return banners == null ? 0 : banners.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The key object returned by instantiateItem is the page's root view itself, so the
            // comparison is by identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MineBannerImageBinding binding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()),
                    R.layout.item_mine_banner_image, container, false);
            MenuBannerItem banner = banners.get(position);
            binding.setBanner(banner);
            binding.executePendingBindings();
            binding.getRoot().setOnClickListener(v -> {
                // Taps only act when the page's context is a BaseActivity; under any other context
                // they do nothing.
                if (v.getContext() instanceof BaseActivity) {
                    CommonUtils.dispatchWebPage((BaseActivity) v.getContext(), new WebToNativePageData(banner.to_code, banner.to_data));
                }
            });
            // The page must be added to the container before it is returned, because ViewPager
            // does not add it.
            container.addView(binding.getRoot());
            return binding.getRoot();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the root view added in instantiateItem.
            container.removeView((View) object);
        }
    }
}
