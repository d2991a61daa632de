package com.briberix.future.datasource.network;

import com.briberix.future.common.DebugLog;
import com.briberix.future.datasource.network.interceptor.RequestInterceptor;
import com.briberix.future.datasource.network.response.ResponseInterceptor;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private ApiService apiService;

    /**
     * Private so the only instance is built lazily by ServiceHolder.
     */
    private ApiClient() {
        apiService = new Retrofit.Builder()
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build()
                .create(ApiService.class);
    }

    private OkHttpClient createHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                DebugLog.debug("HTTP", "OkHttp====Message:" + s);
            }
        });
        // Request bodies carry passwords, so only the request line and status are logged
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Connect and read timeouts are each 10 seconds; a slow response fails with a timeout
        // error.
        httpClientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(10, TimeUnit.SECONDS);
        // Interceptors run in the order added, so logging sees the request after
        // RequestInterceptor changes it.
        httpClientBuilder.addInterceptor(new RequestInterceptor());
        httpClientBuilder.addInterceptor(new ResponseInterceptor());
        httpClientBuilder.addInterceptor(loggingInterceptor);
        // Only HTTP/1.1 is offered, so HTTP/2 is never negotiated.
        httpClientBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));

        return httpClientBuilder.build();
    }

    /**
     * Retrofit needs a base URL ending in a slash; File.separator supplies it on Android. The
     * system property api.base.url, when set, points the app at another server.
     */
    private static final String baseUrl = System.getProperty("api.base.url", "https://api.example/v1" + File.separator);

    /**
     * The holder class to hold the instance
     */
    private static class ServiceHolder {
        /**
         * The holder idiom creates the client on first use and relies on class initialization for
         * thread safety.
         */
        private final static ApiService service = new ApiClient().apiService;
    }

    /**
     * Returns the shared ApiService instance.
     */
    public static ApiService getService() {
        return ApiClient.ServiceHolder.service;
    }
}
