/*
 * Applies a foundation style to the current item: the style name and value go to the mirror's
 * shape property, whose label is then set to a fixed pen resource path. A null item or mirror
 * leaves everything unchanged.
 */
package app.editor4;

import app.edit.ColorProperty;
import app.edit.CompositeProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FoundationMaskTask implements Function0<Unit> {
    public final FeatureColorController controller;
    public final String styleName;
    public final String styleValue;

    public FoundationMaskTask(FeatureColorController controller, String styleName, String styleValue) {
        this.controller = controller;
        this.styleName = styleName;
        this.styleValue = styleValue;
    }

    @Override
    public final Unit invoke() {
        FeatureColorController controller = this.controller;
        TextureLayer item = controller.getCurrentItem();
        if (item != null) {
            CompositeProperty c = item.mirror;
            if (c != null) {
                // The shape property is not null-checked, so a mirror without one throws
                // NullPointerException.
                ColorProperty colorProperty = c.shapeProperty;
                colorProperty.firstPath = this.styleName;
                colorProperty.setColor(this.styleValue);
                c.shapeProperty.label = "makeup/foundation_face_mask.pen";
            }
        }
        return Unit.INSTANCE;
    }
}
