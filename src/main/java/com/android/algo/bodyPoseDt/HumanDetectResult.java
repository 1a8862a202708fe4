package com.android.algo.bodyPoseDt;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/** The people found: one box each. */
@Keep
public class HumanDetectResult {
    public List<BodyBound> bodyBounds = new ArrayList<>();
}
