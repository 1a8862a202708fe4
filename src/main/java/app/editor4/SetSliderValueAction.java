package app.editor4;

import app.edit.RelightProperty;
import app.model2.TextureLayer;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Passes the text property's own mode together with value to ai.setStrength on the current item. Does
 * nothing without a current item or text property.
 */
public final class SetSliderValueAction implements Function0 {
    public final TextEditController owner;
    public final float value;

    public SetSliderValueAction(TextEditController owner, float value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public Object invoke() {
        TextureLayer textureLayer = this.owner.getCurrentItem();
        if (textureLayer != null) {
            RelightProperty relightProperty = textureLayer.text;
            if (relightProperty != null) {
                relightProperty.ai.setStrength(relightProperty.mode, this.value);
            }
        }
        return Unit.INSTANCE;
    }
}
