/*
 * Stores text as mEnhanceResult on the current item's tint tools property and leaves
 * mEnhancePercent as it was. A missing item or property makes it a no-op.
 */
package app.editor4;

import app.edit.ToolsProperty;
import app.model2.TextureLayer;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SetTextColorAction implements Function0 {
    public final CropController owner;
    public final String text;

    public SetTextColorAction(CropController owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public Object invoke() {
        TextureLayer textureLayer = this.owner.getCurrentItem();
        if (textureLayer != null) {
            ToolsProperty toolsProperty = textureLayer.tint;
            if (toolsProperty != null) {
                // Stored as given, null included.
                toolsProperty.mEnhanceResult = this.text;
            }
        }
        return Unit.INSTANCE;
    }
}
