package com.briberix.future.datasource.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.network.interceptor.RequestInterceptor;
import com.briberix.future.datasource.network.response.BaseEntity;
import com.briberix.future.model.RegInfo;
import com.briberix.future.model.UserInfo;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own ApiClient against the API stand-in (TestAppContext starts it), and what every request carries. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private static final String MOBILE = "13800138000"; // the seed's user, password 123456

    @Test
    public void everyRequestCarriesTheCommonParametersAndTheToken() throws Exception {
        // The token saved here must come back as the token parameter, so the interceptor takes it
        // from AccountManager.
        AccountManager.saveToken("tok-1");
        MockWebServer server = new MockWebServer();
        // One queued empty-JSON answer is enough, since only the recorded request is inspected.
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RequestInterceptor()).build();
            client.newCall(new Request.Builder().url(server.url("/v1/article/list?categoryId=7")).build()).execute().close();
            HttpUrl sent = server.takeRequest().getRequestUrl();
            // The request's own categoryId survives next to the added parameters.
            assertEquals("7", sent.queryParameter("categoryId"));
            assertEquals("tok-1", sent.queryParameter("token"));
            assertEquals("1.0.0", sent.queryParameter("app_version"));
            assertEquals("1", sent.queryParameter("version_code"));
            assertEquals("official", sent.queryParameter("channel"));
            assertEquals("android", sent.queryParameter("device_type"));
            // These values depend on the device and the moment, so only their presence with a
            // non-empty value is checked.
            for (String name : new String[]{"device_brand", "device_model", "network", "openudid", "os_api",
                    "os_version", "request_time", "resolution"}) {
                assertFalse(name, TextUtils.isEmpty(sent.queryParameter(name)));
            }
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void theTokenSignsRequestsInUntilTheServerRefusesIt() {
        // blockingFirst waits for the first answer on the test thread, so no scheduler hook is
        // needed here.
        BaseEntity<RegInfo> login = ApiClient.getService().loginByMobile(MOBILE, "123456").blockingFirst();
        assertTrue(login.isSuccess());
        AccountManager.saveToken(login.getData().token);
        BaseEntity<UserInfo> me = ApiClient.getService().getUserInfo().blockingFirst();
        assertTrue(me.isSuccess());
        assertEquals("10001", me.getData().id);

        // The answer to the stale token is not inspected; the test only checks that the app is
        // logged out afterwards.
        AccountManager.saveToken("stale");
        ApiClient.getService().getUserInfo().blockingFirst();
        assertFalse(AccountManager.isLoggedIn());
    }
}
