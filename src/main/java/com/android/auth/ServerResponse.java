package com.android.auth;

import annotation.FieldKey;

public final class ServerResponse {
    @FieldKey(value = "code")
    public int code;
    @FieldKey(value = "message")
    public String message;
    @FieldKey(value = "data")
    public ServerResponseData data;

    public static final class ServerResponseData {
        /**
         * Seconds, possibly fractional; AuthUtil multiplies by 1000 and requires code 0.
         */
        @FieldKey(value = "timestamp")
        public double timestamp;
    }
}
