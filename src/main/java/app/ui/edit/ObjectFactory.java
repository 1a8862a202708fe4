/*
 * Factory function that returns a new EditBottomResAdapter on each call.
 */
package app.ui.edit;

import app.editor.adapter.EditBottomResAdapter;
import kotlin.jvm.functions.Function0;

public final class ObjectFactory implements Function0 {
    @Override
    public final Object invoke() {
        return new EditBottomResAdapter();
    }
}
