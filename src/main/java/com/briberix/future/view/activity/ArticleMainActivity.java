/*
 * Shows one article in a swipeable pager. The article arrives as a parcelable under
 * "article_data", either from the launching intent or from saved state. setupViews then builds the
 * fragment list: the detail page always comes first, and a comments page is added second when
 * comments are enabled. A page-change listener keeps currentFragment in step with the pager and
 * toggles both the inherited swipe-to-close helper and the top-right comment counter. Back presses
 * and clicks routed here both go through handleBack, and share results are forwarded to the Umeng
 * SDK.
 */
package com.briberix.future.view.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briberix.future.R;
import com.briberix.future.databinding.ActivityArticleMainBinding;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.view.fragment.ArticleDetaiFragment;
import com.briberix.future.view.fragment.CommentsFragment;
import com.briberix.future.view.widget.ArticleFragmentPagerAdapter;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/browse/article")
public class ArticleMainActivity extends BaseActivity implements View.OnClickListener {
    private ActivityArticleMainBinding binding;
    private ArticleFragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private BaseArticle article;
    /**
     * The page on screen now. It starts as page 0 and is replaced on every page selection, and
     * handleBack reads it to decide what back does.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_article_main);
        // loadArticle has to run before setupViews, because the fragments and the counter text are
        // built from article.
        loadArticle(savedInstanceState);
        setupViews();
    }


    private void setupViews() {
        binding.toolbar.setNavigationOnClickListener(this);
        binding.commentCountRightTop.setOnClickListener(this);
        fragments = new ArrayList<>();
        fragments.add(ArticleDetaiFragment.newInstance(article));
        // When comment_status is 0 there is only one page, and hiding the counter means no tap can
        // ask for a page 1 that does not exist.
        if (article.getComment_status()==0) {
            binding.commentCountRightTop.setVisibility(View.GONE);
        }else {
            fragments.add(CommentsFragment.newInstance(article));
            // For example, a comment_count of 12 displays "12" followed by the follow-up string
            // resource.
            binding.commentCountRightTop.setText(article.comment_count + getResources().getString(R.string.text_follow_up));
        }
        pagerAdapter = new ArticleFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        // This is set by hand because the pager does not call onPageSelected for the page it shows
        // first.
        currentFragment = fragments.get(0);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentFragment = fragments.get(i);
                // Swipe-to-close is locked on every page after the first, and the counter is
                // hidden there.
                if (i != 0) {
                    swipeHelper.lock();
                    binding.commentCountRightTop.setVisibility(View.GONE);
                } else {
                    // On the detail page the helper is unlocked first, then locked again if the
                    // fragment's volumeChecked flag is set, so that flag overrides the unlock.
                    swipeHelper.unlock();
                    if (currentFragment instanceof ArticleDetaiFragment && ((ArticleDetaiFragment) currentFragment).volumeChecked) {
                        swipeHelper.lock();
                    }
                    binding.commentCountRightTop.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called here, so results reach only UMShareAPI.
        UMShareAPI.get(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * On a fresh start the article comes from the intent extras, and on recreation from the bundle
     * written by onSaveInstanceState under the same key. If neither holds it, article stays null.
     */
    private void loadArticle(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                article = bundle.getParcelable("article_data");
            }
        } else {
            article = savedInstanceState.getParcelable("article_data");
        }
    }

    private void handleBack() {
        // On the detail page the fragment's own onBackPressed decides what happens, while on the
        // comments page back returns to page 0 instead of leaving.
        if (currentFragment instanceof ArticleDetaiFragment) {
            ((ArticleDetaiFragment) currentFragment).onBackPressed();
        } else {
            binding.viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key never finishes the activity directly; it
        // only runs handleBack.
        handleBack();
    }

    /**
     * Lets code outside the activity switch pages. The index must lie within the fragment list,
     * which is only 0 when comments are off.
     */
    public void setCurrentPage(int currentItem) {
        binding.viewPager.setCurrentItem(currentItem);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the key that loadArticle reads back on recreation.
        outState.putParcelable("article_data", article);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_count_right_top:
                // Index 1 is the comments page, and the counter is only visible when that page
                // exists.
                binding.viewPager.setCurrentItem(1);
                break;
            case R.id.left_square:
            case R.id.left_icon:
            // Any other view, including the toolbar navigation icon, behaves like back.
            default:
                handleBack();
                break;
        }
    }
}
