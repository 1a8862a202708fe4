/*
 * Wraps the array of contour groups that ImageClone passes to its native prepare call.
 */
package com.android.inshot.imageclone;

import androidx.annotation.Keep;

@Keep
public class ContourGroupArray {
    public ContourGroup[] contourGroupArray;

    public ContourGroupArray(){
        this.contourGroupArray = new ContourGroup[0];
    }
}
