/*
 * Shows one article as a web page inside a fragment, with a bottom bar for commenting, sharing and
 * favoriting. onCreateView runs setupViews, which reads the article from the arguments, wires the
 * ViewModels and creates and loads the WebView, then setupWebView, which attaches the clients,
 * download listener and script interface to that same WebView, so the two must stay in that order.
 * Page events arrive through the WebViewCallback and WebChromeCallback methods. Messages from page
 * script arrive as local broadcasts, which are received only between onResume and onPause and are
 * routed through handleWebMessage. currentUrl, isPageLoading and needClearHistory are state shared
 * by those callbacks, back navigation and the network-error retry.
 */
package com.briberix.future.view.fragment;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.briberix.future.R;
import com.briberix.future.common.CommonUtils;
import com.briberix.future.common.DebugLog;
import com.briberix.future.common.NetworkUtils;
import com.briberix.future.databinding.ArticleDetailBinding;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.CommentData;
import com.briberix.future.model.FavoriteResult;
import com.briberix.future.view.activity.ArticleMainActivity;
import com.briberix.future.view.activity.BaseActivity;
import com.briberix.future.view.widget.BaseWebChromeClient;
import com.briberix.future.view.widget.CallbackWebViewClient;
import com.briberix.future.view.widget.JsBridge;
import com.briberix.future.view.widget.NormalWebContainer;
import com.briberix.future.view.widget.WebContainer;
import com.briberix.future.viewmodel.activity.ArticleDetailViewModel;
import com.briberix.future.viewmodel.activity.CommentsViewModel;

public class ArticleDetaiFragment extends BaseFragment implements View.OnClickListener, CommentDialogFragment.CommentListener, BaseWebChromeClient.WebChromeCallback, CallbackWebViewClient.WebViewCallback {
    public static final String TAG = ArticleDetaiFragment.class.getSimpleName();
    private ArticleDetailBinding binding;
    /**
     * Starts as the parcel from the arguments and is replaced by each result of loadArticle in
     * onArticleLoaded; its id, url and comment status gate most actions in this class.
     */
    private BaseArticle article;
    /**
     * Built once in setupViews and reused for top-level comments; the isAdded checks keep it from
     * being added twice.
     */
    private CommentDialogFragment commentDialog;
    private ArticleDetailViewModel viewModel;
    /**
     * Stays null until the first article load finishes, so share clicks before then do nothing.
     */
    private ShareDialogFragment shareDialog;
    private WebMessageReceiver webMessageReceiver;
    private CommentsViewModel commentsViewModel;

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPageLoadFailed(int errorCode, String failingUrl) {
        DebugLog.error(TAG, "PageLoadFail code:" + errorCode);
        // Swaps the WebView for the error layout, whose retry button goes through
        // reloadIfConnected.
        webView.setVisibility(View.GONE);
        binding.webNeterrorLayout.setVisibility(View.VISIBLE);
        binding.mProgress.setProgress(0);
    }

    @Override
    public void onVideoFound(String url) {
        // The player setup is posted through the WebView so it runs on the UI thread, whatever
        // thread reports the video.
        webView.post(() -> {
            binding.mPlayer.setVisibility(View.VISIBLE);
            binding.mPlayer.setUp(url, "", 0);
            binding.mPlayer.startVideo();
        });
    }

    @Override
    public void onPageStarted() {
        // Marks that a new page began; the next onUrlChanged consumes this to stop and hide the
        // video player.
        isPageLoading = true;
    }

    @Override
    public void onPageLoaded(String url) {
        DebugLog.error(TAG, "UA:" + webView.getSettings().getUserAgentString());
        binding.mProgress.setProgress(0);
    }

    @Override
    public void onProgressChanged(String url, int newProgress) {
        // At 100 the bar is set back to 0 instead of showing full, the same reset that
        // onPageLoaded and onPageLoadFailed do.
        if (newProgress == 100) binding.mProgress.setProgress(0);
        else binding.mProgress.setProgress(newProgress);
    }

    @Override
    public void onIgnoredEvent(String url, String msg) {
    }

