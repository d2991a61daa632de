package com.briberix.future.datasource.network.response;

import com.briberix.future.common.DebugLog;
import com.briberix.future.datasource.AccountManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Handles the answer every call can get: status -1 (see BaseEntity) means the token the request
 * carried is no longer valid, so the stored login is cleared and the app shows the user as logged
 * out. The answer itself goes on to the caller unchanged.
 */
public class ResponseInterceptor implements Interceptor {
    /**
     * 1024 * 1024 = 1,048,576 bytes. A longer body is cut off, the cut text fails to parse, and
     * the token check is skipped for that answer.
     */
    private static final long MAX_PEEK = 1024 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        MediaType type = response.body() == null ? null : response.body().contentType();
        // Only a json subtype such as application/json is checked; a charset parameter does not
        // change the subtype.
        if (type != null && "json".equalsIgnoreCase(type.subtype())) {
            // peekBody copies the bytes without consuming the body, so the caller still reads the
            // full answer.
            String body = response.peekBody(MAX_PEEK).string();
            try {
                JsonElement element = JsonParser.parseString(body);
                if (element.isJsonObject()) {
                    JsonObject object = element.getAsJsonObject();
                    JsonElement status = object.get("status");
                    // A status that is not a number makes getAsInt throw, which the catch below
                    // absorbs.
                    if (status != null && status.isJsonPrimitive()
                            && status.getAsInt() == BaseEntity.STATUS_TOKEN_INVALID) {
                        DebugLog.debug("ResponseInterceptor", "token invalid: " + chain.request().url().encodedPath());
                        AccountManager.clearLoginState();
                    }
                }
            } catch (RuntimeException e) {
                // Not an envelope (or not JSON): left to the caller's converter.
            }
        }
        return response;
    }
}
