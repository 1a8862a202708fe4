package app.ui.edit;

import app.model.ExpandRatioItem;
import sollelia.CropView;

public final class ShowMeshAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final AIEditExpandFragment owner;
    public final CropView listener;
    public final ExpandRatioItem config;
    public ShowMeshAction(AIEditExpandFragment owner, ExpandRatioItem config, CropView listener) {
        this.owner = owner;
        this.listener = listener;
        this.config = config;
    }
    @Override public kotlin.Unit invoke() {
        // Animations are locked before the ratio is applied, and this action does not unlock them
        // again.
        owner.setAnimationLocked(true);
        listener.applyExpandRatio(config);
        return kotlin.Unit.INSTANCE;
    }
}
