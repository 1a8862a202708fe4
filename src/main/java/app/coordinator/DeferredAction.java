/*
 * Deferred function whose result depends on kind. Kind 0 treats the target as a
 * CoordinatorAiEnhanceFragment and returns a new SeekBarFinishListener for it. Any other kind
 * treats the target as a Scene, sets dirty2 on its first layer and returns Unit.
 */
package app.coordinator;

import app.model2.Scene;

public final class DeferredAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object target;

    public DeferredAction(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0 :
                CoordinatorAiEnhanceFragment fragment = (CoordinatorAiEnhanceFragment) target;
                return new SeekBarFinishListener(fragment);
            default :
                Scene scene = (Scene) target;
                scene.getFirstLayer().dirty2 = true;
                return kotlin.Unit.INSTANCE;
        }
    }

}
