/*
 * Source-retained IntDef naming fifteen integer effect codes. Indices 0 to 4 are the area entries
 * and 5 to 14 the plump entries. It has no runtime effect: the values are plain ints, and nothing
 * here checks them.
 */
package com.android.algo.beautyFilter;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
@Retention(RetentionPolicy.SOURCE)
@IntDef({
        BeautyFilterType.PFBeautyFilterEyeArea,
        BeautyFilterType.PFBeautyFilterInFaceArea,
        BeautyFilterType.PFBeautyFilterForeheadArea,
        BeautyFilterType.PFBeautyFilterOutlineArea,
        BeautyFilterType.PFBeautyFilterMouthArea,

        BeautyFilterType.PFBeautyFilterForeheadPlump,
        BeautyFilterType.PFBeautyFilterEyeGroovePlump,
        BeautyFilterType.PFBeautyFilterCheekPlump,
        BeautyFilterType.PFBeautyFilterNasalBasePlump,

        BeautyFilterType.PFBeautyFilterChinPlump,
        BeautyFilterType.PFBeautyFilterMouthCornerPlump,
        BeautyFilterType.PFBeautyFilterUndereyeBagPlump,
        BeautyFilterType.PFBeautyFilterEyeSocketPlump,
        BeautyFilterType.PFBeautyFilterEyebrowRidgePlump,
        BeautyFilterType.PFBeautyFilterAppleCheekPlump
})
public @interface BeautyFilterType {
    // Values run consecutively from 0. A new constant must also be added to the IntDef list above,
    // or lint will not accept it.
    int PFBeautyFilterEyeArea = 0;
    int PFBeautyFilterInFaceArea = 1;
    int PFBeautyFilterForeheadArea = 2;
    int PFBeautyFilterOutlineArea = 3;
    int PFBeautyFilterMouthArea = 4;

    // The plump group continues the same numbering, so every index is unique across both groups.
    int PFBeautyFilterForeheadPlump = 5;
    int PFBeautyFilterEyeGroovePlump = 6;
    int PFBeautyFilterCheekPlump = 7;
    int PFBeautyFilterNasalBasePlump = 8;

    int PFBeautyFilterChinPlump = 9;
    int PFBeautyFilterMouthCornerPlump = 10;
    int PFBeautyFilterUndereyeBagPlump = 11;
    int PFBeautyFilterEyeSocketPlump = 12;
    int PFBeautyFilterEyebrowRidgePlump = 13;
    int PFBeautyFilterAppleCheekPlump = 14;
}
