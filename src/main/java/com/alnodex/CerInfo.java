/*
 * Holds the fields Gson parses from the certificate JSON; @Keep and @SerializedName keep them
 * matchable after code shrinking.
 */
package com.alnodex;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CerInfo {
    @SerializedName(value = "packageName")
    public String packageName;
    @SerializedName(value = "sha1")
    public List<String> sha1 = new ArrayList<>();
    @SerializedName(value = "sign")
    public String sign;
}
