/*
 * Sends a ShareInfo to the target named by a NativeShareItem code. The clipboard, the system
 * chooser and WeChat's share activities are handled directly by intent. Weibo, QQ, QZone and the
 * WeChat SDK targets go through Umeng's ShareAction, which needs init to have set the platform ids
 * first. Every handled target ends in report, which posts the outcome to the server on an io
 * thread. The Umeng targets report from the SDK's result callbacks instead of right away.
 */
package com.briberix.future.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.briberix.future.AppContext;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.model.NativeShareItem;
import com.briberix.future.model.ShareInfo;
import com.briberix.future.model.ThirdShareData;
import com.briberix.future.view.activity.BaseActivity;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Sharing: the platforms through the Umeng share SDK (with the share ids the server sends), the
 * clipboard, the system share sheet and WeChat's own share screens; each outcome is reported to
 * the server.
 */
public class ShareUtils {

    /**
     * Status values sent to the server: 0 when a share was cancelled or failed, 1 when it went
     * through.
     */
    private static final int STATUS_CANCEL = 0;
    private static final int STATUS_SUCCESS = 1;

    /**
     * Hands the platforms' share ids to the share SDK, which keeps them.
     */
    public static void init(List<ThirdShareData> list) {
        // A null list leaves the SDK's platform configuration as it was.
        if (list == null) {
            return;
        }
        for (ThirdShareData data : list) {
            // Null entries are skipped and unknown platform names are only logged, so one bad
            // entry does not stop the others.
            if (data == null || data.getPlatform() == null) {
                continue;
            }
            switch (data.getPlatform()) {
                case "weixin":
                    PlatformConfig.setWeixin(data.getAppId(), data.getAppSecret());
                    break;
                case "qq":
                    PlatformConfig.setQQZone(data.getAppId(), data.getAppSecret());
                    break;
                case "sina":
                    // Weibo is the only platform here that also takes a redirect URL.
                    PlatformConfig.setSinaWeibo(data.getAppId(), data.getAppSecret(), data.getRedirectUrl());
                    break;
                default:
                    DebugLog.error("ShareUtils", "Unknown share platform: " + data.getPlatform());
                    break;
            }
        }
    }

