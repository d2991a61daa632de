// Stand-in for the app's API server: answers every path of ApiService (and /img/, /web/ for the
// images and pages the data points at) from StandInState, in the BaseEntity envelope.
package com.briberix.future.host;

import com.briberix.future.host.StandInState.Refusal;
import com.briberix.future.host.StandInState.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Routes a request by its path (relative to the API base path) to the state, and wraps the answer
 * as {"status":1|0|-1,"info":..,"data":..} (datasource.network.response.BaseEntity: 1 success,
 * 0 refused, -1 token missing or unknown). The login token comes in the query parameter "token"
 * (RequestInterceptor), or in a form field "token".
 */
final class StandInDispatcher extends Dispatcher {
    private final String basePath;
    private volatile StandInState state;
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    StandInDispatcher(String basePath) {
        this.basePath = basePath;
    }

    void setState(StandInState state) {
        this.state = state;
    }

    StandInState state() {
        return state;
    }

    List<String> log() {
        return log;
    }

    /** What one request carries. */
    private static final class Req {
        String method;
        String path;
        HttpUrl url;
        final Map<String, String> form = new LinkedHashMap<>();

        String q(String name) {
            String v = url.queryParameter(name);
            return v != null ? v : form.get(name);
        }

        int page() {
            String p = q("page");
            try {
                return p == null ? 1 : Integer.parseInt(p.trim());
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        String token() {
            // The last "token" wins: RequestInterceptor appends it after the call's own params.
            List<String> all = url.queryParameterValues("token");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i) != null && !all.get(i).isEmpty()) {
                    return all.get(i);
                }
            }
            String f = form.get("token");
            return f == null || f.isEmpty() ? null : f;
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        Req r = new Req();
        r.method = request.getMethod();
        r.url = request.getRequestUrl();
        String path = r.url.encodedPath();
        if (path.startsWith(basePath)) {
            path = path.substring(basePath.length());
        } else if (path.startsWith("/")) {
            path = path.substring(1);
        }
        r.path = path;
        log.add(r.method + " " + path);
        String contentType = request.getHeader("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(request.getBody().clone().readUtf8(), r.form);
        }
        if (path.startsWith("img/")) {
            return png(path);
        }
        StandInState s = state;
        synchronized (s) {
            if (path.startsWith("web/")) {
                return page(s, path);
            }
            try {
                return answer(s, r);
            } catch (Refusal refusal) {
                return envelope(refusal.status, refusal.getMessage(), refusal.data);
            }
        }
    }

    private MockResponse answer(StandInState s, Req r) {
        String p = r.path;
        if (p.startsWith("category/")) {
            return ok(s.categories(p.substring("category/".length())));
        }
        switch (p) {
            // ------------------------------------------------ app
            case "device/index":
                return ok(s.seedValue("device"));
            case "app/shareid":
                return ok(s.seedValue("share_ids"));
            case "app/start":
                return ok(s.seedValue("start_commands"));
            case "app/today":
                return ok(s.today());
            case "popup/list":
                return ok(s.popups(device(r)));
            case "config/config":
                return ok(s.seedValue("config"));
            case "app/version": {
                JsonObject v = s.newerVersion((int) StandInState.num(r.q("code")));
                return envelope(1, v == null ? "已是最新版本" : "发现新版本", v);
            }
            case "app/device":
                s.deviceReports.add(fields(r, "udid", "imei", "imsi", "iccid", "operator", "openudid"));
                return ok(null);
            case "push/receive":
            case "push/click": {
                Map<String, String> rec = fields(r, "pushId", "openudid");
                rec.put("event", p.substring("push/".length()));
                s.pushReports.add(rec);
                return ok(null);
            }
            case "share/share": {
                Map<String, String> rec = fields(r, "type", "to", "show", "copy", "url", "status");
                User u = s.userOrNull(r.token());
                rec.put("userId", u == null ? "" : u.id);
                s.shareReports.add(rec);
                return ok(null);
            }
            case "report/report": {
                Map<String, String> rec = fields(r, "kind", "type", "articleId", "userId", "reason", "templateId");
                s.articleReports.add(rec);
                return envelope(1, "举报成功，我们会尽快处理", null);
            }
            // ------------------------------------------------ articles
            case "article/list":
                return ok(s.articlePage(s.publishedIn(r.q("categoryId")), r.page()));
            case "article/top-list":
                return ok(s.pinned(r.q("categoryId")));
            case "article/drop-down": {
                JsonObject data = s.newer(r.q("categoryId"), r.q("lastId"));
                int n = data.getAsJsonArray("articleList").size();
                return envelope(1, n == 0 ? "暂无更新，休息一会儿吧" : "为您推荐了" + n + "条新内容", data);
            }
            case "article/info":
                return ok(s.article(r.q("articleId")));
            case "search/keyword":
                return ok(s.seedValue("keywords"));
            case "search/search": {
                JsonObject data = s.articlePage(s.search(r.q("keyword")), r.page());
                int n = data.getAsJsonArray("articleList").size();
                return envelope(1, n == 0 ? "没有找到相关内容" : "ok", data);
            }
            case "rank/menu":
                return ok(s.rankData());
            case "rank/list":
                return ok(s.articlePage(s.rank(r.q("type"), r.q("categoryId")), r.page()));
            // ------------------------------------------------ favorites and comments
            case "favorite/favorite": {
                User u = s.user(r.token());
                String id = r.q("articleId");
                boolean on = s.toggleFavorite(u, id);
                JsonObject data = new JsonObject();
                data.addProperty("articleId", id);
                data.addProperty("is_favorite", on ? 1 : 0);
                return envelope(1, on ? "收藏成功" : "已取消收藏", data);
            }
            case "favorite/list": {
                User u = loggedIn(s, r, StandInState.emptyArticleData());
                return ok(s.articlePage(s.favorites(u), r.page()));
            }
            case "comment/article-list":
                return ok(s.commentPage(r.q("articleId"), r.page(), s.userOrNull(r.token())));
            case "comment/article-submit":
                s.submitComment(s.user(r.token()), r.q("articleId"), r.q("commentId"), r.q("content"));
                return envelope(1, "评论成功", null);
            case "comment/like":
                s.like(s.user(r.token()), r.q("commentId"));
                return envelope(1, "点赞成功", null);
            // ------------------------------------------------ login and user
            case "login/mobile-captcha":
                s.sendCode(r.q("mobile"), r.q("type"));
                return envelope(1, "验证码已发送", null);
            case "login/mobile-login":
                return regInfo(s.login(r.q("mobile"), r.q("password")), "登录成功");
            case "login/login":
                return regInfo(s.weChatLogin(r.form), "登录成功");
            case "login/mobile-signup":
                return regInfo(s.signUp(r.q("mobile"), r.q("captcha"), r.q("password")), "注册成功");
            case "login/mobile-password":
                return regInfo(s.resetPassword(r.q("mobile"), r.q("captcha"), r.q("password")), "密码已重置");
            case "login/mobile-bind":
                return regInfo(s.bindMobile(r.token(), r.q("mobile"), r.q("captcha"), r.q("password")), "绑定成功");
            case "login/logout":
                s.logout(r.token());
                return envelope(1, "已退出登录", null);
            case "user/info":
                return ok(s.userInfo(s.user(r.token())));
            case "user/center":
                return ok(s.seedValue("user_center_menus"));
            case "invite/bind":
                s.bindInvite(r.token(), r.q("inviteId"));
                return envelope(1, "绑定成功", null);
            // ------------------------------------------------ money
            case "cash/cash": {
                JsonObject data = new JsonObject();
                data.add("menus", s.seedValue("exchange_menus"));
                return ok(data);
            }
            case "cash/weixin-cash":
                return ok(s.weChatCash(s.user(r.token())));
            case "cash/alipay-cash":
                return ok(s.aliPayCash(s.user(r.token())));
            case "cash/weixin-bind":
                s.bindWeChat(s.user(r.token()), r.form);
                return envelope(1, "绑定成功", null);
            case "cash/weixin-cash-save":
                s.weChatCashOut(s.user(r.token()), r.q("cash"));
                return envelope(1, "提现申请已提交", null);
            case "cash/alipay-cash-save":
                s.aliPayCashOut(s.user(r.token()), r.q("cash"), r.q("account"), r.q("username"));
                return envelope(1, "提现申请已提交", null);
            case "cash/list": {
                User u = loggedIn(s, r, StandInState.emptyCashHistory());
                return ok(s.cashHistory(u, r.page()));
            }
            default:
                return new MockResponse().setResponseCode(404)
                        .setHeader("Content-Type", "text/plain; charset=utf-8")
                        .setBody("no such path: " + r.path);
        }
    }

