package app.collage;

import app.background.ColorCacheHolder;
import app.edit.MaskProperty;
import app.coordinator.CoordinatorAdjustFragment;
import app.coordinator.CropSeekBarFinishListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FavoritesCheckOrSettingsTask implements Function0 {
    public final int kind;
    public final Object target;

    public FavoritesCheckOrSettingsTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kind 0 needs a BottomItemNodeEffect, kind 1 a CoordinatorAdjustFragment, and any other
        // kind a MaskProperty.
        switch (this.kind) {
            case 0:
                return ((BottomItemNodeEffect) this.target).getFavoritesConfig().isFavoritesItem();
            case 1:
                return new CropSeekBarFinishListener((CoordinatorAdjustFragment) this.target);
            // Copies the cached color once per call; later cache changes do not follow
            // automatically.
            default:
                ((MaskProperty) this.target).maskColor = ColorCacheHolder.Companion.getInstance().getDominantColor();
                return Unit.INSTANCE;
        }
    }
}
