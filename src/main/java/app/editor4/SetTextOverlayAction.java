/*
 * Sets mEnhanceResult to text, then resets mEnhancePercent to 0 on the current item's tint tools
 * property.
 */
package app.editor4;

import app.edit.ToolsProperty;
import app.model2.TextureLayer;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SetTextOverlayAction implements Function0 {
    public final CropController owner;
    public final String text;

    public SetTextOverlayAction(CropController owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public Object invoke() {
        TextureLayer textureLayer = this.owner.getCurrentItem();
        if (textureLayer != null) {
            ToolsProperty toolsProperty = textureLayer.tint;
            if (toolsProperty != null) {
                toolsProperty.mEnhanceResult = this.text;
            }
        }
        // The item is looked up a second time with its own null checks. When both lookups return
        // the same layer, both fields end up written.
        TextureLayer textureLayer2 = this.owner.getCurrentItem();
        if (textureLayer2 != null) {
            ToolsProperty toolsProperty2 = textureLayer2.tint;
            if (toolsProperty2 != null) {
                // Zeroes the percent regardless of its previous value.
                toolsProperty2.mEnhancePercent = 0.0f;
            }
        }
        return Unit.INSTANCE;
    }
}
