/*
 * Runs one of two jobs chosen by type. Type 0 sets the brush view model's finished value to TRUE.
 * Every other type marks the current reshape item's border property as being edited, with history
 * recording turned off. The target is cast to match the type.
 */
package app.edit.viewmodel;

import app.edit.ReshapeProperty;
import app.editor4.ReshapeController;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwitchTask implements Function0 {
    public final int type;
    public final Object target;

    /**
     * The arguments come in the order target, type, while the fields are assigned type first.
     */
    public SwitchTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                ((BrushViewModel) this.target).getFinished().setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                ReshapeController controller = (ReshapeController) this.target;
                TextureLayer item = controller.getCurrentItem();
                // Either a missing current item or a missing border leaves everything unchanged.
                if (item != null) {
                    ReshapeProperty prop = item.border;
                    if (prop != null) {
                        prop.isEditing = true;
                        prop.setAddToHistory(false);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