    /** The user of the token; a list answer refused for login still carries an empty list. */
    private static User loggedIn(StandInState s, Req r, JsonElement emptyData) {
        try {
            return s.user(r.token());
        } catch (Refusal refusal) {
            throw new Refusal(refusal.status, refusal.getMessage(), emptyData);
        }
    }

    private static String device(Req r) {
        String d = r.q("openudid");
        return d != null ? d : r.token();
    }

    private static Map<String, String> fields(Req r, String... names) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String n : names) {
            String v = r.q(n);
            if (v != null) {
                m.put(n, v);
            }
        }
        return m;
    }

    private static MockResponse regInfo(String token, String info) {
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        return envelope(1, info, data);
    }

    private static MockResponse ok(JsonElement data) {
        return envelope(1, "ok", data);
    }

    static MockResponse envelope(int status, String info, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("info", info);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return new MockResponse()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(o.toString());
    }

    private static void parseForm(String body, Map<String, String> into) {
        if (body.isEmpty()) {
            return;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    // ------------------------------------------------ pages and images

    /** A plain page for the urls the data points at (articles, tasks, help ...). */
    private static MockResponse page(StandInState s, String path) {
        String title = "页面";
        String body = "<p>" + path.substring("web/".length()) + "</p>";
        if (path.startsWith("web/article/")) {
            String id = path.substring("web/article/".length());
            String t = s.articleTitle(id);
            if (t == null) {
                return new MockResponse().setResponseCode(404).setBody("no such article");
            }
            s.read(id);
            title = t;
            StringBuilder b = new StringBuilder();
            for (int i = 1; i <= 5; i++) {
                b.append("<p>").append(t).append(" 第").append(i).append("段</p>");
            }
            body = b.toString();
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }

    /** An 8x8 one-colour PNG, the colour taken from the path, for every image url. */
    static MockResponse png(String path) {
        int rgb = path.hashCode() & 0xFFFFFF;
        return new MockResponse()
                .setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(pngBytes(8, 8, rgb)));
    }

    static byte[] pngBytes(int w, int h, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < w; x++) {
                raw.write((rgb >> 16) & 0xFF);
                raw.write((rgb >> 8) & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(0x89);
        png.write('P');
        png.write('N');
        png.write('G');
        png.write(0x0D);
        png.write(0x0A);
        png.write(0x1A);
        png.write(0x0A);
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, w);
        putInt(ihdr, 4, h);
        ihdr[8] = 8;  // bit depth
        ihdr[9] = 2;  // colour type: RGB
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }
}
