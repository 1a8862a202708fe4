/*
 * Holds one contour as an array of points, which starts out empty.
 */
package com.android.inshot.imageclone;

import android.graphics.PointF;

import androidx.annotation.Keep;

@Keep
public class Contour {
    public PointF[] points;

    public Contour(){
        this.points = new PointF[0];
    }
}
