/*
 * Clears the dirty2 flag on the scene's first layer. It then posts a DeferredUpdateRunnable, built
 * from the code 1, the visibility callback and the text controller, on the image EventBus.
 */
package app.editor4;

import app.image.EventBus;
import app.model2.Scene;
import app.ui.edit.DeferredUpdateRunnable;
import app.ui.edit.VisibilityCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PostEventWithArgs implements Function0<Unit> {
    public final Scene scene;
    public final VisibilityCallback visibilityCallback;
    public final TextController textController;

    public PostEventWithArgs(Scene scene, VisibilityCallback visibilityCallback, TextController textController) {
        this.scene = scene;
        this.visibilityCallback = visibilityCallback;
        this.textController = textController;
    }

    @Override
    public final Unit invoke() {
        // getFirstLayer is not null-checked. A scene without a first layer therefore throws before
        // anything is posted.
        this.scene.getFirstLayer().dirty2 = false;
        EventBus.post(new DeferredUpdateRunnable(1, this.visibilityCallback, this.textController));
        return Unit.INSTANCE;
    }
}
