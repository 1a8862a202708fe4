/*
 * Callback that receives a detected id as an Integer. While the owning body fragment is still
 * added, it makes that id the engine's current id and publishes a fresh IntensityInfo with
 * fourteen mapped intensity values to the view model's filter state.
 */
package app.coordinator;

import app.facedata.IntensityInfo;

public final class ParamsLoadCallback implements kotlin.jvm.functions.Function1 {
    public final CoordinatorBodyFragment owner;

    public ParamsLoadCallback(CoordinatorBodyFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        Integer detectedValue = (Integer) obj;
        // Results that arrive after the fragment has been removed are dropped, so the engine and
        // view model of a detached fragment are not touched.
        if (!owner.isAdded()) {
            return kotlin.Unit.INSTANCE;
        }

        // Negative ids such as -1 are ignored, and the filter state keeps its previous value.
        // Unboxing a null argument throws NullPointerException.
        if (detectedValue >= 0) {
            owner.getEngine().setCurrentId(detectedValue);

            // Create IntensityInfo and populate with mapped values
            IntensityInfo intensityInfo = new IntensityInfo();

            // The fields take mapProgress results for the consecutive keys 6201 to 6214, one key
            // per field, in the order listed.
            intensityInfo.autoHead = owner.mapProgress(6201);
            intensityInfo.autoBreast = owner.mapProgress(6202);
            intensityInfo.autoBelly = owner.mapProgress(6203);
            intensityInfo.autoWaist = owner.mapProgress(6204);
            intensityInfo.autoHip = owner.mapProgress(6205);
            intensityInfo.autoHipLift = owner.mapProgress(6206);
            intensityInfo.autoLength = owner.mapProgress(6207);
            intensityInfo.autoLegs = owner.mapProgress(6208);
            intensityInfo.autoStraight = owner.mapProgress(6209);
            intensityInfo.autoArms = owner.mapProgress(6210);
            intensityInfo.autoShoulders = owner.mapProgress(6211);
            intensityInfo.autoNeck = owner.mapProgress(6212);
            intensityInfo.autoNeckThickness = owner.mapProgress(6213);
            intensityInfo.autoNeckLength = owner.mapProgress(6214);

            owner.getViewModel().getFilterState().setValue(intensityInfo);
        }

        return kotlin.Unit.INSTANCE;
    }
}
