/*
 * Feeds seekbar state from the adjust menu into the view model's adjust manager. Each value is
 * converted to an engine value using the default node's minWidth. A value with addToHistory set is
 * committed; one without is applied as a live intensity. A committed user change then refreshes
 * the saved property snapshot, may record a history step, refreshes the menu indicators and posts
 * an AdjustEvent2.
 */
package app.ui.edit

import editbottom.AdjustMenuFragment
import app.events.EventBus
import app.editor4.BaseEditController
import app.editor2.EditorManager
import app.events.model.AdjustEvent2
import app.events.model.MessageBuilder
import app.history.CommandHistoryManager
import kotlinx.coroutines.flow.FlowCollector
import app.imagefilter.LogHelper
import app.edit2.ParamConverter
import app.makeup.state.SeekbarControlInfo

/**
 * AdjustMenuFragment 的 seekbar 事件订阅逻辑。
 */
internal class AdjustStateCollector(
    private val fragment: AdjustMenuFragment,
) : FlowCollector<SeekbarControlInfo?> {

    override suspend fun emit(value: SeekbarControlInfo?) {
        // Values that arrive while the fragment is hidden are dropped, and so are null values.
        if (!fragment.isVisibleToUser) return
        val event = value ?: return
        val isUser = event.fromUser
        val shouldRecord = event.addToHistory
        // A nonzero pendingFeatureId drops the whole event, including the history and refresh
        // steps below.
        if (fragment.pendingFeatureId != 0) return
        with(fragment.viewModel) {
            val intensity = event.intensity
            val am = adjustManager
            if (isUser) {
                val sb = MessageBuilder.buildMessage("setIntensity: intensity ", intensity, " addToHistory ", shouldRecord, " fromUser ")
                LogHelper.appendAndLog(sb, isUser, "AdjustViewModel")
                val currentItemLocal = defaultNode
                if (currentItemLocal != null) {
                    val actualItem = currentItemLocal
                    // Both branches convert the same way. addToHistory only chooses between
                    // commitIntensity and setIntensity, and setIntensity always receives false
                    // here for shouldRecord.
                    if (shouldRecord) {
                        val converted = ParamConverter.toEngineValue(intensity, actualItem.minWidth)
                        am.commitIntensity(converted, isUser)
                    } else {
                        val converted = ParamConverter.toEngineValue(intensity, actualItem.minWidth)
                        am.setIntensity(converted, shouldRecord, isUser)
                    }
                }
            }
            // The snapshot is updated only when a committed user change differs from it, so the
            // next comparison starts from the committed state. A failed copy is swallowed, so the
            // history and UI steps still run.
            if (isUser && shouldRecord && am.originalAdjustProperty != am.adjustProperty) {
                try {
                    am.originalAdjustProperty?.copyFrom(am.adjustProperty)
                } catch (e: Throwable) {
                }
                // A history operation is added only if the layer manager holds at least one adjust
                // item.
                val hm = EditorManager.getInstance(BaseEditController.appContext).layerManager
                if (hm.adjustItems.isNotEmpty()) {
                    CommandHistoryManager.HOLDER.instance
                        .addOperation(com.google.android.play.core.integrity.EditStepTypes.s)
                }
            }
            if (isUser && shouldRecord) {
                val menu = fragment.menuAdapter
                menu.refreshIndicators()
                EventBus.getInstance().post(AdjustEvent2())
            }
        }
    }
}
