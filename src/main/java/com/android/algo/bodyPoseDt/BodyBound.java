package com.android.algo.bodyPoseDt;

import android.graphics.RectF;

import androidx.annotation.Keep;

/** A detected box (left, top, right, bottom) and its confidence. */
@Keep
public class BodyBound {
    public RectF bound = new RectF();
    public float score;
}
