/*
 * Stores the captured text as the result path of the AI relight child on the current layer's
 * relight property, then sets that child's strength for the property's current mode from the
 * captured value.
 */
package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Lambda adapter for TextContentUpdate */
public final class TextContentUpdate implements Function0<Unit> {
    public final TextEditController host;
    public final String text;
    /**
     * Passed to setStrength as is, together with prop.mode.
     */
    public final Float value;

    public TextContentUpdate(TextEditController host, String text, Float value) {
        this.host = host;
        this.text = text;
        this.value = value;
    }

    @Override
    public final Unit invoke() {
        
        app.model2.TextureLayer layer = host.getCurrentItem();
        if (layer != null) {
            app.edit.RelightProperty prop = layer.text;
            if (prop != null) {
                app.edit.RelightAiProperty child = prop.ai;
                    // A null text is stored as an empty string.
                    child.mResultPath = text != null ? text : "";
                    child.setStrength(prop.mode, value);
            }
        }
        return Unit.INSTANCE;
    }
}
