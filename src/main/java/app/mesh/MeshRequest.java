package app.mesh;

import android.graphics.PointF;
import android.util.Size;

import makeup.MakeupType;

/**
 * Immutable holder of mesh inputs. The arrays are stored as given, so later changes by the caller
 * show through.
 */
public final class MeshRequest<T> {
    public final MakeupType makeupType;
    public final Size outputSize;
    public final PointF[] sourcePoints;
    public final float intensity;
    public final PointF[] targetPoints;

    public MeshRequest(MakeupType makeupType, Size outputSize, PointF[] sourcePoints,
                       float intensity, PointF[] targetPoints) {
        this.makeupType = makeupType;
        this.outputSize = outputSize;
        this.sourcePoints = sourcePoints;
        this.intensity = intensity;
        this.targetPoints = targetPoints;
    }
}
