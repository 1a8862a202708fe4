/*
 * One callback type whose kind picks one of three jobs. Kind 0 handles an ExpandFragment toggle.
 * Kind 1 sets up a BeautyFilterFragment's toolbar, pager and tabs. Any other kind sets an image
 * resource on a CoordinatorRemoveFragment's go button. The value and the stored fragment are cast
 * to the types each kind expects, so a mismatched pair throws ClassCastException.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import app.coordinator.CoordinatorAitouchFragment
import app.coordinator.CoordinatorRemoveFragment
import app.coordinator.DeferredAction
import app.editor.adapter.BottomNodeAdapter
import app.editor4.DeferredSyncTask
import app.editor4.PostEventWithArgs
import app.executor.DeferredTaskQueue
import app.image.EventBus
import app.render3.FrameRenderer
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.CoordinatorViewModel2
import com.alnolix.midaza.databinding.FragmentCoordinatorRemoveBinding
import com.google.android.material.tabs.TabLayoutMediator

class FragmentCallback5(private val fragment: Fragment, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                value as Boolean
                val fragment = fragment as ExpandFragment
                if (!fragment.isClickable) return
                val textController = fragment.expandViewModel.textController
                val callback = TextControllerCallback(fragment)
                val scene = textController.getScene()

                // When the value is false, the event is run through runOrQueueMain. When it is
                // true, DeferredAction with argument 1 is queued and the callback is called with
                // false directly. Both paths then post DeferredSyncTask.
                if (!value) {
                    DeferredTaskQueue.getInstance().runOrQueueMain(
                        PostEventWithArgs(scene, callback, textController)
                    )
                    EventBus.post(DeferredSyncTask())
                    return
                }
                DeferredTaskQueue.getInstance().runOrQueue(
                    DeferredAction(scene, 1)
                )
                callback.accept(false)
                EventBus.post(DeferredSyncTask())
                return
            }
            1 -> {
                value as Boolean
                val fragment = fragment as BeautyFilterFragment
                // Registers the fragment as a FrameRenderer listener, shows the panel and asks the
                // view model to open the coordinator page before the toolbar is wired.
                FrameRenderer.getInstance().addListener(fragment)
                fragment.setPanelVisible(true)
                CoordinatorViewModel2.launchShowCoordinatePage(fragment.filterViewModel.value, CoordinatorAitouchFragment::class.java)
                ViewVisibilityUtils.hide(fragment.getBinding().layoutBottomToolbar.bottomGuideContainer)
                fragment.getBinding().layoutBottomToolbar.ivBtnApply.setOnClickListener(
                    ThrottledClickListener2(fragment, 0)
                )
                fragment.getBinding().layoutBottomToolbar.ivBtnCancel.setOnClickListener(
                    ClickHandler8(fragment, 0)
                )
                // The adapter is created once and kept on the fragment, so the identity check
                // below can detect a repeat call.
                if (fragment.adapter == null) {
                    fragment.adapter = BottomNodeAdapter(fragment)
                }
                val viewPager = fragment.getBinding().viewPager
                // The same adapter already on this pager means its listeners are registered.
                val alreadySetUp = viewPager.adapter === fragment.adapter
                viewPager.setAdapter(fragment.adapter)
                viewPager.setUserInputEnabled(false)
                // -1 is ViewPager2's default offscreen limit, which leaves page retention to the
                // underlying RecyclerView.
                viewPager.setOffscreenPageLimit(-1)
                if (!alreadySetUp) {
                    viewPager.registerOnPageChangeCallback(PageChangeListener(fragment))
                }
                // Every call restores the page from currentPosition without scrolling, even when
                // setup was already done.
                viewPager.setCurrentItem(fragment.currentPosition, false)
                if (alreadySetUp) return
                fragment.getBinding().textTabLayout.addOnTabSelectedListener(TabSelectedListener(fragment))
                // With autoRefresh true, the tabs are rebuilt when the adapter's data changes.
                // With smoothScroll false, a tab tap jumps straight to its page.
                TabLayoutMediator(
                    fragment.getBinding().textTabLayout,
                    fragment.getBinding().viewPager,
                    true,
                    false,
                    TabConfigStrategy3(fragment)
                ).attach()
                return
            }
            else -> {
                // Here the value is an image resource id.
                value as Int
                val removeFragment = fragment as CoordinatorRemoveFragment
                (removeFragment.binding as FragmentCoordinatorRemoveBinding).btnGo.setImageResource(value)
            }
        }
    }
}