    /**
     * Turns a broadcast into handleWebMessage's arguments; a missing "type" extra becomes 0, which
     * matches no case and falls to CommonUtils.handleWebMessage.
     */
    class WebMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int messageType = intent.getIntExtra("type", 0);
            String message = intent.getStringExtra("message");
            handleWebMessage(messageType, message);
        }
    }

    /**
     * Set once the page asks for a volume check (type 10014) and not cleared in this class.
     */
    public boolean volumeChecked;
    /**
     * Set by onBackPressed when it reloads the article; the next visited-history update clears the
     * WebView history, so back from the reloaded article finishes the activity instead of
     * returning to pages left earlier.
     */
    private boolean needClearHistory;

    private WebView webView;

    public static ArticleDetaiFragment newInstance(BaseArticle article) {

        ArticleDetaiFragment fragment = new ArticleDetaiFragment();

        Bundle bundle = new Bundle();
        // The key "article_data" must match the one setupViews reads back.
        bundle.putParcelable("article_data", article);

        fragment.setArguments(bundle);
        return fragment;
    }

    public void registerMessageReceiver() {
        // A new receiver is made on each call; the field keeps it so unregisterMessageReceiver
        // removes that same instance.
        webMessageReceiver = new WebMessageReceiver();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction(JsBridge.ACTION_FROM_WEB);
        localBroadcastManager.registerReceiver(webMessageReceiver, filter);
    }

    public void unregisterMessageReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(webMessageReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setupViews must run before setupWebView because setupViews is where the WebView is
        // created.
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_article_detail, container, false);
        setupViews();
        setupWebView(savedInstanceState);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        DebugLog.error("lz", "onResume");
        super.onResume();
        // Registered here and unregistered in onPause, so web messages are handled only while the
        // fragment is resumed.
        registerMessageReceiver();
        webView.onResume();
        // Reloads article data on every resume, which refreshes the binding, the article field and
        // the share dialog through onArticleLoaded.
        viewModel.loadArticle(article.id);
    }

    @Override
    public void onPause() {
        DebugLog.error("lz", "onPause");
        unregisterMessageReceiver();
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Destroys the WebView before the view hierarchy goes; setupViews makes a new one if
        // onCreateView runs again.
        webView.destroy();
        super.onDestroyView();
    }

    /**
     * 评论成功后刷新评论列表数量, WebView
     */
    @Override
    public void onCommentSent() {
        viewModel.loadArticle(article.id);
        webView.reload();
        // The comments ViewModel is scoped to the activity, so loading its first page also
        // refreshes the list shown on the comments page.
        commentsViewModel.loadFirstPage();
    }

    private void setupViews() {
        binding.toShare.setOnClickListener(this);
        binding.webNeterrorBtn.setOnClickListener(this);

        Bundle args = getArguments();
        if (args != null) {
            article = args.getParcelable("article_data");

            // A comment_status of 0 closes comments: post_comment stops responding and to_comment
            // is hidden; the same check blocks web message types 10005, 10006 and 10011.
            if (article.getComment_status() == 0) {
                binding.postComment.setClickable(false);
                binding.postComment.setText(getText(R.string.commit_close_text));
                binding.toComment.setVisibility(View.GONE);
            } else {
                binding.postComment.setText(getText(R.string.commit_open_text));
                binding.toComment.setVisibility(View.VISIBLE);
                binding.postComment.setClickable(true);
                binding.toComment.setOnClickListener(this);
                binding.postComment.setOnClickListener(this);
            }
        }
        // Passes empty strings where the reply path in handleWebMessage passes a comment id and a
        // reply prefix.
        commentDialog = CommentDialogFragment.newInstance(article, "", "");
        commentDialog.setListener(this);


        // Scoped to the activity, so this CommentsViewModel is shared with other fragments of that
        // activity, while the ArticleDetailViewModel below is scoped to this fragment.
        commentsViewModel = ViewModelProviders.of(getActivity()).get(CommentsViewModel.class).setArticleId(article.id);
        viewModel = ViewModelProviders.of(this).get(ArticleDetailViewModel.class);
        viewModel.getArticleData().observe(this, this::onArticleLoaded);
        viewModel.getFavoriteData().observe(this, this::updateFavoriteIcon);

        binding.toFavorite.setOnClickListener(this);

        // Which WebView class is used depends on an account setting read each time the view is
        // created.
        if (AccountManager.isErrorWebviewEnabled()) {
            DebugLog.error("lz", "isErrorWebview");
            webView = new NormalWebContainer(activity);
        } else {
            webView = new WebContainer(activity);
        }

        binding.webParent.addView(webView);

        // The suffix is appended to the default user agent string with no separator.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "YouBigFather-Android");

        // The article URL gets the common parameters and then the account's URL suffix;
        // onBackPressed builds the same URL when it returns to the article.
        webView.loadUrl(CommonUtils.appendCommonParams(article.url) + AccountManager.getUrlSuffix());

    }

    private void updateFavoriteIcon(FavoriteResult favoriteResult) {
        // Chooses between the two drawables on each favorite result, including those from
        // toggleFavorite.
        binding.toFavorite.setImageResource(favoriteResult.isFavorited() ? R.drawable.ic_favorited_icon : R.drawable.ic_favorite_icon);
    }

    private void onArticleLoaded(BaseArticle data) {
        // Replaces the article with the loaded one so later id, url and comment checks use fresh
        // data, and builds a share dialog for it.
        binding.setArticle(data);
        this.article = data;
        shareDialog = ShareDialogFragment.newInstance(data);
    }

    /**
     * Last URL reported through onUrlChanged; null until the first report, in which case
     * onBackPressed just finishes the activity.
     */
    private String currentUrl;

    private boolean reloadIfConnected() {
        // Retries the last URL seen rather than the article URL; without a connection it keeps the
        // error layout and shows a toast. Returns whether a reload started.
        if (NetworkUtils.isNetworkConnected()) {
            webView.loadUrl(currentUrl);
            binding.webNeterrorLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            return true;
        } else {
            webView.setVisibility(View.GONE);
            binding.webNeterrorLayout.setVisibility(View.VISIBLE);
            Toast.makeText(activity, R.string.network_exception, Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    @SuppressLint("AddJavascriptInterface")
    private void setupWebView(Bundle savedInstanceState) {
        // doUpdateVisitedHistory runs after the WebView records a history entry, so clearing there
        // removes everything before the reloaded article; the flag is reset first so only one
        // clear happens per back press.
        CallbackWebViewClient webViewClient = new CallbackWebViewClient(activity, this) {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (needClearHistory) {
                    needClearHistory = false;
                    webView.clearHistory();
                }
            }
        };

        BaseWebChromeClient webChromeClient = new BaseWebChromeClient(this) {
            @Override
            public void startFileChooserForLollipop(ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            }

            @Override
            public void startFileChooserForPreVersion(ValueCallback<Uri> valueCallback, String acceptType) {

            }
        };

        // Downloads are handed to whatever activity can browse the URL.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        });

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        webView.getSettings().setAllowFileAccess(true);

        // Page script reaches JsBridge under the name "android"; broadcasts with
        // JsBridge.ACTION_FROM_WEB are picked up by the receiver from registerMessageReceiver.
        webView.addJavascriptInterface(new JsBridge(), "android");

        // Binds the argument article so the bar shows it before the first load returns.
        binding.setArticle(article);
    }

    /**
     * True from onPageStarted until the next onUrlChanged.
     */
    private boolean isPageLoading;

    private void handleWebMessage(int messageType, String message) {
        DebugLog.debug(TAG, "Receive message from web:type---" + messageType + "/message---" + message);
        // Types handled here depend on comment status, login or the host's swipe helper; every
        // other type goes to CommonUtils.handleWebMessage with the activity.
        switch (messageType) {
            case 10005://跳转评论列表
                if (article.getComment_status() == 0) return;
                DebugLog.debug("ArticleDetaiFragment", "Clicked to_comment");
                switchToCommentTab();
                break;
            case 10006://发表评论
                if (article.getComment_status() == 0) return;
                DebugLog.debug("ArticleDetaiFragment", "Clicked post_comment");
                // Same as the post_comment click: the reused dialog is added only if not already
                // added, and without login the login route opens instead.
                if (AccountManager.isLoggedIn()) {
                    if (!commentDialog.isAdded())
                        getChildFragmentManager().beginTransaction()
                                .add(commentDialog, "comment_dialog")
                                .commitAllowingStateLoss();
                } else {
                    ARouter.getInstance().build("/user/login").withBoolean("isNeedLogin", false).navigation();
                }
                break;
            case 10011://回复评论
                if (article.getComment_status() == 0) return;
                if (!AccountManager.isLoggedIn()) {
                    ARouter.getInstance().build("/user/login").withBoolean("isNeedLogin", false).navigation();
                } else {
                    Gson gson = new Gson();
                    // The message is parsed as a JSON comment whose id and nickname feed a fresh
                    // reply dialog; a null result is logged and ignored.
                    CommentData.CommentBean commentBean = gson.fromJson(message, CommentData.CommentBean.class);
                    if (commentBean == null) {
                        DebugLog.error(TAG, "评论异常");
                        return;
                    }
                    CommentDialogFragment dialogFragment = CommentDialogFragment.newInstance(article, commentBean.id, "回复： " + commentBean.nickname);
                    dialogFragment.setListener(this);
                    // Unlike the top-level dialog, a new reply dialog is added each time, with no
                    // isAdded check, under its own tag.
                    getChildFragmentManager().beginTransaction()
                            .add(dialogFragment, "comment_dialog_in")
                            .commitAllowingStateLoss();
                }
                break;
            case 10014://检查音量
                // Marks the check as done and locks the host activity's swipe helper before
                // reading the volume.
                volumeChecked = true;
                ((BaseActivity) activity).swipeHelper.lock();
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Warns when music volume is at most a tenth of the maximum, using integer
                // division: with a maximum of 15 the limit is 1, so volumes 0 and 1 show the
                // toast.
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= maxVolume / 10) {
                    Toast.makeText(activity, "温馨提示：音量过低", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                CommonUtils.handleWebMessage((BaseActivity) activity, messageType, message);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_neterror_btn://网络异常重新加载
                reloadIfConnected();
                break;
            case R.id.post_comment://点击发表评论
                DebugLog.debug("ArticleDetaiFragment", "Clicked post_comment");
                if (AccountManager.isLoggedIn()) {
                    if (!commentDialog.isAdded())
                        getChildFragmentManager().beginTransaction()
                                .add(commentDialog, "comment_dialog")
                                .commitAllowingStateLoss();
                } else {
                    ARouter.getInstance().build("/user/login").withBoolean("isNeedLogin", false).navigation();
                }
                break;
            case R.id.to_comment://点击评论
                DebugLog.debug("ArticleDetaiFragment", "Clicked to_comment");
                switchToCommentTab();
                break;
            case R.id.to_share://点击分享
                DebugLog.debug("ArticleDetaiFragment", "Clicked to_share");
                // Share does nothing until onArticleLoaded has made the dialog.
                if (shareDialog != null && !shareDialog.isAdded()) {
                    getChildFragmentManager()
                            .beginTransaction()
                            .add(shareDialog, "share_dialog")
                            .commitAllowingStateLoss();
                }
                break;
            case R.id.to_favorite://点击收藏
                DebugLog.debug("ArticleDetaiFragment", "Clicked to_favorite");
                if (AccountManager.isLoggedIn()) {
                    // The toggled state comes back through getFavoriteData to updateFavoriteIcon.
                    viewModel.toggleFavorite(article.id);
                } else {
                    ARouter.getInstance().build("/user/login").withBoolean("isNeedLogin", false).navigation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The cast requires the host to be ArticleMainActivity; page 1 there is the comment tab.
     */
    public void switchToCommentTab() {
        ((ArticleMainActivity) activity).setCurrentPage(1);
    }

    public void onBackPressed() {
        // Before any URL report, or without an article, back just finishes the activity.
        if (article == null || currentUrl == null) {
            getActivity().finish();
            return;
        }
        // baseUrl is the article URL up to its first '?': for "a/b?x=1" it is "a/b", so query
        // changes on the article page still count as the article.
        String baseUrl = article.url.split("[?]")[0];
        if (!currentUrl.startsWith(baseUrl)) {
            // Away from the article, back reloads it and sets needClearHistory, so a later back
            // finishes instead of walking through the earlier pages.
            webView.loadUrl(CommonUtils.appendCommonParams(article.url) + AccountManager.getUrlSuffix());
            needClearHistory = true;
            return;
        }

        // On the article itself, back follows WebView history and finishes when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onUrlChanged(String newUrl) {
        // Only the first URL change after a page start stops the player; later changes in the same
        // load leave it alone.
        if (isPageLoading) {
            isPageLoading = false;
            if (binding.mPlayer.jzDataSource != null) { // the player's release() needs a video set up
                binding.mPlayer.release();
            }
            binding.mPlayer.setVisibility(View.GONE);
        }
        // Stored before the prefix check, so reloadIfConnected and onBackPressed see every
        // reported URL.
        currentUrl = newUrl;
        // A URL with this prefix is not shown: the text from index 23 up to the first '&' goes to
        // openQQChat and the activity finishes; Math.min keeps substring in range, giving an empty
        // id for URLs shorter than 23 characters.
        if (newUrl.startsWith("tencent")) {
            String qq = newUrl.substring(Math.min(23, newUrl.length())).split("&")[0];
            DebugLog.error(TAG, qq);
            openQQChat(qq);
            getActivity().finish();
        }
    }

    /**
     * 打开QQ聊天界面
     *
     * @param qq 填写QQ号
     */
    private void openQQChat(String qq) {
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";
        // If no app handles the URL, startActivity throws and the catch shows a toast instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(getActivity(), "未安装QQ或QQ本部不支持", Toast.LENGTH_SHORT).show();
        }
    }


}
