// Stand-in for AppLovin MAX's MaxAdapterError: the adapter error codes the code uses.
package com.applovin.mediation.adapter;

import com.applovin.mediation.MaxError;

public class MaxAdapterError implements MaxError {
    public static final MaxAdapterError NO_FILL = new MaxAdapterError(204, "No Fill");
    public static final MaxAdapterError INTERNAL_ERROR = new MaxAdapterError(-5209, "Internal Error");
    public static final MaxAdapterError TIMEOUT = new MaxAdapterError(-5207, "Adapter Timeout");
    public static final MaxAdapterError INVALID_CONFIGURATION = new MaxAdapterError(-5203, "Invalid Configuration");

    private final int code;
    private final String message;

    public MaxAdapterError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MaxAdapterError{code=" + code + ", message=\"" + message + "\"}";
    }
}
