/*
 * Routes one callback to four behaviours by selector. Selector 0 hides the cutout menu dialog and
 * sends an init event. Selector 1 finishes hair fragment setup once the original texture arrives,
 * and 2 finishes relight fragment setup based on face detection state. Any other value prunes the
 * heartbeat entries in the MutablePreferences it receives and returns null. Branches 0 to 2 cast
 * the target to their own fragment type and return Unit.
 */
package app.ui.edit

import app.editor.adapter.EditFragmentPagerAdapter
import app.events.EventBus
import app.compare.CompareMode
import app.edit.viewmodel.CaptureBitmapListener
import app.facedetect.FaceDetectProcessorWrapper
import app.facedetect.FaceDetectResult
import firebase.heartbeat.HeartBeatController
import app.filter3.LogHelper
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import app.capture2.AdWrapperListener
import app.render2.ImageTextureRender
import app.makeup.state.EditButtonState
import app.gl2.GlTextureInfo
import app.util2.AnalyticsLogger
import com.alnolix.midaza.databinding.FragmentBottomRelightBinding
import com.alnolix.midaza.databinding.FragmentHairLayoutBinding
import com.google.android.material.tabs.TabLayoutMediator
import java.util.Collections

class FragmentCallbackRouter(
    val target: Any,
    val selector: Int
) : Function1<Any?, Any?> {

    override fun invoke(param1: Any?): Any? {
        when (selector) {
            0 -> {
                val fragment = target as CutoutMenuFragment
                val dialog = fragment.dialog
                dialog?.hide()
                BaseFragment.sendInitEvent()
                return Unit
            }
            1 -> {
                val fragment = target as HairFragment
                val undoManager = fragment.undoManager
                val texInfo = param1 as GlTextureInfo?
                texInfo?.let {
                    LogHelper.log(it.texId, " init  originalTextureInfo compare: ", "HairFragment")
                }
                // texInfo must be non-null here despite the nullable cast: a null skips the log
                // above, then throws NullPointerException.
                undoManager.pushOperation(8, 9, texInfo!!)
                // The top history state, read after the push, is set to show its first layer's
                // original image.
                val currentState = undoManager.history.top()
                if (currentState != null) {
                    currentState.containerItem.getFirstLayer()?.showOriginal = true
                }
                fragment.setMenuEnabled(true)
                fragment.setLoading(false)
                
                val contentContainer = fragment.binding.contentContainer
                BaseEditFragment4.postVisibility(fragment, contentContainer, true)
                fragment.rightCallback?.invoke()
                fragment.getRewardViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
                
                // The pager adapter is created once and reused if this branch runs again.
                if (fragment.hairAdapter == null) {
                    fragment.hairAdapter = EditFragmentPagerAdapter(fragment)
                }
                
                val hairPager = fragment.binding.hairPager
                // Swiping is turned off so only tab selection changes pages. The adapter is set
                // before setCurrentItem, so the stored position goes to a pager that already has
                // pages.
                hairPager.registerOnPageChangeCallback(EyeTabPageChangeListener(fragment))
                hairPager.setAdapter(fragment.hairAdapter)
                hairPager.setUserInputEnabled(false)
                hairPager.setOffscreenPageLimit(1)
                hairPager.setCurrentItem(fragment.currentPosition)
                
                val textTabLayout = fragment.binding.textTabLayout
                textTabLayout.addOnTabSelectedListener(MenuTabSelectedListener(fragment))
                
                val tabLayout = fragment.binding.textTabLayout
                val hairPagerView = fragment.binding.hairPager
                // Attached after setAdapter, because TabLayoutMediator.attach throws if the pager
                // has no adapter yet. Smooth scrolling on tab clicks is off.
                TabLayoutMediator(tabLayout, hairPagerView, true, false, TabConfigurator(fragment)).attach()
                
                fragment.wasShown = true
                fragment.consumePendingRoute(9)
                return Unit
            }
            2 -> {
                val fragment = target as RelightFragment
                fragment.setMenuEnabled(true)
                
                val relightViewModel = fragment.relightViewModel
                val faceManager = FaceDetectProcessorWrapper.getInstance()
                // dirty is read before observe registers the task callback, so the branch below
                // uses the state at entry.
                val hasFaceDetected = faceManager.dirty
                faceManager.observe(relightViewModel.taskCallback)
                
                // When dirty, dispatch and the enabled state are turned off and a capture listener
                // is set as the renderer's pendingFrame while holding the renderer's lock. Any
                // exception there is swallowed, and the analytics event is still posted.
                if (hasFaceDetected) {
                    relightViewModel.pendingDispatch = false
                    relightViewModel.enabledState.postValue(false)
                    val callback = CaptureBitmapListener(faceManager)
                    try {
                        val textureRenderer = ImageTextureRender.instance
                        if (textureRenderer != null) {
                            val adWrapperListener = AdWrapperListener(callback)
                            synchronized(textureRenderer) {
                                textureRenderer.pendingFrame = adWrapperListener
                            }
                        }
                    } catch (t: Throwable) {
                    }
                    AnalyticsLogger.post(3, EventBus.getInstance())
                } else {
                    // Otherwise dispatch is enabled only when a detector result exists with a
                    // positive count; a null result counts as 0.
                    val faceResult = app.facedetect.DetectorHolder.instance
                    val count = faceResult?.count ?: 0
                    relightViewModel.pendingDispatch = count > 0
                    relightViewModel.enabledState.postValue(true)
                }
                
                fragment.hideLoading()
                val menuList = fragment.binding.menuList
                BaseEditFragment4.postVisibility(fragment, menuList, true)
                fragment.readyListener?.onReady()
                fragment.bottomMenuViewModel.refreshMenu()
                fragment.updateRelightUi(true)
                
                // 以 CAS 方式重置按钮状态
                val buttonState = fragment.relightViewModel.editControl.buttonState
                // Retries compareAndSet until it succeeds, so the reset to (false, false) is not
                // lost to a concurrent update.
                var success: Boolean
                do {
                    val currentState = buttonState.value
                    val newState = EditButtonState(false, false)
                    success = buttonState.compareAndSet(currentState, newState)
                } while (!success)
                
                val relightVM = fragment.relightViewModel
                relightVM.host = fragment
                
                val lifecycleBinder = relightVM.lifecycleBinder
                val lifecycle = fragment.lifecycle
                lifecycle.addObserver(lifecycleBinder.observer)
                lifecycleBinder.observer.viewModel = relightVM
                
                val eventPoster = EventBus.getInstance()
                eventPoster.register(fragment)
                
                val handler = fragment.uiHandler
                // The delayed relight action runs 550 ms later, and only if the UI handler exists.
                handler?.postDelayed(RelightDelayedAction(fragment, 0), 550L)
                return Unit
            }
            else -> {
                val heartBeatController = target as HeartBeatController
                val entryKeyValue = param1 as MutablePreferences
                val heartBeatKey = HeartBeatController.countKey
                var validCount: Long = 0

                // 只保留包含当天日期的记录，并统计保留的数量
                for (entry in entryKeyValue.asMap().entries) {
                    if (entry.value is Set<*>) {
                        @Suppress("UNCHECKED_CAST")
                        val key = entry.key as Preferences.Key<Set<String>>
                        val timestamps = entry.value as Set<*>
                        val dateKey = heartBeatController.formatDate(System.currentTimeMillis())
                        
                        if (timestamps.contains(dateKey)) {
                            val set = Collections.unmodifiableSet(hashSetOf(dateKey))
                            entryKeyValue.set(key, set)
                            validCount++
                        } else {
                            entryKeyValue.remove(key)
                        }
                    }
                }

                // With no surviving sets the count key is removed rather than stored as zero;
                // otherwise it holds the number of sets kept.
                if (validCount == 0L) {
                    entryKeyValue.remove(heartBeatKey)
                } else {
                    entryKeyValue.set(heartBeatKey, validCount)
                }
                return null
            }
        }
    }
}
