/*
 * Holds the default asset name, checksum and certificate name that algorithm init methods use to
 * locate their model and certificate files.
 */
package com.android.algo.base;

/**
 * 算法Bean
 *
 */
public class AlgoParam {
    public static final String PUBLIC_KEY_MD5 = "bec17ab3f328e833accd10200cdcfa23";
    public String publicKeyName = "openssl_pub.key";
    public String publicKeyMd5 = PUBLIC_KEY_MD5;
    public String cerName = "cer.cer";
}
