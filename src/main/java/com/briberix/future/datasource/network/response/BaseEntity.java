package com.briberix.future.datasource.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every API answer. JSON keys:
 * <ul>
 * <li>{@code status} (int): 1 success; 0 failure (info says why); -1 the token is missing,
 * expired or unknown (ResponseInterceptor then clears the login);</li>
 * <li>{@code info} (string): a message for the user;</li>
 * <li>{@code data}: the payload, of the type each ApiService method names (absent or null when
 * there is none).</li>
 * </ul>
 * For example {"status":1,"info":"ok","data":{...}}.
 */
public class BaseEntity<T> {
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_TOKEN_INVALID = -1;

    /**
     * A missing status key leaves this 0, which reads as failure.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("info")
    private String info;
    @SerializedName("data")
    private T data;

    /**
     * Only 1 counts as success. 0, -1 and any other value are failures.
     */
    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }
}
