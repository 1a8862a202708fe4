/*
 * Stores text as mMuscleResult on the tint tools property of the current item. Does nothing when
 * the item or that property is absent.
 */
package app.editor4;

import app.edit.ToolsProperty;
import app.model2.TextureLayer;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SetCaptionAction implements Function0<Unit> {
    public final MuscleResultController owner;
    public final String text;

    public SetCaptionAction(MuscleResultController owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public Unit invoke() {
        TextureLayer textureLayer = this.owner.getCurrentItem();
        if (textureLayer != null) {
            ToolsProperty toolsProperty = textureLayer.tint;
            if (toolsProperty != null) {
                // text is not checked, so null or an empty string is stored as given.
                toolsProperty.mMuscleResult = this.text;
            }
        }
        return Unit.INSTANCE;
    }
}
