/*
 * Builds fresh face and body detection records from a DetectInfo, installs them on the stroke
 * property of the first layer of the controller's scene, then derives the validity flags and the
 * detect id from them. The face record gets the detect id, face rectangle and landmarks; the body
 * record gets the same id, the body rectangle and body points. Both records are built before the
 * layer is looked up, so they are simply dropped when no layer or stroke exists.
 */
package app.editor4;

import android.graphics.PointF;
import android.graphics.RectF;

import app.body.BodyAutoAdjustProperty;
import app.body.AllaRenProperty;
import app.edit.FaceInfo2;
import app.facedata.DetectInfo;
import app.model2.TextureLayer;
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UpdateFaceInfoTask implements Function0<Unit> {
    public final DetectInfo detectInfo;
    public final BodyAutoAdjustController renderer;

    public UpdateFaceInfoTask(DetectInfo detectInfo, BodyAutoAdjustController renderer) {
        this.detectInfo = detectInfo;
        this.renderer = renderer;
    }

    @Override
    public final Unit invoke() {
        FaceInfo2 faceInfo = new FaceInfo2();

        DetectInfo src = this.detectInfo;
        faceInfo.faceId = src.getDetectID();
        RectF face = src.faceRect;
        faceInfo.faceRect.set(face);

        faceInfo.setLandmarks(src.facePoints.toArray(new PointF3D[0]));

        AllaRenProperty body = new AllaRenProperty();
        body.detectId = src.getDetectID();
        RectF bodyRect = src.bodyRect;
        body.bodyRect.set(bodyRect);

        PointF[] pts = src.bodyPoints.toArray(new PointF[0]);
        // Copies only a non-empty point list; the body's array is reallocated just when its length
        // differs, so an empty list leaves the array the record was constructed with.
        if (pts != null && pts.length != 0) {
            if (body.points.length != pts.length) {
                body.points = new PointF[pts.length];
            }
            System.arraycopy(pts, 0, body.points, 0, pts.length);
        }

        BodyAutoAdjustController r = renderer;
        TextureLayer layer = r.getContainerItem4().getFirstLayer();
        if (layer != null) {
            BodyAutoAdjustProperty property = layer.stroke;
            if (property != null) {
                property.faceDetectInfo = faceInfo;
                property.allaRenInfo = body;
                if (faceInfo.isValid()) {
                    property.faceValid = true;
                } else {
                    property.faceValid = false;
                }

                AllaRenProperty bb = property.allaRenInfo;
                // Body data counts as valid only with a non-negative id, at least one point and a
                // non-empty rectangle.
                boolean valid = bb != null
                        && bb.detectId >= 0
                        && bb.points.length > 0
                        && !bb.bodyRect.isEmpty();
                property.bodyValid = valid;

                // The face id wins when the face is valid; otherwise a valid body supplies it, so
                // an invalid face with body id 5 gives 5, and neither valid gives -1.
                if (property.faceValid) {
                    property.detectId = property.faceDetectInfo.faceId;
                } else if (property.bodyValid) {
                    property.detectId = property.allaRenInfo.detectId;
                } else {
                    property.detectId = -1;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
