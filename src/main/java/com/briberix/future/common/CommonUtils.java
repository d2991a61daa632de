/*
 * Gathers static helpers for an Android app. Device and display facts are what appendCommonParams
 * adds as query parameters to a URL. Numeric message types from a web page are turned into native
 * actions such as sharing, clipboard copy, SMS, launching other apps and login. A router turns a
 * path code plus data into an in-app navigation, an event-bus post or an article fetch. Web
 * messages flow handleWebMessage to dispatchWebPageJson to routeToPage, while activity records
 * flow dispatchActivityInfo to dispatchWebPage, which first reshapes query-string data into what
 * routeToPage reads. Article routes end in openArticle after a network call that hides
 * WaitDialogHelper's shared dialog, and the MD5 helpers hash signed parameter lists into uppercase
 * hex.
 */
package com.briberix.future.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.google.gson.Gson;
import com.briberix.future.AppContext;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.datasource.network.response.BaseEntity;
import com.briberix.future.model.ActivityInfoData;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.EventBusChangeArticleItemData;
import com.briberix.future.model.NativeShareItem;
import com.briberix.future.model.ShareInfo;
import com.briberix.future.model.WebToNativePageData;
import com.briberix.future.view.activity.BaseActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    /**
     * Reads the default display's metrics through the application context, so no activity is
     * needed. A 1080 by 1920 screen gives "1080x1920".
     */
    public static String getResolution() {
        WindowManager wm = (WindowManager) AppContext.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * 产生设备号udid
     */
    public static String getOpenUdid() {
        Context context = AppContext.getInstance();
        // The prefixes keep both inputs non-null strings: if the Android ID or MAC lookup returns
        // null, concatenation yields the prefix plus "null", so hashCode cannot throw here.
        final String androidId = "button_common_cancel_text_selector" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String macAddress = "c" + NetworkUtils.getMacAddress();
        final String uuid = "b00000000000000";
        String id = null;
        UUID deviceUuid = null;
        try {
            // The UUID's high 64 bits come from the prefixed Android ID's hashCode. Its low 64
            // bits OR the fixed string's hashCode, shifted into the upper half, with the prefixed
            // MAC's int hashCode. That int is sign-extended to long before the OR, so a negative
            // MAC hash sets all upper 32 bits.
            deviceUuid = new UUID(androidId.hashCode(), ((long) uuid.hashCode() << 32) | macAddress.hashCode());
            // The UUID's text form is what gets hashed, so the id stays the same as long as the
            // Android ID and MAC on the device do not change.
            byte[] data = deviceUuid.toString().getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] md5Data = md.digest(data);
            StringBuilder buf = new StringBuilder();

            // Turns each signed byte into two lowercase hex digits: -1 becomes 255 and so "ff",
            // and 10 becomes "0a". The 16 digest bytes therefore give a 32-character id.
            for (byte digestByte : md5Data) {
                int b = digestByte;
                if (b < 0) {
                    b += 0x100;
                }
                if (b < 0x10) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(b));
            }
            id = buf.toString();

        } catch (Exception e) {
            // On any failure the id stays null and null is returned.
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Returns true only when more than 1200 ms have passed since lastTime, given in epoch
     * milliseconds; a gap of exactly 1200 ms still counts as not expired.
     */
    public static boolean isIntervalExpired(long lastTime) {
        if (System.currentTimeMillis() - lastTime > 1200) return true;
        return false;
    }

    /**
     * Uses editText's window token, so editText has to be attached to a window for the request to
     * reach the right window.
     */
    public static void hideSoftInput(EditText editText, Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Reports open only when the decor view exists, the input method manager is active and the
     * window has a focused view. Before the decor view exists it returns false without asking the
     * input method manager.
     */
    public static boolean isKeyboardShown(Activity context) {
        boolean isOpen = false;
        if (context.getWindow().peekDecorView() != null) {
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            isOpen = inputManager.isActive() && context.getWindow().getCurrentFocus() != null;
        }
        return isOpen;
    }

    /**
     * Routes on the parsed code and data as they stand, without the query-string reshaping that
     * dispatchWebPage does. data must be a non-empty JSON object, since Gson yields null for null
     * or empty input.
     */
    public static void dispatchWebPageJson(BaseActivity activity, String data) {
        Gson gson = new Gson();
        WebToNativePageData pageData = gson.fromJson(data, WebToNativePageData.class);
        routeToPage(activity, pageData.getToCode(), pageData.getToData());
    }


    /**
     * Maps a web-page message type to a native action, with msg as its payload. The share types
     * expect ShareInfo JSON, 10001 and 10003 text to copy, 10002 a key for the scan URL, 10004 a
     * number for the chat URL, 10010 page-routing JSON and 10012 an SMS body. 10007 and 10013
     * ignore msg, and unknown types are only logged.
     */
    public static void handleWebMessage(BaseActivity activity, int type, String msg) {
        DebugLog.debug("Utils", "Receive message from web:type---" + type + "/message---" + msg);
        switch (type) {
            case NativeShareItem.TYPE_SHARE_TO_WEI_BO:
            case NativeShareItem.TYPE_SHARE_TO_Q_ZONE:
            case NativeShareItem.TYPE_SHARE_TO_WE_CHAT_FRIEND:
            case NativeShareItem.TYPE_SHARE_TO_WE_CHAT_CIRCLE:
            case NativeShareItem.TYPE_SHARE_TO_CLIPBOARD:
            case NativeShareItem.TYPE_SHARE_TO_SYSTEM:
            case NativeShareItem.TYPE_SHARE_TO_QQ:
            case NativeShareItem.TYPE_SHARE_TO_WE_CHAT_FAVORITE:
            case NativeShareItem.TYPE_LOCALSHARE_TO_WE_CHAT_FRIEND:
            case NativeShareItem.TYPE_LOCALSHARE_TO_WE_CHAT_CIRCLE:
                ShareInfo shareInfo = new Gson().fromJson(msg, ShareInfo.class);
                // Gson returns null for null or empty msg, and that case is logged and dropped
                // instead of shared.
                if (null == shareInfo) {
                    DebugLog.error("Utils", "UnHandled:--->type:" + type + "------->msg:" + msg);
                    return;
                }
                // Every share type is passed on as an article share, and the original type picks
                // the target.
                ShareUtils.shareContent(ShareInfo.TYPE_ARTICLE, type, shareInfo, activity);
                break;
            case 10001:
                openWeChatAndCopy(activity, msg);
                break;
            case 10002:
                openQqScan(activity, msg);
                break;
            case 10003:
                copyText(activity, msg);
                break;
            case 10004:
                openQqChat(activity, msg);
                break;
            case 10007:
                // Opens the login route with isNeedLogin false, the same extra routeToPage uses
                // for its login redirect.
                ARouter.getInstance().build("/user/login").withBoolean("isNeedLogin", false).navigation();
                break;
            case 10010:
                dispatchWebPageJson(activity, msg);
                break;
            case 10012:
                sendSms(activity, msg);
                break;
            case 10013:
                openWeChat(activity);
                break;
            default:
                DebugLog.error("Utils", "UnHandled:--->type:" + type + "------->msg:" + msg);
        }
    }

    /**
     * 复制文字
     */
    private static void copyText(Activity activity, String text) {
        copyToClipboard(activity, text);
    }

    public static void sendSms(Activity activity, String smsBody) {
        Uri smsToUri = Uri.parse("smsto:");
        // The empty smsto: URI leaves the recipient blank for the user to choose, and the body
        // travels in the sms_body extra. When no activity handles ACTION_SENDTO, startActivity
        // throws and a toast is shown instead.
        Intent intent = new Intent(
                android.content.Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", smsBody);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(AppContext.getInstance(), "未安装短信应用", Toast.LENGTH_SHORT).show();
        }
    }

    private static void copyToClipboard(Activity activity, String strText) {
        // Uses the android.text ClipboardManager, whose setText places plain text on the
        // clipboard. The toast uses the application context, so it does not depend on the activity
        // staying alive.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(strText);

        Toast.makeText(AppContext.getInstance(), "已复制到剪切板", Toast.LENGTH_LONG).show();
    }

    // 打开QQ聊天
    private static void openQqChat(Activity activity, String qqNumber) {
        // qqNumber is concatenated into the URL without encoding, so it needs to hold only
        // URL-safe characters. If no installed app handles the scheme, the start throws and a
        // toast is shown.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber + "&version=1";
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(AppContext.getInstance(), "未安装QQ或QQ本部不支持", Toast.LENGTH_SHORT).show();
        }
    }

    // 打开QQ扫一扫
    private static void openQqScan(Activity activity, String key) {
        Intent intent = new Intent();
        // The key is appended unencoded after the already percent-encoded inner URL, so it becomes
        // the last value inside that encoded query.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(AppContext.getInstance(), "未安装QQ或QQ本部不支持", Toast.LENGTH_SHORT).show();
        }
    }

    private static void openWeChatAndCopy(Activity activity, String text) {
        Intent intent = new Intent();
        // Names an explicit launcher component in another package. When that package is absent,
        // startActivity throws ActivityNotFoundException, which the catch below turns into a
        // toast. FLAG_ACTIVITY_NEW_TASK opens it in its own task.
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(comp);
        try {
            activity.startActivity(intent);
            // The copy runs only after the launch succeeds, so a failed launch copies nothing.
            copyToClipboard(activity, text);
        } catch (Exception e) {
            Toast.makeText(AppContext.getInstance(), "未安装微信", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Performs the same explicit launch as openWeChatAndCopy, without the clipboard step.
     */
    private static void openWeChat(Activity activity) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(comp);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(AppContext.getInstance(), "未安装微信", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns url with a fixed set of app, device, network and session parameters appended in this
     * order. url must be an absolute http or https URL, because HttpUrl.parse returns null
     * otherwise. addQueryParameter adds a value even when the name already exists, so a second
     * call duplicates those parameters, while setQueryParameter replaces any existing token.
     */
    public static String appendCommonParams(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        HttpUrl.Builder httpUrlBuilder = parsed.newBuilder();
        // Each call sets a fresh request_time and recomputes the MD5 openudid, so two results are
        // never identical strings.
        httpUrlBuilder.scheme(parsed.scheme()).host(parsed.host())
                .addQueryParameter("app_version", AppVersionUtils.getVersionName())
                .addQueryParameter("channel", SdkManager.getChannel())
                .addQueryParameter("device_brand", Build.BRAND)
                .addQueryParameter("device_model", Build.MODEL)
                .addQueryParameter("device_type", "android")
                .addQueryParameter("mc", NetworkUtils.getMacAddress())
                .addQueryParameter("network", NetworkUtils.getNetworkType())
                .addQueryParameter("openudid", getOpenUdid())
                .addQueryParameter("os_api", String.valueOf(Build.VERSION.SDK_INT))
                .addQueryParameter("os_version", Build.VERSION.RELEASE)
                .addQueryParameter("request_time", String.valueOf(System.currentTimeMillis()))
                .addQueryParameter("resolution", CommonUtils.getResolution())
                .setQueryParameter("token", AccountManager.getToken())
                .addQueryParameter("version_code", String.valueOf(AppVersionUtils.getVersionCode()));

        return httpUrlBuilder.build().toString();
    }


    public static void dispatchActivityInfo(BaseActivity activity, ActivityInfoData data) {
        // Activity records carry the same code and query-string data as a web link, so they reuse
        // dispatchWebPage.
        dispatchWebPage(activity, new WebToNativePageData(data.getTo_code(), data.getTo_data()));
    }

    public static void dispatchWebPage(BaseActivity activity, WebToNativePageData data) {
        try {
            String toData = "";
            Uri uri = Uri.parse(data.getToData());
            switch (data.getToCode()) {
                case "/browse/index":
                    // Is null when categoryId is absent, and routeToPage posts that null as it is.
                    toData = uri.getQueryParameter("categoryId");
                    break;
                case "/browse/web":
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("title", uri.getQueryParameter("title") == null ? "" : uri.getQueryParameter("title"));
                    jsonObject.put("url", uri.getQueryParameter("url") == null ? "" : uri.getQueryParameter("url"));
                    jsonObject.put("login", uri.getQueryParameter("login") == null ? "" : uri.getQueryParameter("login"));
                    toData = jsonObject.toString();
                    break;
                case "/browse/article":
                    toData = uri.getQueryParameter("articleId");
                    break;
                default:
                    break;
            }
            routeToPage(activity, data.getToCode(), toData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Performs the navigation for a code. "/browse/index" posts an event for subscribers to switch
     * the article category, "/browse/web" opens the web route after an optional login check, and
     * "/browse/article" fetches and opens the article. Any other code starting with "/" is used
     * directly as a route path, and a null code does nothing.
     */
    public static void routeToPage(BaseActivity activity, String code, String toData) {
        if (code == null) return;
        try {
            switch (code) {
                case "/browse/index":
                    EventBus.getDefault().post(new EventBusChangeArticleItemData(toData));
                    break;
                case "/browse/web":
                    // toData must be JSON here. Invalid JSON throws JSONException, which is caught
                    // below and ends routing without navigating.
                    JSONObject object = new JSONObject(toData);
                    String login;
                    if (object.optString("login") == null)
                        login = "";
                    else
                        login = object.optString("login");
                    // A login value of "1" marks a page that needs a signed-in user; a logged-out
                    // user goes to login instead, and the page is not opened afterwards. A
                    // non-numeric login value makes Integer.valueOf throw NumberFormatException,
                    // which this method does not catch.
                    if (!login.isEmpty() && Integer.valueOf(login) == 1 && !AccountManager.isLoggedIn()) {
                        ARouter.getInstance().build("/user/login").withBoolean("isNeedLogin", false).navigation();
                        return;
                    }
                    // Title and url fall back to empty strings when absent, because optString
                    // returns "" for missing keys.
                    ARouter.getInstance()
                            .build("/browse/web")
                            .withString("title", object.optString("title") == null ? "" : object.optString("title"))
                            .withString("url_string", object.optString("url") == null ? "" : object.optString("url"))
                            .navigation();

                    break;
                case "/browse/article":
                    // The fetch runs on the IO scheduler and its results arrive on the main
                    // thread, so the callbacks below can touch UI. The wait dialog is hidden on
                    // success, error and completion; this method never shows it.
                    ApiClient.getService()
                            .getArticleInfo(toData)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<BaseEntity<BaseArticle>>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(BaseEntity<BaseArticle> baseArticleBaseEntity) {
                                    handleArticle(baseArticleBaseEntity);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    WaitDialogHelper.hideWait(activity);
                                }

                                @Override
                                public void onComplete() {
                                    WaitDialogHelper.hideWait(activity);
                                }

                                // A response without data opens nothing but still hides the
                                // dialog. hideWait does nothing once the dialog is no longer
                                // added, so the second call from onComplete has no effect.
                                public void handleArticle(BaseEntity<BaseArticle> model) {
                                    BaseArticle baseArticle = model.getData();
                                    if (baseArticle != null)
                                        openArticle(baseArticle);
                                    WaitDialogHelper.hideWait(activity);
                                }
                            });
                    break;
                default:
                    // Treats any other slash-prefixed code as an ARouter path and opens it with no
                    // extras, so toData is not passed on.
                    if (!TextUtils.isEmpty(code) && code.startsWith("/")) {
                        ARouter.getInstance().build(code).navigation();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /** Marks the article read, stores it in the seen list and opens the article page. */
    public static void openArticle(BaseArticle baseArticle) {
        // Read state and a millisecond timestamp string are set before saving, so the stored row
        // and the parcel handed to the page both carry them.
        baseArticle.setRead(true);
        baseArticle.setRead_time("" + System.currentTimeMillis());
        // The insert runs on a greenDAO async session, so navigation does not wait for it. An
        // existing row with the same key is replaced.
        AccountManager.getDaoSession().startAsyncSession().insertOrReplace(baseArticle);
        Bundle bundle = new Bundle();
        bundle.putParcelable("article_data", baseArticle);
        bundle.putBoolean("isNeedLogin", false);
        ARouter.getInstance().build("/browse/article").with(bundle).navigation();
    }

    public static String getDeviceId() {
        String deviceId = "";
        // Returns an empty string when the phone-state permission is missing, because the
        // SecurityException is caught; a null from the platform is passed on unchanged.
        TelephonyManager tm = (TelephonyManager) AppContext.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            deviceId = tm.getDeviceId();
        } catch (SecurityException e) {
            deviceId = "";
        }
        return deviceId;
    }

    public static String getSubscriberId() {
        String subscriberId = "";
        // Handles a missing permission the same way as getDeviceId, with an empty string as the
        // result.
        TelephonyManager tm = (TelephonyManager) AppContext.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            subscriberId = tm.getSubscriberId();
        } catch (SecurityException e) {
            subscriberId = "";
        }

        return subscriberId;
    }

    public static String getSimSerialNumber() {
        String simSerialNumber = "";
        // Handles a missing permission the same way as getDeviceId, with an empty string as the
        // result.
        TelephonyManager tm = (TelephonyManager) AppContext.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            simSerialNumber = tm.getSimSerialNumber();
        } catch (SecurityException e) {
            simSerialNumber = "";
        }
        return simSerialNumber;
    }

    public static String getSimOperator() {
        // Has no SecurityException handling, unlike the getters above. The result is the SIM's
        // operator code, which is empty when no SIM is ready.
        TelephonyManager tm = (TelephonyManager) AppContext.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimOperator();
    }


    /**
     * Builds key=value& pairs in list order, skipping null or empty values, then appends "key="
     * and the signing key and returns the uppercase MD5 of the whole string. Example:
     * [(a,1),(b,""),(c,3)] is signed as "a=1&c=3&key=" followed by the key. Nothing is sorted
     * here, so the caller decides the order.
     */
    public static String signParams(List<Map.Entry<String, String>> data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getValue() != null && !data.get(i).getValue().equals("")) {
                sb.append(data.get(i).getKey()).append("=").append(data.get(i).getValue()).append("&");
            }
        }
        sb.append("key=");
        /******  签名的秘钥  ******/
        sb.append("YOUR_SIGN_KEY");

        String sign = sb.toString();

        //字符串进行md5后转大写
        sign = md5(sign);


        return sign;
    }

    /**
     * MD5加密
     *
     * @param str 需要加密的字符串
     */
    public static String md5(String str) {
        // Hashes the platform-default-charset bytes of str and returns 32 uppercase hex
        // characters. Null is returned only when MD5 is unavailable, and a null str throws.
        String value = null;
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());

            value = toHex(md5.digest()).toUpperCase();
        } catch (NoSuchAlgorithmException ignored) {
        }

        return value;
    }

    /**
     * Masks each byte with 0xFF to get 0 to 255 and pads values below 16 with a leading zero, so
     * 0x0A becomes "0a" and every byte gives two characters. A null or empty array returns null.
     */
    private static String toHex(byte[] bytes) {

        StringBuilder builder = new StringBuilder("");
        if (bytes == null || bytes.length <= 0)
            return null;
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            if (v < 16) {
                builder.append(0);
            }
            builder.append(Integer.toHexString(v));
        }
        return builder.toString();
    }
}
