/*
 * Result callback that re-enables touch on DetachFragment's active tool when that tool is a
 * SolleLiaDetachHandler. The value must be a Boolean, but its content is ignored.
 */
package app.ui.edit;

import callback.ResultCallback;
import sollelia.BaseView;
import sollelia.SolleLiaDetachHandler;

public final class FlagSetConsumer implements ResultCallback {
    @Override
    public void accept(Object v) {
        ((Boolean) v).getClass();
        BaseView currentTool = DetachFragment.getActiveTool();
        if (currentTool instanceof SolleLiaDetachHandler) {
            ((SolleLiaDetachHandler) currentTool).setCanTouch(true);
        }
    }
}
