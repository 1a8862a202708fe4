/*
 * Stores value as rotation on the current item's crop keyframes and leaves the translations
 * untouched. Nothing happens without a current item or keyframes.
 */
package app.editor4;

import app.edit.CropProperty;
import app.model2.TextureLayer;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SetRotationAction implements Function0 {
    public final RotationController owner;
    public final float value;

    public SetRotationAction(RotationController owner, float value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public Object invoke() {
        TextureLayer textureLayer = this.owner.getCurrentItem();
        if (textureLayer != null) {
            CropProperty cropProperty = textureLayer.keyframes;
            if (cropProperty != null) {
                // Written as given, so a value such as 450 is not reduced to 90.
                cropProperty.rotation = this.value;
            }
        }
        return Unit.INSTANCE;
    }
}
