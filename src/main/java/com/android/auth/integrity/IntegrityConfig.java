package com.android.auth.integrity;

import gl.c_2;

/**
 * The defaults select google with both ids at 0, which checkParam rejects.
 */
public final class IntegrityConfig {

    @c_2("googleProjectNumber")
    public long googleProjectNumber = 0;
    @c_2("huaweiAppId")
    public long huaweiAppId = 0;
    @c_2("integrityType")
    public String integrityType = "google";
}
