/*
 * Gson-mapped settings: the provider type, defaulting to "google", plus the Google cloud project
 * number and Huawei app id, where checkParam treats both being 0 as not configured.
 */
package com.android.auth.integrity;

import com.google.gson.annotations.SerializedName;

public final class IntegrityConfig {

    @SerializedName("googleProjectNumber")
    public long googleProjectNumber = 0;
    @SerializedName("huaweiAppId")
    public long huaweiAppId = 0;
    @SerializedName("integrityType")
    public String integrityType = "google";
}
