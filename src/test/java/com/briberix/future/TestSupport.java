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

    /** Starts the API stand-in back at its seed, and runs io work on the calling thread. Call in @Before. */
    public static ApiStandIn api() {
        ApiStandIn api = ApiStandIn.start();
        api.reset();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        return api;
    }

    /** Undoes api(). Call in @After. */
    public static void done() {
        RxJavaPlugins.reset();
    }

    /** Runs everything posted to the main looper so far. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; fails after 5 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 5 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity the app starts (ARouter routes through its interceptor thread). */
    public static Intent nextStartedActivity() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
