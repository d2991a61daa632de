// Stand-in for the app's API server (the host ApiClient talks to): a local okhttp MockWebServer
// whose answers are computed from seed.json (beside this file) and from what requests change.
package com.briberix.future.host;

import com.briberix.future.host.StandInState.User;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The API stand-in. {@link #start()} starts it once (per class loader, i.e. once per test JVM
 * and Robolectric sandbox) and sets the system property {@code api.base.url} to its base URL,
 * which ApiClient reads when it is first touched, so call it before anything uses ApiClient.
 * <p>
 * The seed is read from the file named by the system property {@code api.seed}, else from
 * {@code stubs/host/com/briberix/future/host/seed.json} under the Maven {@code basedir} (or the
 * working directory), else from the class path at {@code com/briberix/future/host/seed.json}.
 * <p>
 * No SMS is sent: {@link #lastSmsCode(String)} gives the code the app would have received.
 * Money is given with {@link #giveMoney(String, String)}. {@link #reset()} puts the data back to
 * the seed (users, tokens, codes, favorites, comments, balances, reports, served popups).
 */
public final class ApiStandIn {
    public static final String BASE_URL_PROPERTY = "api.base.url";
    public static final String SEED_PROPERTY = "api.seed";
    static final String SEED_PATH = "stubs/host/com/briberix/future/host/seed.json";
    private static final String BASE_PATH = "/v1/";

    private static ApiStandIn instance;
    /** Kept so its level holds: the server logs every request at INFO otherwise. */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer server;
    private final StandInDispatcher dispatcher;
    private final String seedText;
    private final String origin;
    private final String baseUrl;

    private ApiStandIn() throws IOException {
        seedText = readSeed();
        SERVER_LOG.setLevel(Level.WARNING);
        server = new MockWebServer();
        dispatcher = new StandInDispatcher(BASE_PATH);
        server.setDispatcher(dispatcher);
        server.start();
        HttpUrl root = server.url("/");
        origin = root.toString().substring(0, root.toString().length() - 1);
        baseUrl = server.url(BASE_PATH).toString();
        dispatcher.setState(new StandInState(seedText, origin));
    }

    /**
     * Starts the stand-in if it is not running yet and points {@code api.base.url} at it.
     *
     * @return the running stand-in
     */
    public static synchronized ApiStandIn start() {
        if (instance == null) {
            try {
                instance = new ApiStandIn();
            } catch (IOException e) {
                throw new UncheckedIOException("API stand-in did not start", e);
            }
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    instance.server.shutdown();
                } catch (IOException ignored) {
                    // the JVM is going away anyway
                }
            }));
        }
        System.setProperty(BASE_URL_PROPERTY, instance.baseUrl);
        return instance;
    }

    /** The base URL ApiClient uses, ending in a slash (e.g. http://127.0.0.1:40123/v1/). */
    public String baseUrl() {
        return baseUrl;
    }

    /** The server's origin without a trailing slash; images are under /img/, pages under /web/. */
    public String origin() {
        return origin;
    }

    /** Puts all data back to the seed. */
    public void reset() {
        StandInState fresh = new StandInState(seedText, origin);
        synchronized (dispatcher.state()) {
            dispatcher.setState(fresh);
        }
        dispatcher.log().clear();
    }

    private StandInState state() {
        return dispatcher.state();
    }

    /** The last code sent to this mobile (the SMS the user would read), or null if none. */
    public String lastSmsCode(String mobile) {
        StandInState s = state();
        synchronized (s) {
            return s.lastCode(mobile);
        }
    }

    /** Makes every code sent so far too old to use. */
    public void expireSmsCodes() {
        StandInState s = state();
        synchronized (s) {
            s.expireCodes();
        }
    }

    /**
     * Adds money (yuan, e.g. "12.5") to the balance of the user registered with this mobile.
     *
     * @throws IllegalArgumentException if no user has this mobile
     */
    public void giveMoney(String mobile, String yuan) {
        StandInState s = state();
        synchronized (s) {
            s.addMoney(existing(s, mobile), yuan);
        }
    }

    /** The usable balance of the user with this mobile, in yuan ("35.00"). */
    public String balance(String mobile) {
        StandInState s = state();
        synchronized (s) {
            return StandInState.yuan(existing(s, mobile).moneyUseCents);
        }
    }

    /** Signs the user with this mobile in, as login/mobile-login would, and returns the token. */
    public String tokenFor(String mobile) {
        StandInState s = state();
        synchronized (s) {
            return s.newToken(existing(s, mobile));
        }
    }

    /** Registers a user directly (no code); returns its user id. */
    public String addUser(String mobile, String password) {
        StandInState s = state();
        synchronized (s) {
            s.sendCode(mobile, "signup");
            String token = s.signUp(mobile, s.lastCode(mobile), password);
            return s.user(token).id;
        }
    }

    /** Offers a newer version (code above the app's versionCode 1 means an update; force blocks start). */
    public void setLatestVersion(int versionCode, String versionName, boolean force) {
        StandInState s = state();
        synchronized (s) {
            s.setVersion(versionCode, versionName, force);
        }
    }

    /** Share results reported by the app (share/share fields, plus userId). */
    public List<Map<String, String>> shareReports() {
        return copy(state().shareReports);
    }

    /** Article reports (report/report fields). */
    public List<Map<String, String>> articleReports() {
        return copy(state().articleReports);
    }

    /** Push receive/click reports (pushId, openudid, event = receive|click). */
    public List<Map<String, String>> pushReports() {
        return copy(state().pushReports);
    }

    /** Every request served so far, as "METHOD path" (path relative to the base URL). */
    public List<String> requestLog() {
        synchronized (dispatcher.log()) {
            return new ArrayList<>(dispatcher.log());
        }
    }

    private List<Map<String, String>> copy(List<Map<String, String>> list) {
        StandInState s = state();
        synchronized (s) {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> m : list) {
                out.add(new LinkedHashMap<>(m));
            }
            return out;
        }
    }

    private static User existing(StandInState s, String mobile) {
        User u = s.userByMobile(mobile);
        if (u == null) {
            throw new IllegalArgumentException("no user with mobile " + mobile);
        }
        return u;
    }

    private static String readSeed() throws IOException {
        List<File> candidates = new ArrayList<>();
        String explicit = System.getProperty(SEED_PROPERTY);
        if (explicit != null) {
            candidates.add(new File(explicit));
        }
        String basedir = System.getProperty("basedir");
        if (basedir != null) {
            candidates.add(new File(basedir, SEED_PATH));
        }
        candidates.add(new File(System.getProperty("user.dir"), SEED_PATH));
        for (File f : candidates) {
            if (f.isFile()) {
                return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            }
        }
        try (InputStream in = ApiStandIn.class.getClassLoader().getResourceAsStream("com/briberix/future/host/seed.json")) {
            if (in != null) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        }
        throw new IOException("seed not found; looked at " + candidates + " and the class path");
    }
}
