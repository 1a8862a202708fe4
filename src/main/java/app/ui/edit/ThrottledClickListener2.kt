/*
 * Click listener for two fragments chosen by id, both throttled to 300 ms on the shared
 * TimingState.startTime. For BeautyFilterFragment it reports an event when secondary enhance
 * entries are active; otherwise it starts saving. If every plump, lift and touch-up value is near
 * zero it only resets. Otherwise it records which modules changed, clears session state and sends
 * a built version to BitmapProcessor with a ProcessRenderListener. Other ids remove a
 * BackgroundCutoutFragment's function view and update its brush colors.
 */
package app.ui.edit

import android.view.View
import app.analytics2.EditingEventHandler
import app.capture2.BitmapProcessor
import app.core.Analytics
import app.edit.viewmodel.ProcessRenderListener
import app.edit2.EnhanceCache
import app.events.EventBus
import app.version.VersionFactory
import beauty.filter.LiftProperty
import beauty.filter.PlumpProperty
import beauty.filter.TouchUpProperty
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.TimingState

internal class ThrottledClickListener2(private val target: BaseFragment<*>, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (id) {
            0 -> {
                val fragment = target as BeautyFilterFragment
                val currentTime = System.currentTimeMillis()
                // For example, a second tap 120 ms later gives an elapsed time of 120 and is
                // ignored without moving startTime.
                val elapsed = Math.abs(currentTime - TimingState.startTime)
                if (elapsed >= 300) {
                    TimingState.startTime = currentTime
                    // Clicks while the view model is saving are ignored.
                    if (fragment.isReadyForEdit() && !fragment.pretreatmentViewModel.saving) {
                        if (EnhanceCache.getInstance().hasActiveSecondaryEntries()) {
                            Analytics.report("Plump", EventBus.getInstance())
                        } else {
                            BeautyFilterFragment.resetGlTouch()
                            val viewModel = fragment.pretreatmentViewModel
                            // saving is set before either branch runs, so later clicks stop at the
                            // check above.
                            viewModel.saving = true
                            val clearController = viewModel.editorSession
                            val effectStateStore = viewModel.adjustmentDefaults
                            // Nothing was adjusted: just reset instead of rendering
                            if (effectStateStore.plumpProperties.values.all { it.isNearZero() } &&
                                effectStateStore.liftProperties.values.all { it.isNearZero() } &&
                                effectStateStore.touchUpProperties.values.all { it.isNearZero() }
                            ) {
                                viewModel.resetAdjustments()
                            } else {
                                val eventHelper = viewModel.plumpToggle
                                // "Plump" goes into editedModules on every render; per-module
                                // names go to eventHelper only for current item properties that
                                // are not near zero.
                                EditingEventHandler.editedModules.add("Plump")
                                // A null item or lut uses a newly constructed property for this
                                // check.
                                if (!(clearController.getCurrentItem()?.lut?.plumpProperty ?: PlumpProperty()).isNearZero()) {
                                    eventHelper.addEditedModule("Plump")
                                }
                                if (!(clearController.getCurrentItem()?.lut?.liftProperty ?: LiftProperty()).isNearZero()) {
                                    eventHelper.addEditedModule("Lift")
                                }
                                if (!(clearController.getCurrentItem()?.lut?.touchUpProperty ?: TouchUpProperty()).isNearZero()) {
                                    eventHelper.addEditedModule("TouchUp")
                                }
                                eventHelper.flushEvents(AppApplication.mContext)
                                // The current item is read above, before clearState runs.
                                clearController.clearState()
                                val state = VersionFactory.buildVersion(29, 22)
                                // ProcessRenderListener receives the view model and the same state
                                // object passed to process.
                                BitmapProcessor.getInstance().process(state, ProcessRenderListener(viewModel, state))
                            }
                        }
                    }
                }
            }
            else -> {
                val fragment = target as BackgroundCutoutFragment
                val currentTime = System.currentTimeMillis()
                val elapsed = Math.abs(currentTime - TimingState.startTime)
                if (elapsed >= 300) {
                    TimingState.startTime = currentTime
                    // The cutout path has no readiness or saving check beyond the throttle.
                    fragment.removeFunctionView()
                    fragment.updateBrushColors(true)
                }
            }
        }
    }
}
