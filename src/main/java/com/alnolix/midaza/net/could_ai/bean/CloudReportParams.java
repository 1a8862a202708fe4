/*
 * Request body carrying six device and account identifiers, each a plain string behind a getter
 * and setter. Each is named in JSON by its SerializedName key rather than by the m-prefixed field
 * name. Nothing is validated, so any identifier left unset stays null.
 */
package com.alnolix.midaza.net.could_ai.bean;

import com.android.auth.BaseBodyParam;

import com.google.gson.annotations.SerializedName;

public class CloudReportParams extends BaseBodyParam {

    /**
     * Renaming an m-prefixed field is harmless while this annotation stays, because the key comes
     * from the annotation.
     */
    @SerializedName("advertisingId")
    private String mAdvertisingId;

    @SerializedName("gaId")
    private String mGaId;

    @SerializedName("obfuscatedProfileId")
    private String mObfuscatedProfileId;

    @SerializedName("androidId")
    private String mAndroidId;

    @SerializedName("deviceToken")
    private String mDeviceToken;

    @SerializedName("adjustId")
    private String mAdjustId;

    public String getAdjustId() {
        return mAdjustId;
    }

    public String getAdvertisingId() {
        return mAdvertisingId;
    }

    public String getAndroidId() {
        return mAndroidId;
    }

    public String getDeviceToken() {
        return mDeviceToken;
    }

    public String getGaId() {
        return mGaId;
    }

    public String getObfuscatedProfileId() {
        return mObfuscatedProfileId;
    }

    public void setAdjustId(String adjustId) {
        mAdjustId = adjustId;
    }

    public void setAdvertisingId(String advertisingId) {
        mAdvertisingId = advertisingId;
    }

    public void setAndroidId(String mAndroidId) {
        this.mAndroidId = mAndroidId;
    }

    public void setDeviceToken(String deviceToken) {
        mDeviceToken = deviceToken;
    }

    /**
     * The parameter name differs from the property, but the value lands in mGaId, which is sent as
     * gaId.
     */
    public void setGaId(String ga) {
        mGaId = ga;
    }

    public void setObfuscatedProfileId(String mObfuscatedProfileId) {
        this.mObfuscatedProfileId = mObfuscatedProfileId;
    }

    /**
     * The gaId value is printed under the label mUserPseudoId, so look for that label in logs.
     */
    @Override
    public String toString() {
        return "CloudReportParams{" +
                "mAdvertisingId='" + mAdvertisingId + '\'' +
                ", mUserPseudoId='" + mGaId + '\'' +
                ", mObfuscatedProfileId='" + mObfuscatedProfileId + '\'' +
                ", mAndroidId='" + mAndroidId + '\'' +
                ", mDeviceToken='" + mDeviceToken + '\'' +
                ", mAdjustId='" + mAdjustId + '\'' +
                '}';
    }
}
