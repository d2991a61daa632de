package com.briberix.future.datasource.network.interceptor;

import com.briberix.future.common.CommonUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Adds to every request's query the app's common parameters and the login token, the same ones
 * CommonUtils.appendCommonParams adds to web page urls (app_version, channel, device_brand,
 * device_model, device_type, mc, network, openudid, os_api, os_version, request_time, resolution,
 * token, version_code).
 */
public class RequestInterceptor implements Interceptor {
    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only the url is replaced; newBuilder keeps the method, headers and body of the original
        // request.
        String url = CommonUtils.appendCommonParams(request.url().toString());
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
