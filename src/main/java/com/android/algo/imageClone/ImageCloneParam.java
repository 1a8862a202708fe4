/*
 * Init parameters for ImageClone; it adds no fields of its own.
 */
package com.android.algo.imageClone;

import androidx.annotation.Keep;

import com.android.algo.base.AlgoParam;

@Keep
public class ImageCloneParam extends AlgoParam {

}
