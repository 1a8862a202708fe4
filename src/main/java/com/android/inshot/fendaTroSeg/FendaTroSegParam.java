/*
 * Adds the model location, a file or directory, to inherited fields.
 */
package com.android.inshot.fendaTroSeg;

import androidx.annotation.Keep;

import com.android.inshot.inshot_cv.a_2;

@Keep
public class FendaTroSegParam extends a_2 {
    public String modelPath;
}
