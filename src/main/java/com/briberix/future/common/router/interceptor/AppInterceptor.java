package com.briberix.future.common.router.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briberix.future.common.DebugLog;
import com.briberix.future.datasource.AccountManager;

/**
 * Every route needs a logged-in user unless it is opened with the extra isNeedLogin = false; a
 * logged-out user is sent to login instead. Routes that go on carry their path as the pathName
 * extra, which BaseActivity reads to show the popups stored for that page.
 */
@Interceptor(priority = 100)
public class AppInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // Login is required by default, and a route opts out only with the boolean extra
        // isNeedLogin set to false.
        boolean needLogin = postcard.getExtras().getBoolean("isNeedLogin", true);
        if (needLogin && !AccountManager.isLoggedIn()) {
            DebugLog.info("AppInterceptor", "Login needed for " + postcard.getPath());
            callback.onInterrupt(new IllegalStateException("login needed for " + postcard.getPath()));
            // The login route opts out of login itself, so this interceptor lets it through rather
            // than redirecting again.
            ARouter.getInstance().build("/user/login").withBoolean("isNeedLogin", false).navigation();
            return;
        }
        // Only added for routes that continue past the login check.
        postcard.withString("pathName", postcard.getPath());
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {

    }
}
