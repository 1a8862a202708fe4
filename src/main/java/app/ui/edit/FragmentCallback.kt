/*
 * Acts as one Function1 callback that chooses its work by case. Case 0 ends an AIRemoveFragment
 * operation and resets its editing state. Case 1 answers a SkinDetailFragment apply or cancel
 * request. Any other value refreshes a CropMenuFragment's crop ratio list. The target and the
 * argument are cast to the types each case expects, so a mismatch throws instead of being ignored.
 * Every branch returns Unit.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import app.coordinator.CropMenuFragment
import app.core.Analytics
import app.events.EventBus
import app.events.model.ResetEvent
import app.makeup.state.CancelApplyRequest
import app.result.ListResult
import app.result.LoadState
import app.analytics2.EditedModulesEventHelper
import app.image.request.AnalyticsTracker
import app.callback4.ImageLoadCallback
import app.capture2.BitmapProcessor
import app.version.VersionFactory
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.itemtype.EditLevel
class FragmentCallback(
    val target: Fragment,
    val case: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (case) {
            0 -> {
                val this0 = target as AIRemoveFragment
                val it = p1 as Boolean 
                // Loading, drawing, touch and the processing flags are released before branching,
                // so each path below leaves the screen interactive again.
                this0.setLoading(false) 
                GLTouchManager.getInstance().setDrawableEnabled(true) 
                GLTouchManager.getInstance().setTouchEnabled(true) 
                this0.isProcessing = false 
                val removeHistory = this0.removeHistory 
                removeHistory.busy = false 
                // In cloud mode the cloud state is dropped and a reset event is posted. Otherwise
                // the level state decides between re-entering a second-level view and a full
                // reset.
                if (this0.isCloudMode) {
                    this0.setCloudMode(false) 
                    this0.clearCloud() 
                    EventBus.getInstance() 
                        .post(ResetEvent(13)) 
                } else {
                    val level = this0.levelState 
                    if (level.level == EditLevel.Level2) {
                        this0.enterLevel(level.data) 
                    } else {
                        // The full reset stops the running touch operation and cancels pending
                        // history work. It then resets the UI, posts the reset event and tells the
                        // optional callback the work is done.
                        GLTouchManager.getInstance().stopOperation() 
                        removeHistory.cancelPending() 
                        removeHistory.isDone() 
                        this0.resetUi() 
                        EventBus.getInstance() 
                            .post(ResetEvent(0)) 
                        this0.callback?.onDone()
                    }
                } 
                return Unit
            } 
            1 -> {
                val this0 = target as SkinDetailFragment 
                val it = p1 as CancelApplyRequest 
                // Requests that arrive before the fragment is ready are ignored entirely,
                // including cancel.
                if (this0.ready) {
                    if (it.apply &&
                        this0.skinViewModel.initialized.not()
                    ) {
                        val skin = this0.skinViewModel 
                        val brush = skin.textureController.getCurrentItem()?.effects 
                        // A missing current item or missing effects also yields -1, which commits
                        // and exits without any tracking.
                        val selected = brush?.selected ?: -1 
                        if (selected == -1) {
                            this0.commitAndExit() 
                        } else {
                            val param = this0.findSelectedParam()
                            val item = param 
                            // When findSelectedParam returns an item, only an analytics event is
                            // logged. The texture tracking and save below run only when it returns
                            // null.
                            if (item != null) {
                                Analytics.logEvent(
                                    "Skin",
                                    EventBus.getInstance()
                                ) 
                            } else {
                                // Setting initialized makes the outer check fail, so later apply
                                // requests skip this block while the flag stays set.
                                skin.initialized = true 
                                val tracker = skin.eventHandler
                                val current = skin.textureController.getCurrentItem()?.effects
                                // Map the selected texture index to its name
                                if (current != null) {
                                    // An index outside 0 to 3 adds no event, yet the flush and
                                    // save below still run. For example, a selected value of 2
                                    // records "Dewy".
                                    when (current.selected) {
                                        0 -> tracker.addEvent("Natural")
                                        1 -> tracker.addEvent("Creamy")
                                        2 -> tracker.addEvent("Dewy")
                                        3 -> tracker.addEvent("Velvet")
                                    }
                                }
                                tracker.flushEvents(AppApplication.mContext)
                                EditedModulesEventHelper.editedModules.add("Skin_Texture")
                                val context = AppApplication.mContext 
                                val callback = AnalyticsTracker()
                                callback.uuid = skin
                                val info = VersionFactory.buildVersion(7, 10) 
                                BitmapProcessor.getInstance().processAndSave(
                                    info,
                                    ImageLoadCallback(callback, context, info)
                                )
                            }
                        }
                    }
                    // Cancel is checked independently of the apply branch above, so one request
                    // can go through both.
                    val cancel = it.cancel 
                    if (cancel) {
                        this0.commitAndExit()
                    }
                } 
                return Unit
            } 
            else -> {
                val this0 = target as CropMenuFragment 
                val it = p1 as ListResult<*> 
                // Only SUCCESS and COMPLETE with a non-null list update the adapter. Other states,
                // a null list or a null adapter change nothing.
                when (it.status) {
                    LoadState.SUCCESS, LoadState.COMPLETE -> {
                        val list = it.list 
                        if (list != null) {
                            val i = it.count 
                            val adapter = this0.cropRatioAdapter 
                            if (adapter != null) {
                                adapter.submitList(list as List<app.model.CropRatioItem>)
                                val lastPos = adapter.selectedPosition 
                                // it.count becomes the selected position, and both the old and the
                                // new rows are notified so the highlight moves. With selection 1
                                // and count 3, rows 1 and 3 rebind.
                                adapter.selectedPosition = i
                                adapter.notifyItemChanged(lastPos)
                                adapter.notifyItemChanged(i)
                            }
                        }
                    }
                    else -> Unit
                } 
                return Unit
            } 
        }
    }
}
