/*
 * A Kotlin callback that sets selected2 on the view model's current editor item and returns Unit;
 * it does nothing when no editor is current.
 */
package app.activity.callbacks;

import com.alnolix.midaza.ui.activity.ImageAIEditActivity;

import graphics.item.PhotoItem;
import kotlin.jvm.functions.Function0;

public final class AiEditResetFlagInvoke implements Function0 {
    public final ImageAIEditActivity activity;

    public AiEditResetFlagInvoke(ImageAIEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        PhotoItem currentItem = this.activity.getEditViewModel().getCurrentEditor();
        if(currentItem != null) {
            currentItem.selected2 = true;
        }

        return kotlin.Unit.INSTANCE;
    }
}
