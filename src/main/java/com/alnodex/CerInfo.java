package com.alnodex;

import androidx.annotation.Keep;

import gl.FieldKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Read from the cer.cer asset. readCerInfo rejects it unless packageName, sha1 and sign are all
 * filled.
 */
@Keep
public class CerInfo {
    @FieldKey(value = "packageName")
    public String packageName;
    @FieldKey(value = "sha1")
    public List<String> sha1 = new ArrayList<>();
    @FieldKey(value = "sign")
    public String sign;
}
