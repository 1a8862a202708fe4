package beauty.filter;

import app.edit.FaceDetectProperty;

public final class BeautyFilterProperty {
    public FaceDetectProperty faceDetectInfo;
    public PlumpProperty plumpProperty;
    public LiftProperty liftProperty;
    public TouchUpProperty touchUpProperty;

    /**
     * All four parts are non-null from construction. copyFrom relies on the source's parts being
     * non-null as well.
     */
    public BeautyFilterProperty() {
        faceDetectInfo = new FaceDetectProperty();
        plumpProperty = new PlumpProperty();
        liftProperty = new LiftProperty();
        touchUpProperty = new TouchUpProperty();
    }

    /**
     * Deep copy: each sub-property is replaced by a new object, so later edits to the source do
     * not reach this one. A field added to a sub-property class must also be copied here, or it
     * silently takes its default.
     */
    public final void copyFrom(BeautyFilterProperty property) {
        PlumpProperty sourcePlump = property.plumpProperty;
        PlumpProperty plump = new PlumpProperty();
        plump.autoOn = sourcePlump.autoOn;
        plump.plumpType = sourcePlump.plumpType;
        plump.foreheadPlump = sourcePlump.foreheadPlump;
        plump.browArchPlump = sourcePlump.browArchPlump;
        plump.eyeSocketPlump = sourcePlump.eyeSocketPlump;
        plump.tearTroughPlump = sourcePlump.tearTroughPlump;
        plump.aegyoSalPlump = sourcePlump.aegyoSalPlump;
        plump.appleCheekPlump = sourcePlump.appleCheekPlump;
        plump.cheekPlump = sourcePlump.cheekPlump;
        plump.noseBasePlump = sourcePlump.noseBasePlump;
        plump.mouthCornersPlump = sourcePlump.mouthCornersPlump;
        plump.chinPlump = sourcePlump.chinPlump;
        plumpProperty = plump;
        LiftProperty sourceLift = property.liftProperty;
        LiftProperty lift = new LiftProperty();
        lift.autoOn = sourceLift.autoOn;
        lift.liftType = sourceLift.liftType;
        lift.contourLift = sourceLift.contourLift;
        lift.foreheadLift = sourceLift.foreheadLift;
        lift.eyesLift = sourceLift.eyesLift;
        lift.midfaceLift = sourceLift.midfaceLift;
        lift.mouthLift = sourceLift.mouthLift;
        liftProperty = lift;
        TouchUpProperty sourceTouchUp = property.touchUpProperty;
        TouchUpProperty touchUp = new TouchUpProperty();
        touchUp.autoOn = sourceTouchUp.autoOn;
        touchUp.touchUpType = sourceTouchUp.touchUpType;
        touchUp.foreheadStrength = sourceTouchUp.foreheadStrength;
        touchUp.eyebrowsStrength = sourceTouchUp.eyebrowsStrength;
        touchUp.eyeStrength = sourceTouchUp.eyeStrength;
        touchUp.cheeksStrength = sourceTouchUp.cheeksStrength;
        touchUp.noseStrength = sourceTouchUp.noseStrength;
        touchUp.mouthStrength = sourceTouchUp.mouthStrength;
        touchUp.chinStrength = sourceTouchUp.chinStrength;
        touchUpProperty = touchUp;
        // Face info is copied through its own copy method rather than shared.
        faceDetectInfo = property.faceDetectInfo.copy();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Built with copyFrom rather than Object.clone, so the copy never shares sub-property
        // objects with this one.
        BeautyFilterProperty property = new BeautyFilterProperty();
        property.copyFrom(this);
        return property;
    }

    @Override
    public final String toString() {
        return "BeautyFilterProperty{mFaceDetectInfo=" + faceDetectInfo + ", mPlumpProperty=" + plumpProperty + ", mLiftProperty=" + liftProperty + ", mTouchUpProperty=" + touchUpProperty + "}";
    }
}
