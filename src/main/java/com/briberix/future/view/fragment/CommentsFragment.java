/*
 * Shows the comments for one article in a load-more list with pull-refresh turned off, plus a
 * button for posting a new comment. The article comes from the arguments. setupView connects an
 * activity-scoped CommentsViewModel to the list adapter and to the paging change codes, then loads
 * the first page. Posting needs a logged-in account: a user who is not logged in is sent to the
 * login route, otherwise a CommentDialogFragment opens as a child fragment. Its onCommentSent
 * callback reloads the first page, so the new comment shows.
 */
package com.briberix.future.view.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.briberix.future.R;
import com.briberix.future.databinding.CommentsBinding;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.CommentData;
import com.briberix.future.model.DataChangeInfo;
import com.briberix.future.view.activity.BaseActivity;
import com.briberix.future.view.widget.CommentBindingAdapter;
import com.briberix.future.viewmodel.activity.CommentsViewModel;

public class CommentsFragment extends BaseFragment implements View.OnClickListener, CommentDialogFragment.CommentListener {

    private CommentsBinding binding;
    private BaseArticle article;
    private CommentBindingAdapter adapter;
    private LinearLayoutManager layoutManager;
    private CommentsViewModel viewModel;

    private CommentDialogFragment commentDialog;

    /**
     * The article is stored under "article_info", the key setupView reads.
     */
    public static CommentsFragment newInstance(BaseArticle article) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putParcelable("article_info", article);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_comments, container, false);
        // setupView runs inside onCreateView, so the binding must be inflated first. The observers
        // it registers use the fragment itself as lifecycle owner.
        setupView();
        return binding.getRoot();
    }

    private void setupView() {
        Bundle args = getArguments();
        if (args != null) {
            article = args.getParcelable("article_info");
        }
        // Comments view model is shared through the activity; setArticleId's return value replaces
        // the field.
        viewModel = ViewModelProviders.of(getActivity()).get(CommentsViewModel.class);
        // setArticleId must come before loadFirstPage, so the load uses this article's id.
        viewModel = viewModel.setArticleId(article.id);
        viewModel.getCommentsLiveData().observe(this, data -> showComments(data));
        viewModel.getInfoLiveData().observe(this, info -> handleChangeInfo(info));
        // Each time the view is created, the first page is requested again.
        viewModel.loadFirstPage();
        // activity is the host field inherited from BaseFragment. The adapter below casts it to
        // BaseActivity.
        layoutManager = new LinearLayoutManager(activity);
        binding.commentsXrv.setEmptyView(binding.emptyLayout);
        binding.commentsXrv.setLayoutManager(layoutManager);
        // Pull-to-refresh is turned off, so the empty onRefresh in the loading listener is not
        // reached by the pull gesture. Only load-more reaches the view model.
        binding.commentsXrv.setPullRefreshEnabled(false);
        binding.postCommentTv.setOnClickListener(this);
        adapter = new CommentBindingAdapter((BaseActivity) activity, article);
        binding.commentsXrv.setAdapter(adapter);
        binding.commentsXrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                viewModel.loadNextPage();
            }
        });
    }

    /**
     * Any code other than 0, 10 and 11 is ignored here.
     */
    private void handleChangeInfo(DataChangeInfo info) {
        switch (info.getChangeType()) {
            // Only paging codes are handled: 0 (a reloaded first page with more to come) clears the
            // end mark, 10 ends a page load, 11 also marks the end of the list.
            case 0:
                binding.commentsXrv.setNoMore(false);
                break;
            case 10:
                binding.commentsXrv.loadMoreComplete();
                break;
            case 11:
                binding.commentsXrv.loadMoreComplete();
                binding.commentsXrv.setNoMore(true);
                break;
        }
    }

    private void showComments(CommentData data) {
        adapter.setCommentData(data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_comment_tv:
                // Not logged in: the user is sent to the login route with isNeedLogin set to
                // false, and no dialog opens.
                if (AccountManager.isLoggedIn()) {
                    showCommentDialog();
                } else {
                    ARouter.getInstance().build("/user/login").withBoolean("isNeedLogin", false).navigation();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * A new dialog is built on each click with an empty comment id and hint, so it posts a
     * stand-alone comment with the layout's default hint. isAdded is false on a fresh instance.
     * The dialog goes into the child fragment manager with commitAllowingStateLoss, so a click
     * after the state is saved does not throw.
     */
    private void showCommentDialog() {
        commentDialog = CommentDialogFragment.newInstance(article, "", "");
        commentDialog.setListener(this);
        if (!commentDialog.isAdded()) {
            getChildFragmentManager().beginTransaction().add(commentDialog, "comment_dialog_in_item").commitAllowingStateLoss();
        }
    }

    /**
     * Reloading the first page, and not appending, puts the just-posted comment into the list.
     */
    @Override
    public void onCommentSent() {
        viewModel.loadFirstPage();
    }
}
