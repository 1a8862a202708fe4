/*
 * Holds plain contours and their approximated polygons as PointF lists, built in the constructor
 * from two Object arrays. Each array is converted only when it is an int[][], reading every inner
 * int[] as flat x,y pairs; anything else, including null, leaves that list empty.
 */
package com.android.algo.portraitmatting;

import android.graphics.PointF;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ContoursApproxPolyPoints {
    public List<List<PointF>> contoursPointList = new ArrayList<>();
    public List<List<PointF>> approxPolyPointList = new ArrayList<>();

    public ContoursApproxPolyPoints(Object[] contours, Object[] approxPoly) {
        // The lists are new at this point, so clearing keeps both empty before they are filled.
        contoursPointList.clear();
        if (contours instanceof int[][]) {
            for (Object arrs : contours) {
                List<PointF> list = new ArrayList<>();
                int[] int1 = (int[]) arrs;
                for (int j = 0; j < int1.length; j += 2) {
                    list.add(new PointF(int1[j], int1[j + 1]));
                }
                this.contoursPointList.add(list);
            }
        }

        approxPolyPointList.clear();
        if (approxPoly instanceof int[][]) {
            for (Object arrs : approxPoly) {
                List<PointF> list = new ArrayList<>();
                int[] int1 = (int[]) arrs;
                for (int j = 0; j < int1.length; j += 2) {
                    list.add(new PointF(int1[j], int1[j + 1]));
                }
                this.approxPolyPointList.add(list);
            }
        }
    }
}
