/*
 * Holds one of two deferred actions chosen by a type tag. Tag 0 fills the face property of the
 * current item's mirror in a makeup controller from a processed face-info object, field by field;
 * any other tag passes a recover state to a snapshot coordinator listener. Target and argument are
 * untyped and cast when invoke runs, so a tag paired with the wrong objects fails with
 * ClassCastException then, not at construction.
 */
package app.editor4;

import app.edit.CompositeProperty;
import app.edit.FaceDetectProperty;
import app.edit2.BrushTrackSnapshotCoordinator;
import logging.Logger2;
import app.model.ProcessFaceInfo;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Runs one of two actions selected by the type tag.
public final class TaskDispatcher implements Function0<Unit> {
    /**
     * 0 selects the face-data copy; every nonzero value goes to the listener branch.
     */
    public final int type;
    public final Object target;
    public final Object argument;

    public TaskDispatcher(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Unit invoke() {
        switch (type) {
            case 0:
                // updateFaceDetectInfo(ProcessFaceInfo)
                {
                    MakeupController c = (MakeupController) target;
                    ProcessFaceInfo faceInfo = (ProcessFaceInfo) argument;

                    TextureLayer layer = c.getCurrentItem();
                    FaceDetectProperty dst = null;
                    if (layer != null) {
                        CompositeProperty mirror = layer.mirror;
                        if (mirror != null) {
                            dst = mirror.faceProperty;
                        }
                    }

                    // dst is null when the item, its mirror or the mirror's face property is null;
                    // each case logs one error and returns with no change.
                    if (dst == null) {
                        Logger2.error("MakeupController", "updateFaceDetectInfo makeupDetectInfo is null");
                        return Unit.INSTANCE;
                    }

                    // Landmark groups map onto point sets A to N in a fixed order, with contour
                    // points first and the orientation set between the lip and cheek sets.
                    dst.faceId = faceInfo.faceId;
                    dst.cropRect.set(faceInfo.croppingRect);
                    dst.setPointsA(faceInfo.getContourPoints());
                    dst.setPointsB(faceInfo.leftEye);
                    dst.setPointsC(faceInfo.rightEye);
                    dst.setPointsD(faceInfo.leftIris);
                    dst.setPointsE(faceInfo.rightIris);
                    dst.setPointsF(faceInfo.rightEyebrow);
                    dst.setPointsG(faceInfo.leftEyelid);
                    dst.setPointsH(faceInfo.rightEyelid);
                    dst.setPointsI(faceInfo.noseBridge);
                    dst.setPointsJ(faceInfo.noseBottom);
                    dst.setPointsK(faceInfo.innerLip);
                    dst.setPointsL(faceInfo.outerLip);
                    dst.setOrientation(faceInfo.getOrientation());
                    dst.setPointsM(faceInfo.leftCheek);
                    dst.setPointsN(faceInfo.rightCheek);
                    return Unit.INSTANCE;
                }
            default:
                {
                    ((BrushTrackSnapshotCoordinator.Listener) target)
                            .onStateChanged((BrushTrackSnapshotCoordinator.RecoverState) argument);
                    return Unit.INSTANCE;
                }
        }
    }
}
