/*
 * Mutable error record shared by a manager and its callbacks; transient keeps the exception out of
 * Gson serialization, so only token, code and error are written.
 */
package com.android.auth.integrity;

import com.google.gson.annotations.SerializedName;

public final class IntegrityErrorInfo {
    @SerializedName("token")
    public String token = "";
    @SerializedName("code")
    public int code = 0;
    @SerializedName("error")
    public String error = "";
    @SerializedName("exception")
    public transient Exception exception = new Exception();
}
