package com.android.auth.integrity;

import gl.c_2;

public final class IntegrityErrorInfo {
    @c_2("token")
    public String token = "";
    @c_2("code")
    public int code = 0;
    @c_2("error")
    public String error = "";
    @c_2("exception")
    public transient Exception exception = new Exception();
}