    /**
     * Shares the info to the target its code names (NativeShareItem.TYPE_*); type is what is shared
     * (ShareInfo.TYPE_*) and goes into the report.
     */
    public static void shareContent(final int type, final int shareTo, final ShareInfo shareInfo, BaseActivity activity) {
        switch (shareTo) {
            case NativeShareItem.TYPE_SHARE_TO_CLIPBOARD:
                // Copies only the URL, with the title as the clip label.
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText(shareInfo.title, shareInfo.url));
                Toast.makeText(AppContext.getInstance(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
                // The clipboard and chooser targets report success as soon as the copy is made or
                // the chooser opens, whether or not the user finishes the share.
                report(type, shareTo, shareInfo, STATUS_SUCCESS);
                break;
            case NativeShareItem.TYPE_SHARE_TO_SYSTEM:
                activity.startActivity(Intent.createChooser(textIntent(shareInfo), shareInfo.title));
                report(type, shareTo, shareInfo, STATUS_SUCCESS);
                break;
            case NativeShareItem.TYPE_LOCALSHARE_TO_WE_CHAT_FRIEND:
            case NativeShareItem.TYPE_LOCALSHARE_TO_WE_CHAT_CIRCLE:
                Intent intent = textIntent(shareInfo);
                // Explicit WeChat components send friend shares to ShareImgUI and circle shares to
                // ShareToTimeLineUI.
                intent.setComponent(new ComponentName("com.tencent.mm",
                        shareTo == NativeShareItem.TYPE_LOCALSHARE_TO_WE_CHAT_FRIEND
                                ? "com.tencent.mm.ui.tools.ShareImgUI" : "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                try {
                    activity.startActivity(intent);
                    report(type, shareTo, shareInfo, STATUS_SUCCESS);
                } catch (Exception e) {
                    Toast.makeText(AppContext.getInstance(), "未安装微信", Toast.LENGTH_SHORT).show();
                    report(type, shareTo, shareInfo, STATUS_CANCEL);
                }
                break;
            default:
                SHARE_MEDIA platform = getPlatform(shareTo);
                // An unknown target code is logged and returns without reporting anything.
                if (platform == null) {
                    DebugLog.error("ShareUtils", "Unknown share target: " + shareTo);
                    return;
                }
                ShareAction action = new ShareAction(activity).setPlatform(platform);
                // Only big-picture mode with a non-empty thumb shares the image alone. For
                // example, SHOW_BIG_PIC with an empty thumb still falls back to the link card with
                // title, description and optional thumb.
                if (shareInfo.show == ShareInfo.SHOW_BIG_PIC && !TextUtils.isEmpty(shareInfo.thumb)) {
                    action.withMedia(new UMImage(activity, shareInfo.thumb));
                } else {
                    UMWeb web = new UMWeb(shareInfo.url);
                    web.setTitle(shareInfo.title);
                    web.setDescription(shareInfo.desc);
                    if (!TextUtils.isEmpty(shareInfo.thumb)) {
                        web.setThumb(new UMImage(activity, shareInfo.thumb));
                    }
                    action.withMedia(web);
                }
                // onStart reports nothing. onResult reports 1, and onError and onCancel both
                // report 0.
                action.setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        report(type, shareTo, shareInfo, STATUS_SUCCESS);
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable t) {
                        DebugLog.error("ShareUtils", "Share to " + media + " failed: " + t);
                        report(type, shareTo, shareInfo, STATUS_CANCEL);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                        report(type, shareTo, shareInfo, STATUS_CANCEL);
                    }
                }).share();
                break;
        }
    }

    /**
     * Maps target codes to Umeng platforms and returns null for any other code. The clipboard,
     * system and local WeChat codes never get here because shareContent handles them first.
     */
    private static SHARE_MEDIA getPlatform(int shareTo) {
        switch (shareTo) {
            case NativeShareItem.TYPE_SHARE_TO_WEI_BO:
                return SHARE_MEDIA.SINA;
            case NativeShareItem.TYPE_SHARE_TO_Q_ZONE:
                return SHARE_MEDIA.QZONE;
            case NativeShareItem.TYPE_SHARE_TO_QQ:
                return SHARE_MEDIA.QQ;
            case NativeShareItem.TYPE_SHARE_TO_WE_CHAT_FRIEND:
                return SHARE_MEDIA.WEIXIN;
            case NativeShareItem.TYPE_SHARE_TO_WE_CHAT_CIRCLE:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case NativeShareItem.TYPE_SHARE_TO_WE_CHAT_FAVORITE:
                return SHARE_MEDIA.WEIXIN_FAVORITE;
            default:
                return null;
        }
    }

    private static Intent textIntent(ShareInfo shareInfo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.title);
        // The text is the title, a space, then the URL. For example, title "Hi" with URL u gives
        // "Hi u"; an empty title sends only u.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(shareInfo.title) ? shareInfo.url : shareInfo.title + " " + shareInfo.url);
        return intent;
    }

    /**
     * Reports the outcome: copy is 1 for the clipboard, status 1 for a share done and 0 for one
     * cancelled or failed.
     */
    private static void report(int type, int shareTo, ShareInfo shareInfo, int status) {
        // The copy flag is 1 only for the clipboard target and 0 for all others.
        int copy = shareTo == NativeShareItem.TYPE_SHARE_TO_CLIPBOARD ? 1 : 0;
        // Fire-and-forget: the request runs on the io scheduler, and its result or error is only
        // logged, never returned to the caller.
        ApiClient.getService()
                .share(type, shareTo, shareInfo.show, copy, shareInfo.url, status)
                .subscribeOn(Schedulers.io())
                .subscribe(entity -> DebugLog.debug("ShareUtils", "Share reported: " + shareTo + "/" + status),
                        e -> DebugLog.error("ShareUtils", "Share report failed: " + e.getMessage()));
    }
}
