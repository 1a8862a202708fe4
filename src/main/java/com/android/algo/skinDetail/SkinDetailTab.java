/*
 * Source-retained annotation declaring four int tab constants numbered 0 to 3, in the style of
 * SkinDetailMode.
 */
package com.android.algo.skinDetail;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Keep
public @interface SkinDetailTab {
    int TAB_DETAIL     = 0;
    int TAB_HIGHLIGHT  = 1;
    int TAB_WATER_GLOW = 2;
    int TAB_MATTE      = 3;
}
