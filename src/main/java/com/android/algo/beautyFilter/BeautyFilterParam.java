/*
 * Adds the resource path that the algorithm passes to the native engine right after init.
 */
package com.android.algo.beautyFilter;

import androidx.annotation.Keep;

import com.android.algo.base.AlgoParam;

@Keep
public class BeautyFilterParam extends AlgoParam {
    public String modelPath;
}
