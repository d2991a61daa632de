package com.briberix.future;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.briberix.future.host.ApiStandIn;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared test set-up. The app's Schedulers.io() work runs on the calling thread (the test thread), its
 * AndroidSchedulers.mainThread() answers wait on the main looper until idle() runs them; work on threads
 * of its own (greenDAO async sessions, ARouter interceptors) is awaited with waitFor.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the API stand-in (up, back at its seed) and runs io work on the calling thread. Call in @Before. */
    public static ApiStandIn api() {
        ApiStandIn api = ApiStandIn.start();
        api.reset();
        serverDown(false);
        // Trampoline runs io work at once on the subscribing thread, so a request has its answer
        // before subscribe returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        return api;
    }

    /** Undoes api(). Call in @After. */
    public static void done() {
        // Removes the io handler, so later tests get the real io scheduler.
        RxJavaPlugins.reset();
    }

    /** Runs everything posted to the main looper so far. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; fails after 5 s. */
    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline: a condition first true at 4.9 s passes, one still false after 5 s
        // fails.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idle before testing, so answers already posted count before any sleep.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 5 s");
            }
            try {
                // Gives threads of their own time to post their work.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity the app starts (ARouter routes through its interceptor thread). */
    public static Intent nextStartedActivity() {
        // An array, because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Takes the API stand-in down (every request answered with HTTP 500, as a failing server or
     * network would) or back up with its own answers only.
     */
    public static void serverDown(boolean down) {
        serve(down ? r -> new okhttp3.mockwebserver.MockResponse().setResponseCode(500) : null);
    }

    /** Until serverDown(false): the stand-in answers this path (e.g. "config/config") with data in an ok envelope. */
    public static void answer(String path, String data) {
        // Matches only a request whose path has a query string: the "?" anchors the path, so
        // "config/config" does not match "config/configs".
        serve(r -> r.getPath().startsWith("/v1/" + path + "?")
                ? new okhttp3.mockwebserver.MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"status\":1,\"info\":\"ok\",\"data\":" + data + "}")
                : null);
    }

    private static void serve(java.util.function.Function<okhttp3.mockwebserver.RecordedRequest,
            okhttp3.mockwebserver.MockResponse> answers) {
        try {
            ApiStandIn api = ApiStandIn.start();
            // Reads private fields by name; renaming them in ApiStandIn fails every test here with
            // an AssertionError.
            java.lang.reflect.Field server = ApiStandIn.class.getDeclaredField("server");
            java.lang.reflect.Field dispatcher = ApiStandIn.class.getDeclaredField("dispatcher");
            server.setAccessible(true);
            dispatcher.setAccessible(true);
            okhttp3.mockwebserver.Dispatcher standIn = (okhttp3.mockwebserver.Dispatcher) dispatcher.get(api);
            ((okhttp3.mockwebserver.MockWebServer) server.get(api)).setDispatcher(answers == null ? standIn
                    : new okhttp3.mockwebserver.Dispatcher() {
                        @Override
                        public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest r)
                                throws InterruptedException {
                            okhttp3.mockwebserver.MockResponse answer = answers.apply(r);
                            return answer != null ? answer : standIn.dispatch(r);
                        }
                    });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
