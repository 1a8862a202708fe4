/*
 * Plain holder for one face's lighting result: normalized depth values and their size, a depth
 * range, mesh and normal arrays, and a depth bitmap.
 */
package com.android.algo.face.light;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

@Keep
public class FaceLightInfo {
    public float[] normalizeDepth;
    public int lens;
    public int depthWidth;
    public int depthHeight;
    public int minZ;
    public int maxZ;
    public float[] mesh;
    public float[] normal;
    public Bitmap depthBitmap;
}
