/*
 * Two-argument action that copies its second argument, a RectF, into the expand session's saved
 * rect and requests a render. The first argument is ignored.
 */
package app.ui.edit;

import android.graphics.RectF;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RectUpdateAction implements Function2 {
    public final AiExpandFragment owner;

    public RectUpdateAction(AiExpandFragment aiExpandFragment) {
        this.owner = aiExpandFragment;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        RectF rectF2 = (RectF)object2;
        AiExpandFragment aiExpandFragment = this.owner;
        // RectF.set copies the four coordinates into the existing rect and does not keep the
        // passed object.
        aiExpandFragment.getExpandViewModel().getEditorSession().getSavedRect().set(rectF2);
        aiExpandFragment.requestRender(true);
        return Unit.INSTANCE;
    }
}
