/*
 * Action for the expand screen that unlocks the bar and enables apply only when the editor state
 * is done. It then empties the saved rect and requests a render.
 */
package app.ui.edit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetAction implements Function0 {
    public final AiExpandFragment owner;

    public ResetAction(AiExpandFragment aiExpandFragment) {
        this.owner = aiExpandFragment;
    }

    @Override
    public final Object invoke() {
        AiExpandFragment aiExpandFragment = this.owner;
        aiExpandFragment.setBarLocked(false);
        aiExpandFragment.setApplyEnabled(aiExpandFragment.getEditorState().isDone());
        // setEmpty sets all four sides of the saved rect to zero.
        aiExpandFragment.getExpandViewModel().getEditorSession().getSavedRect().setEmpty();
        aiExpandFragment.requestRender(true);
        return Unit.INSTANCE;
    }
}
