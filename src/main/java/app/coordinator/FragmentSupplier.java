/*
 * Deferred function that switches on kind. Kind 0 wraps the FaceAdjustFragment target in a new
 * ProgressCallbackS seek-bar listener. Any other kind treats the target as a ReshapeController and
 * changes the border property of its current item.
 */
package app.coordinator;

import app.editor4.ReshapeController;

import app.model2.TextureLayer;

import app.edit.ReshapeProperty;

public final class FragmentSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object target;

    public FragmentSupplier(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0 :
                FaceAdjustFragment fragment = (FaceAdjustFragment) target;
                return new ProgressCallbackS(fragment);
            default :
                // With no current item or no border this branch changes nothing and still returns
                // Unit.
                TextureLayer textureLayer = ((ReshapeController) target).getCurrentItem();
                if (textureLayer != null) {
                    ReshapeProperty reshapeProperty = textureLayer.border;
                    if (reshapeProperty != null) {
                        reshapeProperty.setAddToHistory(false);
                        reshapeProperty.isEditing = false;
                        reshapeProperty.protectOpen = true;
                    }
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
