/*
 * Shows a web page in an in-app WebView, reached through the /browse/web route with a title and a
 * URL. onCreate builds the view, loads the URL with common parameters appended, and connects the
 * page to three inputs: the JsBridge object exposed to scripts, the local broadcasts that the
 * bridge sends back, and login events from EventBus. Load status returns through
 * CallbackWebViewClient callbacks, which drive the refresh spinner and the network error layout.
 * onDestroy undoes the registrations before destroying the WebView.
 */
package com.briberix.future.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briberix.future.R;
import com.briberix.future.databinding.ActivityWebBinding;
import com.briberix.future.common.DebugLog;
import com.briberix.future.common.NetworkUtils;
import com.briberix.future.common.CommonUtils;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.model.EventBusLogin;
import com.briberix.future.view.widget.BaseWebChromeClient;
import com.briberix.future.view.widget.NormalWebContainer;
import com.briberix.future.view.widget.WebContainer;
import com.briberix.future.view.widget.CallbackWebViewClient;
import com.briberix.future.view.widget.JsBridge;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/browse/web")
public class WebActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, BaseWebChromeClient.WebChromeCallback, CallbackWebViewClient.WebViewCallback {

    public static final String TAG = WebActivity.class.getSimpleName();
    /**
     * Filled from the intent extras by the generated injector under these names;
     * onSaveInstanceState writes the same keys.
     */
    @Autowired(name = "title")
    String title;
    @Autowired(name = "url_string")
    String url;
    private WebView webView;
    private ActivityWebBinding binding;
    /**
     * Null until onUrlIntercepted first runs. Refresh, retry and saved state use it, while url is
     * loaded only at start and after login.
     */
    private String currentUrl;
    private MessageReceiver messageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web);
        EventBus.getDefault().register(this);
        initWebView();
        // initWebView must run first, because it creates the WebView that setupWebView configures
        // and loads.
        setupWebView(savedInstanceState);

        registerMessageReceiver();
    }

    private void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(JsBridge.ACTION_FROM_WEB);
        broadcastManager.registerReceiver(messageReceiver, filter);
    }

    private void initWebView() {
        binding.toolbar.setNavigationOnClickListener(this);
        binding.refreshLayout.setOnRefreshListener(this);
        binding.webNeterrorBtn.setOnClickListener(this);
        // The rewritten URL is the one setupWebView loads.
        url = CommonUtils.appendCommonParams(url);
        if (AccountManager.isErrorWebviewEnabled()) {
            DebugLog.error("lz", "isErrorWebview");
            webView = new NormalWebContainer(getApplicationContext());
        } else {
            webView = new WebContainer(getApplicationContext());
        }
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        binding.refreshLayout.addView(webView);
        webView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Returns whether a load was started. When offline, the page is hidden behind the network
     * error layout and a toast is shown. The spinner is stopped here, since no page load will
     * finish it.
     */
    private boolean loadPageIfOnline() {
        boolean status = false;
        if (NetworkUtils.isNetworkConnected()) {
            status = true;
            webView.loadUrl(currentUrl);
            binding.networkExceptionLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.GONE);
            binding.networkExceptionLayout.setVisibility(View.VISIBLE);
            binding.refreshLayout.setRefreshing(false);
            Toast.makeText(getApplicationContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
        }
        return status;
    }

    @SuppressLint("AddJavascriptInterface")
    private void setupWebView(Bundle savedInstanceState) {
        CallbackWebViewClient webViewClient = new CallbackWebViewClient(this, this);
        BaseWebChromeClient chromeClient = new BaseWebChromeClient(this) {
            @Override
            public void startFileChooserForLollipop(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            }

            @Override
            public void startFileChooserForPreVersion(ValueCallback<Uri> uploadMsg,
                                                      String acceptType) {
            }
        };
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Page scripts reach the JsBridge object under the name android; its messages come back as
        // local broadcasts handled by MessageReceiver.
        webView.addJavascriptInterface(new JsBridge(), "android");
        // Appends the app marker to the default user agent so pages can tell they are running
        // inside this app.
        webView.getSettings()
                .setUserAgentString(webView.getSettings().getUserAgentString() + "YouBigFather-Android");
        binding.toolbar.setTitle(title);
        webView.loadUrl(url);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("title", title);
        // Saves currentUrl under the same url_string key that the route uses for the starting URL.
        outState.putString("url_string", currentUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The receiver and EventBus are unregistered first, so no message or login event reaches a
        // destroyed WebView. The view is detached from the layout before destroy is called.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(messageReceiver);
        EventBus.getDefault().unregister(this);
        binding.refreshLayout.removeView(webView);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_neterror_btn: {
                loadPageIfOnline();
                break;
            }
            // The toolbar navigation has no id case, so it lands here and goes through
            // onBackPressed, which steps back through page history first.
            default: {
                onBackPressed();
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        loadPageIfOnline();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onUrlIntercepted(String url) {
        currentUrl = url;
        // The spinner shown here is stopped by onPageFinished or onPageLoadFailed.
        binding.refreshLayout.setRefreshing(true);
        if (url.startsWith("tencent")) {
            // Takes the text from index 23 up to the first ampersand; Math.min means a URL shorter
            // than 23 characters yields an empty string instead of throwing. For a URL whose text
            // from index 23 is 12345&k=v, qqString is 12345.
            String qqString = url.substring(Math.min(23, url.length())).split("&")[0];
            DebugLog.error(TAG, qqString);
            openQqChat(qqString);
            binding.refreshLayout.setRefreshing(false);
            finish();
        }
    }

    private void openQqChat(String qqString) {
        // If no app handles the mqqwpa scheme, startActivity throws ActivityNotFoundException, and
        // the catch turns it into a toast.
        String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqString + "&version=1";
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "未安装QQ或QQ本部不支持", Toast.LENGTH_SHORT).show();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSucBack(EventBusLogin event) {
        if (event.isLoginSuc()) {
            url = CommonUtils.appendCommonParams(url);
            webView.loadUrl(url);
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.clearHistory();
                }
            }, 1000L);
        }

    }

    @Override
    public void onPageLoadFailed(int code, String failingUrl) {
        DebugLog.error(TAG, "PageLoadFail code:" + code);
        // Hides the page and shows the error layout, whose retry button calls loadPageIfOnline.
        webView.setVisibility(View.GONE);
        binding.networkExceptionLayout.setVisibility(View.VISIBLE);
        binding.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onPageStarted(String url) {

    }

    @Override
    public void onPageFinished(String url) {
        binding.refreshLayout.setRefreshing(false);
        DebugLog.error(TAG, "UA:" + webView.getSettings().getUserAgentString());
    }

    @Override
    public void onWebViewReady() {

    }

    @Override
    public void onReceivedTitle(String url, String title) {
    }

    @Override
    public void onProgressChanged(String url, int newProgress) {
    }

    /**
     * Forwards messages broadcast from web pages to the common message handler.
     */
    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // type defaults to 0 when the extra is missing, and message may be null; both are
            // passed unchanged to CommonUtils.handleWebMessage with this activity.
            int type = intent.getIntExtra("type", 0);
            String content = intent.getStringExtra("message");
            CommonUtils.handleWebMessage(WebActivity.this, type, content);
        }
    }
}
