/*
 * Pairs outer boundary contours with the hole contours inside them; ImageClone sets numHole to the
 * length of holeArray.
 */
package com.android.inshot.imageclone;

import androidx.annotation.Keep;

@Keep
public class ContourGroup {
    public Contour[] boundaryArray;
    public int numHole;
    public Contour[] holeArray;

    public ContourGroup(){
        this.boundaryArray = new Contour[0];
        this.holeArray = new Contour[0];
    }
}
