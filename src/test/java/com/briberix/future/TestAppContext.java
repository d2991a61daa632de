package com.briberix.future;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briberix.future.host.ApiStandIn;

/**
 * Test Application (robolectric.properties). ARouter keeps its state in statics that outlive each test's
 * Application, so it is reset before the app initialises it again (destroy() needs debug mode).
 * The API stand-in starts once per JVM (pointing api.base.url at it before ApiClient is first touched)
 * and goes back to its seed data for each test.
 */
public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        // First, so the seed data is back before the app's own onCreate can send a request.
        ApiStandIn.start().reset();
        ARouter.openDebug();
        try {
            // Thrown when ARouter was never initialised in this sandbox.
            ARouter.getInstance().destroy();
        } catch (InitException firstTestInThisSandbox) {
            // nothing to reset yet
        }
        super.onCreate();
    }
}
