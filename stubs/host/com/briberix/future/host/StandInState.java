// Stand-in for the app's API server: the server's data (seeded from seed.json) and its rules.
// Used only by StandInDispatcher, which turns requests into calls here.
package com.briberix.future.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Everything the stand-in server knows. Static content (categories, menus, config ...) is served
 * as the seed gives it; articles, users, codes, tokens, favorites, comments, balances and
 * cash-outs change with the requests. Not thread-safe on its own: the dispatcher serializes calls.
 */
final class StandInState {
    static final int PAGE_SIZE = 10;
    /** A code is good for this long after it is sent, and only until a newer one is sent. */
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    private static final Pattern MOBILE = Pattern.compile("^1[34578]\\d{9}$");

    /** A refusal: the message goes into the envelope's info with status 0 (or -1 for login). */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonElement data;

        Refusal(int status, String info, JsonElement data) {
            super(info);
            this.status = status;
            this.data = data;
        }
    }

    static final class User {
        String id;
        String mobile;
        String password;
        String nickname;
        String avatar;
        String inviteId;
        String invitedBy;
        int inviteCount;
        long coins;
        long moneyUseCents;
        long moneySumCents;
        String level = "1";
        String wxOpenId;
        String wxUnionId;
        // WeChat cash-out account (cash/weixin-bind)
        String wxNickname;
        String wxHeadImg;
        String wxUsername;
        String wxMobile;
        // AliPay account last used
        String aliAccount;
        String aliUsername;
        final List<String> favorites = new ArrayList<>();   // newest first
        final List<JsonObject> cashHistory = new ArrayList<>(); // newest first
    }

    static final class Comment {
        String id;
        String articleId;
        String nickname;
        String avatar;
        String content;
        long createdAt;
        int likeNum;
        String replyTo;
        final Set<String> likedBy = new HashSet<>();
    }

    static final class Sms {
        final String code;
        final String type;
        final long sentAt;
        boolean used;

        Sms(String code, String type, long sentAt) {
            this.code = code;
            this.type = type;
            this.sentAt = sentAt;
        }
    }

    private final JsonObject seed;
    private final String host;
    private final Random random = new Random(7);

    private final Map<String, JsonObject> articles = new HashMap<>();
    private final Map<String, String> articleCategory = new HashMap<>();
    private final Map<String, List<JsonObject>> published = new HashMap<>(); // newest first
    private final Map<String, Deque<JsonObject>> pending = new HashMap<>();
    private final Map<String, List<JsonObject>> pinned = new HashMap<>();
    private final Map<String, Long> extraReads = new HashMap<>();

    private final Map<String, List<Comment>> commentsByArticle = new HashMap<>();
    private final Map<String, Comment> comments = new HashMap<>();
    private int commentSeq;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> userByMobile = new HashMap<>();
    private final Map<String, String> userByToken = new HashMap<>();
    private final Map<String, String> userByWeChat = new HashMap<>();
    private final Map<String, List<Sms>> sms = new HashMap<>();
    private int userSeq = 20000;

    private JsonObject version;
    private final Map<String, Set<String>> popupsServed = new HashMap<>();

    final List<Map<String, String>> shareReports = new ArrayList<>();
    final List<Map<String, String>> articleReports = new ArrayList<>();
    final List<Map<String, String>> pushReports = new ArrayList<>();
    final List<Map<String, String>> deviceReports = new ArrayList<>();

    /**
     * @param seedText the seed file's text; "{host}" in it stands for this server's origin
     * @param host     origin of this server, e.g. http://127.0.0.1:4321 (no slash at the end)
     */
    StandInState(String seedText, String host) {
        this.host = host;
        String encodedHost;
        try {
            encodedHost = URLEncoder.encode(host, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // "{host}" also appears url-encoded inside the to_data links
        this.seed = JsonParser.parseString(seedText.replace("%7Bhost%7D", encodedHost).replace("{host}", host))
                .getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            register(a);
            list(published, category(a)).add(a);
        }
        for (List<JsonObject> l : published.values()) {
            l.sort(NEWEST_FIRST);
        }
        for (JsonElement e : seed.getAsJsonArray("pending_articles")) {
            JsonObject a = e.getAsJsonObject();
            register(a);
            pending.computeIfAbsent(category(a), k -> new ArrayDeque<>()).add(a);
        }
        for (JsonElement e : seed.getAsJsonArray("pinned_articles")) {
            JsonObject a = e.getAsJsonObject();
            register(a);
            list(pinned, category(a)).add(a);
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = str(o, "id");
            c.articleId = str(o, "article");
            c.nickname = str(o, "nickname");
            c.avatar = str(o, "avatar");
            c.content = str(o, "content");
            c.createdAt = now - o.get("minutes_ago").getAsLong() * 60_000L;
            c.likeNum = o.get("like_num").getAsInt();
            c.replyTo = str(o, "reply_to");
            addComment(c);
        }
        commentSeq = comments.size();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = str(o, "id");
            u.mobile = str(o, "mobile");
            u.password = str(o, "password");
            u.nickname = str(o, "nickname");
            u.avatar = str(o, "avatar");
            u.inviteId = str(o, "invite_id");
            u.coins = o.get("coin_total").getAsLong();
            u.moneyUseCents = cents(str(o, "money_use"));
            u.moneySumCents = cents(str(o, "money_sum"));
            u.level = str(o, "level");
            users.put(u.id, u);
            userByMobile.put(u.mobile, u.id);
        }
        version = seed.getAsJsonObject("version").deepCopy();
    }

    private static final Comparator<JsonObject> NEWEST_FIRST =
            (a, b) -> Long.compare(num(str(b, "id")), num(str(a, "id")));

    private void register(JsonObject a) {
        articles.put(str(a, "id"), a);
        articleCategory.put(str(a, "id"), category(a));
    }

    private static String category(JsonObject a) {
        return str(a, "_category");
    }

    private static <T> List<T> list(Map<String, List<T>> map, String key) {
        return map.computeIfAbsent(key, k -> new ArrayList<>());
    }

    // ---------------------------------------------------------------- static content

    JsonElement seedValue(String key) {
        return seed.get(key).deepCopy();
    }

    JsonArray categories(String type) {
        JsonObject all = seed.getAsJsonObject("categories");
        JsonArray list = all.getAsJsonArray(type);
        return (list == null ? all.getAsJsonArray("article") : list).deepCopy();
    }

    JsonObject rankData() {
        JsonObject o = new JsonObject();
        o.add("rankMenu", seedValue("rank_menu"));
        o.add("categoryList", categories(seed.get("rank_categories").getAsString()));
        return o;
    }

    JsonObject today() {
        JsonObject o = new JsonObject();
        o.add("tags", seedValue("push_tags"));
        return o;
    }

    /** Each popup goes to a device once (the app shows what it gets and forgets it). */
    JsonArray popups(String device) {
        Set<String> served = popupsServed.computeIfAbsent(device == null ? "" : device, k -> new HashSet<>());
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("popups")) {
            String id = str(e.getAsJsonObject(), "id");
            if (served.add(id)) {
                out.add(e.deepCopy());
            }
        }
        return out;
    }

    /** The newest version, or null when the asking version is already as new. */
    JsonObject newerVersion(int askingCode) {
        return version.get("version_code").getAsInt() > askingCode ? version.deepCopy() : null;
    }

    void setVersion(int code, String name, boolean force) {
        version.addProperty("version_code", code);
        version.addProperty("version_name", name);
        version.addProperty("force", force ? 1 : 0);
    }

    // ---------------------------------------------------------------- articles

    JsonObject article(String id) {
        JsonObject a = articles.get(id == null ? "" : id);
        if (a == null) {
            throw new Refusal(0, "文章不存在", null);
        }
        return out(a);
    }

    /** The article as served: without the seed's own keys, with live counts. */
    private JsonObject out(JsonObject a) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : a.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                o.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        String id = str(a, "id");
        o.addProperty("read_count", String.valueOf(reads(a)));
        o.addProperty("comment_count", String.valueOf(commentsOf(id).size()));
        return o;
    }

    private long reads(JsonObject a) {
        Long extra = extraReads.get(str(a, "id"));
        return num(str(a, "read_count")) + (extra == null ? 0 : extra);
    }

    /** Counts a view of the article page. */
    void read(String id) {
        if (articles.containsKey(id)) {
            extraReads.merge(id, 1L, Long::sum);
        }
    }

    String articleTitle(String id) {
        JsonObject a = articles.get(id);
        return a == null ? null : str(a, "title");
    }

    JsonObject articlePage(List<JsonObject> all, int page) {
        return articleData(slice(all, page));
    }

    private JsonObject articleData(List<JsonObject> list) {
        JsonArray arr = new JsonArray();
        for (JsonObject a : list) {
            arr.add(out(a));
        }
        JsonObject o = new JsonObject();
        o.add("articleList", arr);
        return o;
    }

    static JsonObject emptyArticleData() {
        JsonObject o = new JsonObject();
        o.add("articleList", new JsonArray());
        return o;
    }

    private static <T> List<T> slice(List<T> all, int page) {
        int p = Math.max(page, 1);
        int from = Math.min((p - 1) * PAGE_SIZE, all.size());
        return all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
    }

    List<JsonObject> publishedIn(String categoryId) {
        List<JsonObject> l = published.get(categoryId == null ? "" : categoryId);
        return l == null ? Collections.<JsonObject>emptyList() : l;
    }

    boolean hasCategory(String categoryId) {
        return published.containsKey(categoryId == null ? "" : categoryId);
    }

    JsonArray pinned(String categoryId) {
        JsonArray arr = new JsonArray();
        List<JsonObject> l = pinned.get(categoryId == null ? "" : categoryId);
        if (l != null) {
            for (JsonObject a : l) {
                arr.add(out(a));
            }
        }
        return arr;
    }

    /**
     * Pull for newer: the category publishes its next few waiting articles, and every article
     * newer than lastId is returned (newest first, at most one page).
     */
    JsonObject newer(String categoryId, String lastId) {
        List<JsonObject> list = publishedIn(categoryId);
        Deque<JsonObject> waiting = pending.get(categoryId);
        if (waiting != null && !list.isEmpty()) {
            int n = seed.get("articles_per_pull").getAsInt();
            for (int i = 0; i < n && !waiting.isEmpty(); i++) {
                list.add(0, waiting.poll());
            }
        }
        long last = num(lastId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list) {
            if (num(str(a, "id")) > last && out.size() < PAGE_SIZE) {
                out.add(a);
            }
        }
        return articleData(out);
    }

    List<JsonObject> search(String keyword) {
        List<JsonObject> out = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return out;
        }
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        for (List<JsonObject> l : published.values()) {
            for (JsonObject a : l) {
                if (str(a, "title").toLowerCase(Locale.ROOT).contains(k)
                        || str(a, "tag").toLowerCase(Locale.ROOT).contains(k)) {
                    out.add(a);
                }
            }
        }
        out.sort(NEWEST_FIRST);
        return out;
    }

    /** Rank list: "hot" by reads, "comment" by comments, "new" by time; one or all categories. */
    List<JsonObject> rank(String type, String categoryId) {
        List<JsonObject> out = new ArrayList<>();
        if (hasCategory(categoryId)) {
            out.addAll(publishedIn(categoryId));
        } else {
            for (JsonElement e : categories(seed.get("rank_categories").getAsString())) {
                out.addAll(publishedIn(str(e.getAsJsonObject(), "id")));
            }
        }
        Comparator<JsonObject> byReads = (a, b) -> Long.compare(reads(b), reads(a));
        if ("new".equals(type)) {
            out.sort(NEWEST_FIRST);
        } else if ("comment".equals(type)) {
            out.sort(Comparator.<JsonObject>comparingInt(a -> -commentsOf(str(a, "id")).size()).thenComparing(byReads));
        } else {
            out.sort(byReads.thenComparing(NEWEST_FIRST));
        }
        return out;
    }

    // ---------------------------------------------------------------- users and login

    User user(String token) {
        String id = token == null ? null : userByToken.get(token);
        if (id == null) {
            throw new Refusal(-1, "请先登录", null);
        }
        return users.get(id);
    }

    User userOrNull(String token) {
        String id = token == null ? null : userByToken.get(token);
        return id == null ? null : users.get(id);
    }

    User userByMobile(String mobile) {
        String id = userByMobile.get(mobile);
        return id == null ? null : users.get(id);
    }

    String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        userByToken.put(token, u.id);
        return token;
    }

    void logout(String token) {
        user(token);
        userByToken.remove(token);
    }

    String login(String mobile, String password) {
        User u = mobile == null ? null : userByMobile(mobile.trim());
        if (u == null) {
            throw new Refusal(0, "该手机号未注册", null);
        }
        if (u.password == null || !u.password.equals(password)) {
            throw new Refusal(0, "密码错误", null);
        }
        return newToken(u);
    }

    /** WeChat sign-in: the account bound to the WeChat id, made on first sign-in. */
    String weChatLogin(Map<String, String> f) {
        String unionId = first(f, "unionid", "uid");
        String openId = first(f, "openid");
        String key = unionId != null ? unionId : openId;
        if (key == null) {
            throw new Refusal(0, "微信授权失败", null);
        }
        String id = userByWeChat.get(key);
        User u;
        if (id == null) {
            u = newUser();
            u.nickname = orElse(first(f, "name", "nickname", "screen_name"), "微信用户" + u.id);
            u.avatar = orElse(first(f, "profile_image_url", "headimgurl", "iconurl"), host + "/img/avatar" + u.id + ".png");
            u.wxOpenId = openId;
            u.wxUnionId = unionId;
            userByWeChat.put(key, u.id);
        } else {
            u = users.get(id);
        }
        return newToken(u);
    }

    private User newUser() {
        User u = new User();
        u.id = String.valueOf(++userSeq);
        u.inviteId = "A" + u.id;
        u.nickname = "用户" + u.id;
        u.avatar = host + "/img/avatar" + u.id + ".png";
        users.put(u.id, u);
        return u;
    }

    void sendCode(String mobile, String type) {
        checkMobile(mobile);
        boolean registered = userByMobile(mobile) != null;
        if ("signup".equals(type) && registered) {
            throw new Refusal(0, "该手机号已注册", null);
        }
        if ("password".equals(type) && !registered) {
            throw new Refusal(0, "该手机号未注册", null);
        }
        if ("bind".equals(type) && registered) {
            throw new Refusal(0, "该手机号已绑定其他账号", null);
        }
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        sms.computeIfAbsent(mobile, k -> new ArrayList<>()).add(new Sms(code, type, System.currentTimeMillis()));
    }

    String lastCode(String mobile) {
        List<Sms> l = sms.get(mobile);
        return l == null || l.isEmpty() ? null : l.get(l.size() - 1).code;
    }

    /** Ages every code sent so far past its lifetime (to try a stale code without waiting). */
    void expireCodes() {
        for (Map.Entry<String, List<Sms>> e : sms.entrySet()) {
            List<Sms> aged = new ArrayList<>();
            for (Sms s : e.getValue()) {
                Sms old = new Sms(s.code, s.type, s.sentAt - CODE_LIFETIME_MS - 1);
                old.used = s.used;
                aged.add(old);
            }
            e.setValue(aged);
        }
    }

    /** Takes the code: it must be the last one sent to the mobile, for this purpose, unused, fresh. */
    private void useCode(String mobile, String code, String type) {
        List<Sms> l = sms.get(mobile);
        if (code == null || code.trim().isEmpty()) {
            throw new Refusal(0, "请输入验证码", null);
        }
        if (l == null || l.isEmpty()) {
            throw new Refusal(0, "请先获取验证码", null);
        }
        Sms last = l.get(l.size() - 1);
        if (!last.code.equals(code.trim()) || !last.type.equals(type)) {
            for (Sms s : l) {
                if (s.code.equals(code.trim())) {
                    throw new Refusal(0, "验证码已失效，请重新获取", null);
                }
            }
            throw new Refusal(0, "验证码错误", null);
        }
        if (last.used || System.currentTimeMillis() - last.sentAt > CODE_LIFETIME_MS) {
            throw new Refusal(0, "验证码已失效，请重新获取", null);
        }
        last.used = true;
    }

    private static void checkMobile(String mobile) {
        if (mobile == null || !MOBILE.matcher(mobile).matches()) {
            throw new Refusal(0, "手机号格式不正确", null);
        }
    }

    private static void checkPassword(String password) {
        if (password == null || password.trim().length() < 6) {
            throw new Refusal(0, "密码至少6位", null);
        }
    }

    String signUp(String mobile, String code, String password) {
        checkMobile(mobile);
        if (userByMobile(mobile) != null) {
            throw new Refusal(0, "该手机号已注册", null);
        }
        checkPassword(password);
        useCode(mobile, code, "signup");
        User u = newUser();
        u.mobile = mobile;
        u.password = password;
        u.nickname = "用户" + mobile.substring(7);
        userByMobile.put(mobile, u.id);
        return newToken(u);
    }

    String resetPassword(String mobile, String code, String password) {
        checkMobile(mobile);
        User u = userByMobile(mobile);
        if (u == null) {
            throw new Refusal(0, "该手机号未注册", null);
        }
        checkPassword(password);
        useCode(mobile, code, "password");
        u.password = password;
        // A new password ends every earlier login.
        userByToken.values().removeIf(id -> id.equals(u.id));
        return newToken(u);
    }

    String bindMobile(String token, String mobile, String code, String password) {
        User u = user(token);
        checkMobile(mobile);
        if (u.mobile != null) {
            throw new Refusal(0, "您已绑定手机号", null);
        }
        if (userByMobile(mobile) != null) {
            throw new Refusal(0, "该手机号已绑定其他账号", null);
        }
        checkPassword(password);
        useCode(mobile, code, "bind");
        u.mobile = mobile;
        u.password = password;
        userByMobile.put(mobile, u.id);
        return token;
    }

    JsonObject userInfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("invite_id", u.inviteId);
        o.addProperty("invite_user_sum", String.valueOf(u.inviteCount));
        o.addProperty("coin_total", String.valueOf(u.coins));
        o.addProperty("left_tab", "邀请码 " + u.inviteId);
        o.addProperty("right_tab", u.mobile == null ? "绑定手机" : "手机已绑定");
        o.addProperty("money_sum", yuan(u.moneySumCents));
        o.addProperty("money_use", yuan(u.moneyUseCents));
        o.addProperty("level", u.level);
        o.addProperty("bind_mobile", u.mobile == null ? "0" : "1");
        JsonArray tabs = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("user_tabs")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject tab = new JsonObject();
            tab.addProperty("name", str(t, "name"));
            tab.addProperty("desc", str(t, "desc"));
            tab.addProperty("url", str(t, "url"));
            tab.addProperty("amount", o.get(str(t, "field")).getAsString());
            tabs.add(tab);
        }
        o.add("tabs", tabs);
        return o;
    }

    void bindInvite(String token, String inviteId) {
        User u = user(token);
        User inviter = null;
        for (User other : users.values()) {
            if (other.inviteId.equalsIgnoreCase(inviteId == null ? "" : inviteId.trim())) {
                inviter = other;
            }
        }
        if (inviter == null) {
            throw new Refusal(0, "邀请码不存在", null);
        }
        if (inviter == u) {
            throw new Refusal(0, "不能填写自己的邀请码", null);
        }
        if (u.invitedBy != null) {
            throw new Refusal(0, "您已经绑定过邀请人", null);
        }
        u.invitedBy = inviter.id;
        inviter.inviteCount++;
    }

    // ---------------------------------------------------------------- favorites

    /** Toggles; returns whether the article is a favorite now. */
    boolean toggleFavorite(User u, String articleId) {
        if (articleId == null || !articles.containsKey(articleId)) {
            throw new Refusal(0, "文章不存在", null);
        }
        if (u.favorites.remove(articleId)) {
            return false;
        }
        u.favorites.add(0, articleId);
        return true;
    }

    List<JsonObject> favorites(User u) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : u.favorites) {
            out.add(articles.get(id));
        }
        return out;
    }

    // ---------------------------------------------------------------- comments

    private void addComment(Comment c) {
        comments.put(c.id, c);
        list(commentsByArticle, c.articleId).add(c);
    }

    private List<Comment> commentsOf(String articleId) {
        List<Comment> l = commentsByArticle.get(articleId);
        return l == null ? Collections.<Comment>emptyList() : l;
    }

    /** One page: newList newest first; hotList (first page only) the most liked; commentMap the floors. */
    JsonObject commentPage(String articleId, int page, User viewer) {
        if (articleId == null || !articles.containsKey(articleId)) {
            throw new Refusal(0, "文章不存在", emptyCommentData());
        }
        List<Comment> all = new ArrayList<>(commentsOf(articleId));
        all.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        List<Comment> hot = new ArrayList<>();
        if (page <= 1) {
            for (Comment c : all) {
                if (c.likeNum >= 3) {
                    hot.add(c);
                }
            }
            hot.sort((a, b) -> b.likeNum - a.likeNum);
            if (hot.size() > 3) {
                hot = new ArrayList<>(hot.subList(0, 3));
            }
        }
        List<Comment> news = slice(all, page);
        JsonObject map = new JsonObject();
        JsonObject o = new JsonObject();
        o.add("hotList", beans(hot, viewer, map));
        o.add("newList", beans(news, viewer, map));
        o.add("commentMap", map);
        return o;
    }

    static JsonObject emptyCommentData() {
        JsonObject o = new JsonObject();
        o.add("hotList", new JsonArray());
        o.add("newList", new JsonArray());
        o.add("commentMap", new JsonObject());
        return o;
    }

    private JsonArray beans(List<Comment> list, User viewer, JsonObject map) {
        JsonArray arr = new JsonArray();
        for (Comment c : list) {
            JsonObject bean = bean(c, viewer);
            arr.add(bean);
            for (JsonElement id : bean.getAsJsonArray("floor")) {
                Comment f = comments.get(id.getAsString());
                if (f != null && !map.has(f.id)) {
                    map.add(f.id, bean(f, viewer));
                }
            }
        }
        return arr;
    }

    private JsonObject bean(Comment c, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("nickname", c.nickname);
        o.addProperty("avatar", c.avatar);
        o.addProperty("content", c.content);
        o.addProperty("created_text", timeAgo(c.createdAt));
        o.addProperty("like_num", c.likeNum);
        o.addProperty("is_like", viewer != null && c.likedBy.contains(viewer.id) ? 1 : 0);
        List<String> chain = new ArrayList<>();
        for (Comment f = c; f != null && chain.size() < 50; f = f.replyTo == null ? null : comments.get(f.replyTo)) {
            chain.add(0, f.id);
        }
        JsonArray floor = new JsonArray();
        for (String id : chain) {
            floor.add(id);
        }
        o.add("floor", floor);
        return o;
    }

    void submitComment(User u, String articleId, String replyTo, String content) {
        JsonObject a = articleId == null ? null : articles.get(articleId);
        if (a == null) {
            throw new Refusal(0, "文章不存在", null);
        }
        if (a.get("comment_status").getAsInt() == 0) {
            throw new Refusal(0, "该文章已关闭评论", null);
        }
        if (content == null || content.trim().isEmpty()) {
            throw new Refusal(0, "评论内容不能为空", null);
        }
        String parent = replyTo == null || replyTo.trim().isEmpty() ? null : replyTo.trim();
        if (parent != null && (!comments.containsKey(parent) || !comments.get(parent).articleId.equals(articleId))) {
            throw new Refusal(0, "回复的评论不存在", null);
        }
        Comment c = new Comment();
        c.id = "c" + (++commentSeq);
        c.articleId = articleId;
        c.nickname = u.nickname;
        c.avatar = u.avatar;
        c.content = content.trim();
        c.createdAt = System.currentTimeMillis();
        c.replyTo = parent;
        addComment(c);
    }

    void like(User u, String commentId) {
        Comment c = commentId == null ? null : comments.get(commentId);
        if (c == null) {
            throw new Refusal(0, "评论不存在", null);
        }
        if (!c.likedBy.add(u.id)) {
            throw new Refusal(0, "您已经赞过了", null);
        }
        c.likeNum++;
    }

    // ---------------------------------------------------------------- money

    private JsonObject cashUserInfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("bind_mobile", u.mobile == null ? "0" : "1");
        o.addProperty("coin_total", String.valueOf(u.coins));
        o.addProperty("money_sum", yuan(u.moneySumCents));
        o.addProperty("avatar", u.avatar);
        o.addProperty("level", u.level);
        o.addProperty("invite_id", u.inviteId);
        o.addProperty("status", "1");
        o.addProperty("id", u.id);
        o.addProperty("money_use", yuan(u.moneyUseCents));
        o.addProperty("invite_user_sum", String.valueOf(u.inviteCount));
        o.addProperty("nickname", u.nickname);
        return o;
    }

    private JsonObject cashData(User u) {
        JsonObject o = new JsonObject();
        o.add("userInfo", cashUserInfo(u));
        o.add("cashOption", seedValue("cash_options"));
        JsonObject hints = seed.getAsJsonObject("cash_hints");
        o.add("hint1", hints.get("hint1").deepCopy());
        o.add("hint2", hints.get("hint2").deepCopy());
        return o;
    }

    JsonObject weChatCash(User u) {
        JsonObject o = cashData(u);
        JsonObject w = new JsonObject();
        w.addProperty("mobile", u.wxMobile);
        w.addProperty("headimgurl", u.wxHeadImg);
        w.addProperty("username", u.wxUsername);
        w.addProperty("nickname", u.wxNickname);
        o.add("weixinInfo", w);
        return o;
    }

    JsonObject aliPayCash(User u) {
        JsonObject o = cashData(u);
        JsonObject a = new JsonObject();
        a.addProperty("username", u.aliUsername);
        a.addProperty("account", u.aliAccount);
        o.add("alipayInfo", a);
        return o;
    }

    void bindWeChat(User u, Map<String, String> f) {
        String username = f.get("username");
        String mobile = f.get("mobile");
        if (username == null || username.trim().length() < 2) {
            throw new Refusal(0, "请填写真实姓名", null);
        }
        checkMobile(mobile);
        if (first(f, "openid", "unionid") == null) {
            throw new Refusal(0, "请先完成微信授权", null);
        }
        u.wxUsername = username.trim();
        u.wxMobile = mobile;
        u.wxNickname = f.get("nickname");
        u.wxHeadImg = f.get("headimgurl");
    }

    void cashOut(User u, String cash, String to, String account, String detail) {
        long want = -1;
        for (JsonElement e : seed.getAsJsonArray("cash_options")) {
            if (str(e.getAsJsonObject(), "cash").equals(cash)) {
                want = cents(cash);
            }
        }
        if (want <= 0) {
            throw new Refusal(0, "提现金额不正确", null);
        }
        if (want > u.moneyUseCents) {
            throw new Refusal(0, "余额不足", null);
        }
        u.moneyUseCents -= want;
        JsonObject item = new JsonObject();
        item.addProperty("created_text", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
        item.addProperty("detail_msg", detail);
        item.addProperty("icon", host + "/img/icon_" + to + ".png");
        item.addProperty("status_text", "审核中");
        item.addProperty("content", "提现" + yuan(want) + "元");
        u.cashHistory.add(0, item);
    }

    void aliPayCashOut(User u, String cash, String account, String username) {
        if (account == null || account.trim().isEmpty() || username == null || username.trim().isEmpty()) {
            throw new Refusal(0, "请填写支付宝账号和姓名", null);
        }
        cashOut(u, cash, "alipay", account, "支付宝 " + account.trim() + "（" + username.trim() + "）");
        u.aliAccount = account.trim();
        u.aliUsername = username.trim();
    }

    void weChatCashOut(User u, String cash) {
        if (u.wxUsername == null || u.wxMobile == null) {
            throw new Refusal(0, "请先绑定微信提现账号", null);
        }
        cashOut(u, cash, "wechat", u.wxMobile, "微信 " + u.wxNickname + "（" + u.wxUsername + "）");
    }

    JsonObject cashHistory(User u, int page) {
        JsonArray arr = new JsonArray();
        for (JsonObject o : slice(u.cashHistory, page)) {
            arr.add(o.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("items", arr);
        return o;
    }

    static JsonObject emptyCashHistory() {
        JsonObject o = new JsonObject();
        o.add("items", new JsonArray());
        return o;
    }

    void addMoney(User u, String yuan) {
        long c = cents(yuan);
        u.moneyUseCents += c;
        u.moneySumCents += c;
    }

    // ---------------------------------------------------------------- helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long num(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long cents(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static String first(Map<String, String> f, String... keys) {
        for (String k : keys) {
            String v = f.get(k);
            if (v != null && !v.trim().isEmpty()) {
                return v.trim();
            }
        }
        return null;
    }

    private static String orElse(String v, String fallback) {
        return v == null ? fallback : v;
    }

    static String timeAgo(long at) {
        long min = (System.currentTimeMillis() - at) / 60_000L;
        if (min < 1) {
            return "刚刚";
        }
        if (min < 60) {
            return min + "分钟前";
        }
        if (min < 24 * 60) {
            return (min / 60) + "小时前";
        }
        return (min / (24 * 60)) + "天前";
    }
}
