/*
 * Init configuration: SkinDetailAlgo.init rejects a null config or an empty modelPath or
 * bundlePath before any other setup.
 */
package com.android.algo.skinDetail;

import androidx.annotation.Keep;

import com.android.algo.base.AlgoParam;

@Keep
public class SkinDetailParam extends AlgoParam {

    /**
     * 必须
     */
    public String modelPath;

    /**
     * 必须
     */
    public String bundlePath;
}
