/*
 * Locks the expand screen's animation before applying the chosen expand ratio to the crop view. It
 * returns Unit so it can serve as a Kotlin callback that takes no arguments.
 */
package app.ui.edit;

import app.model.ExpandRatioItem;
import sollelia.CropView;

public final class ShowMeshAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final AIEditExpandFragment owner;
    public final CropView cropView;
    public final ExpandRatioItem config;
    public ShowMeshAction(AIEditExpandFragment owner, ExpandRatioItem config, CropView cropView) {
        this.owner = owner;
        this.cropView = cropView;
        this.config = config;
    }
    @Override public kotlin.Unit invoke() {
        owner.setAnimationLocked(true);
        cropView.applyExpandRatio(config);
        return kotlin.Unit.INSTANCE;
    }
}
