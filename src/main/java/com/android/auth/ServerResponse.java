/*
 * Gson target for the time reply in AuthUtil.initTimeBase, which accepts code 0 with non-null data
 * and reads timestamp as seconds.
 */
package com.android.auth;

import com.google.gson.annotations.SerializedName;

public final class ServerResponse {
    @SerializedName(value = "code")
    public int code;
    @SerializedName(value = "message")
    public String message;
    @SerializedName(value = "data")
    public ServerResponseData data;

    public static final class ServerResponseData {
        @SerializedName(value = "timestamp")
        public double timestamp;
    }
}
