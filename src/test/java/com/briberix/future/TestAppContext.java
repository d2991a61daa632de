package com.briberix.future;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Test Application (robolectric.properties). ARouter keeps its state in statics that outlive each test's
 * Application, so it is reset before the app initialises it again (destroy() needs debug mode).
 */
public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        ARouter.openDebug();
        try {
            ARouter.getInstance().destroy();
        } catch (InitException firstTestInThisSandbox) {
            // nothing to reset yet
        }
        super.onCreate();
    }
}
