/*
 * Copies thirteen auto-adjust intensities from an IntensityInfo onto the body auto-adjust property
 * of the controller's first layer, leaving detectIds untouched. The target is the container item's
 * first layer, not a current item. Nothing changes when that layer or its stroke property is
 * missing.
 */
package app.editor4;

import app.body.BodyAutoAdjustProperty;
import app.facedata.IntensityInfo;
import app.model2.TextureLayer;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ApplyFilterParamsAction implements Function0<Unit> {
    public final BodyAutoAdjustController owner;
    public final IntensityInfo params;

    public ApplyFilterParamsAction(BodyAutoAdjustController owner, IntensityInfo params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public Unit invoke() {
        TextureLayer firstLayer = this.owner.getContainerItem4().getFirstLayer();
        if (firstLayer != null) {
            BodyAutoAdjustProperty bodyAutoAdjustProperty = firstLayer.stroke;
            if (bodyAutoAdjustProperty != null) {
                IntensityInfo intensityInfo = this.params;
                // Each value is copied as is, with no clamping. params is read at invoke time, so
                // edits made to it after construction are picked up.
                bodyAutoAdjustProperty.autoHead = intensityInfo.autoHead;
                bodyAutoAdjustProperty.autoBreast = intensityInfo.autoBreast;
                bodyAutoAdjustProperty.autoBelly = intensityInfo.autoBelly;
                bodyAutoAdjustProperty.autoWaist = intensityInfo.autoWaist;
                bodyAutoAdjustProperty.autoHip = intensityInfo.autoHip;
                bodyAutoAdjustProperty.autoHipLift = intensityInfo.autoHipLift;
                bodyAutoAdjustProperty.autoLegs = intensityInfo.autoLegs;
                bodyAutoAdjustProperty.autoStraight = intensityInfo.autoStraight;
                bodyAutoAdjustProperty.autoArms = intensityInfo.autoArms;
                bodyAutoAdjustProperty.autoShoulders = intensityInfo.autoShoulders;
                bodyAutoAdjustProperty.autoNeck = intensityInfo.autoNeck;
                bodyAutoAdjustProperty.autoNeckThickness = intensityInfo.autoNeckThickness;
                bodyAutoAdjustProperty.autoNeckLength = intensityInfo.autoNeckLength;
            }
        }
        return Unit.INSTANCE;
    }

}
