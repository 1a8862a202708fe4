/*
 * Source-retained annotation whose two int constants are the mode values used by setMode and
 * getMode.
 */
package com.android.algo.skinDetail;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Keep
public @interface  SkinDetailMode {
    int MODE_VIDEO = 0;
    int MODE_IMAGE = 1;
}
