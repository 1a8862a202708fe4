/*
 * Wraps one of two deferred actions, chosen by the type tag given at construction. Tag 0 copies
 * face-detection data from a source property into the face property of the current item's mirror
 * in a makeup controller; any other tag deletes a file. Target and argument are plain objects cast
 * only when invoke runs, so each tag needs matching types or the call throws ClassCastException.
 */
package app.editor4;

import app.edit.CompositeProperty;
import app.edit.FaceDetectProperty;
import app.edit2.BrushSnapshotModel;
import logging.Logger2;
import app.model2.TextureLayer;
import kotlin.Unit;
import java.io.File;
import kotlin.jvm.functions.Function0;

// Runs one of two actions selected by the type tag.
public final class FaceInfoOrFileTask implements Function0<Unit> {
    /**
     * 0 selects the face-data copy; every other value selects the file deletion.
     */
    public final int type;
    public final Object target;
    public final Object argument;

    public FaceInfoOrFileTask(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Unit invoke() {
        switch (type) {
            case 0:
                // updateFaceDetectInfo(FaceDetectProperty)
                {
                    MakeupController c = (MakeupController) target;
                    FaceDetectProperty source = (FaceDetectProperty) argument;

                    TextureLayer layer = c.getCurrentItem();
                    // dst stays null when the item, its mirror or the mirror's face property is
                    // null; all three cases end in the same logged error and no copy.
                    FaceDetectProperty dst = null;
                    if (layer != null) {
                        CompositeProperty mirror = layer.mirror;
                        if (mirror != null) {
                            dst = mirror.faceProperty;
                        }
                    }

                    if (dst == null) {
                        Logger2.error("MakeupController", "updateFaceDetectInfo makeupDetectInfo is null");
                        return Unit.INSTANCE;
                    }

                    // Copies the id, crop rectangle, point sets A to N and orientation one field
                    // at a time; a null source throws NullPointerException at this point.
                    dst.faceId = source.faceId;
                    dst.cropRect.set(source.cropRect);
                    dst.setPointsA(source.pointsA);
                    dst.setPointsB(source.pointsB);
                    dst.setPointsC(source.pointsC);
                    dst.setPointsD(source.pointsD);
                    dst.setPointsE(source.pointsE);
                    dst.setPointsF(source.pointsF);
                    dst.setPointsG(source.pointsG);
                    dst.setPointsH(source.pointsH);
                    dst.setPointsI(source.pointsI);
                    dst.setPointsJ(source.pointsJ);
                    dst.setPointsK(source.pointsK);
                    dst.setPointsL(source.pointsL);
                    dst.setOrientation(source.orientation);
                    dst.setPointsM(source.pointsM);
                    dst.setPointsN(source.pointsN);
                    return Unit.INSTANCE;
                }
            default:
                {
                    BrushSnapshotModel.LayerEntry entry = (BrushSnapshotModel.LayerEntry) target;
                    File file = (File) argument;
                    // Throws NullPointerException on a null target before the file is touched.
                    entry.getClass();
                    // Deletes only an existing file; a missing file is not treated as an error.
                    if (file.exists()) {
                        file.delete();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
