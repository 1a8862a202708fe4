/*
 * Source-retained IntDef for setProcessType. 0 selects image mode, which init sets by default, and
 * 1 selects video mode.
 */
package com.android.algo.beautyFilter;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
@Retention(RetentionPolicy.SOURCE)
@IntDef({BeautyProcessType.processTypeImage,
        BeautyProcessType.processTypeVideo})
public @interface BeautyProcessType {
    int processTypeImage = 0;
    int processTypeVideo = 1;
}
