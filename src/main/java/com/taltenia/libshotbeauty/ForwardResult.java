/*
 * Pairs an integer result code with a float weight; the one-argument constructor leaves outWeight
 * at 0.0f.
 */
package com.taltenia.libshotbeauty;

public class ForwardResult {

    public ForwardResult(int resultCode, float outWeight) {
        this.resultCode = resultCode;
        this.outWeight = outWeight;
    }

    public ForwardResult(int code) {
        this.resultCode = code;
    }

    public int resultCode;

    public float outWeight;
}
