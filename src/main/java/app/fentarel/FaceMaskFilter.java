package app.fentarel;

import android.content.Context;

import app.edit.FaceDetectProperty;
import app.filter.EyeProperty;
import base.GlFilter;

/**
 * Face mask stage of FaceFilterRenderer: a plain pass-through filter that keeps the eye style and
 * the face it was set up for.
 */
public final class FaceMaskFilter extends GlFilter {
    public EyeProperty facePoints;
    public FaceDetectProperty faceProperty;

    public FaceMaskFilter(Context context) {
        super(context);
    }
}
