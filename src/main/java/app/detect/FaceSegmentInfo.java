/*
 * Extends the parsed face data with segment geometry and four more landmark groups. The caller
 * supplies source pairs and base segments through the setters and then calls buildSegments(). That
 * method clones each pair, turns each clone into a 2D Segment from its start and end points, and
 * asks FaceMeshUtil for merged offsets against the base segments only when none are stored yet.
 */
package app.detect;

import com.taltenia.libshottools.entity.Segment;

import app.geom.Segment3D;
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D;
import app.ui.edit.FaceMeshUtil;

public final class FaceSegmentInfo extends ParsedFaceInfo {

    public Segment[] segments;
    public Segment3D[] sourcePairs;
    public Segment3D[] clonedPairs;
    public Segment[] baseSegments;
    public Segment[] mergedSegments;
    /** Landmark groups the face deformation slices out (FaceControlPoints ranges) beside the inherited ones. */
    public PointF3D[] lipPoints;
    public PointF3D[] cheekPoints;
    public PointF3D[] facePoints;
    public PointF3D[] innerMouthPoints;

    @Override
    public void reset() {
        // Clears the inherited fields, then the five segment arrays below. The four landmark
        // groups declared in this class are not cleared here.
        super.reset();
        sourcePairs = null;
        segments = null;
        clonedPairs = null;
        baseSegments = null;
        mergedSegments = null;
    }

    public void buildSegments() {

        Segment3D[] pairs = null;
        if (sourcePairs != null) {
            pairs = new Segment3D[sourcePairs.length];
            for (int i = 0; i < sourcePairs.length; i++) {
                Segment3D pair = sourcePairs[i];
                // Cloning keeps sourcePairs unchanged when clonedPairs is later modified. Null
                // entries stay null.
                pairs[i] = pair != null ? pair.clone() : null;
            }
        }
        clonedPairs = pairs;

        Segment[] result = null;
        // A null or empty clone array leaves segments null.
        if (clonedPairs != null && clonedPairs.length != 0) {
            result = new Segment[clonedPairs.length];
            for (int i = 0; i < clonedPairs.length; i++) {
                Segment3D p = clonedPairs[i];
                result[i] = new Segment(p.start.point, p.end.point);
            }
        }
        segments = result;

        // Once mergedSegments holds data it is kept on later calls, even if the source pairs
        // change, until reset() clears it.
        if (mergedSegments == null || mergedSegments.length == 0) {
            mergedSegments = FaceMeshUtil.computeSegmentOffsets(segments, baseSegments);
        }
    }

    public void setSourcePairs(Segment3D[] pairs) {
        sourcePairs = pairs;
    }

    public void setBaseSegments(Segment[] baseSegments) {
        this.baseSegments = baseSegments;
    }

}
