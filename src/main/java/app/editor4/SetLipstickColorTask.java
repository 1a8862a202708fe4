/*
 * Logs the requested color and render type at level 3, then applies them to the current item's
 * mirror: the color name and color go to its text property, and the render type is stored in that
 * property's shadowX field. The log line is written even when no item or mirror exists.
 */
package app.editor4;

import app.edit.CompositeProperty;
import app.edit.TextProperty3;
import logging.Logger2;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetLipstickColorTask implements Function0 {
    public final String color;
    public final int renderType;
    public final LipstickController controller;
    public final String colorName;

    public SetLipstickColorTask(String color, int renderType, LipstickController controller, String colorName) {
        this.color = color;
        this.renderType = renderType;
        this.controller = controller;
        this.colorName = colorName;
    }

    @Override
    public final Object invoke() {
        String color = this.color;
        int renderType = this.renderType;
        Logger2.log(3, "MakeupLipstickController",
                "setLipstickColor color:" + color + " renderType:" + renderType);

        LipstickController controller = this.controller;
        TextureLayer layer = controller.getCurrentItem();
        if (layer != null) {
            CompositeProperty mirror = layer.mirror;
            if (mirror != null) {
                // The text property is not null-checked here, so the mirror must carry one.
                TextProperty3 text = mirror.textProperty;
                text.firstPath = this.colorName;
                text.setColor(color);
                mirror.textProperty.shadowX = renderType;
            }
        }
        return Unit.INSTANCE;
    }
}
