/*
 * Runs the follow-up after a removal step: it submits the removal, then branches on the action
 * type. The matching step type renders the last item. Any other type either reapplies the current
 * graphics step from the removal history, when the flag is set and such a step exists, or leaves
 * editing.
 */
package app.edit.viewmodel;

import app.data2.ItemState;
import app.editor.ItemRenderer;
import app.history.RemoveHistoryManager;
import app.model2.Scene;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionTask implements Function0 {
    public final int type;
    public final AIRemoveViewModel model;
    public final Scene layer;
    public final boolean flag;

    public ActionTask(AIRemoveViewModel viewModel, int action, Scene scene, boolean flag) {
        this.model = viewModel;
        this.type = action;
        this.layer = scene;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        int action = this.type;
        // Submitted first, so both branches below run after the task for this action and scene is
        // queued.
        AIRemoveViewModel.submitRemoveTask(action, this.layer, null, null, false);
        int targetAction = com.google.android.play.core.integrity.EditStepTypes.b;
        AIRemoveViewModel vm = this.model;
        if (action == targetAction) {
            ItemRenderer.instance.renderLastItem(new HandlerPostListener(vm));
        } else {
            RemoveHistoryManager.InstanceHolder holder = RemoveHistoryManager.INSTANCE_HOLDER;
            RemoveHistoryManager historyManager = holder.getInstance();
            ItemState s = historyManager.getCurrentGraphicsStep();
            // Both conditions are needed: with the flag off, or with no current step, the view
            // model exits editing instead.
            if (this.flag && s != null) {
                RemoveHistoryManager popManager = holder.getInstance();
                popManager.applyGraphicsStep(s, new ToolbarActionHandler(vm), false, false);
            } else {
                vm.exitEditing();
            }
        }
        return Unit.INSTANCE;
    }
}
