/*
 * Holds one mesh request's inputs in final public fields, which the factories read directly: the
 * MeshType, output size, source and target points, and intensity. The arrays are stored by
 * reference, so later changes by the caller are visible to the factory.
 */
package app.mesh;

import android.graphics.PointF;
import android.util.Size;

import app.shape.MeshType;

public final class MeshRequest<T> {
    public final MeshType makeupType;
    public final Size outputSize;
    public final PointF[] sourcePoints;
    public final float intensity;
    public final PointF[] targetPoints;

    public MeshRequest(MeshType makeupType, Size outputSize, PointF[] sourcePoints,
                       float intensity, PointF[] targetPoints) {
        this.makeupType = makeupType;
        this.outputSize = outputSize;
        this.sourcePoints = sourcePoints;
        this.intensity = intensity;
        this.targetPoints = targetPoints;
    }
}
