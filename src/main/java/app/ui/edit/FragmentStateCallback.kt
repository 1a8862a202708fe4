/*
 * Dispatches one invoke call to four fragment reactions, using the type mapping in the KDoc. Type
 * 0 follows a reward state. While loading, it stops every GL touch callback and shows the result
 * fragment; otherwise it restarts them. It then updates the processing fragment's guide page. Type
 * 1 resets touch mode and face state on BodyAutoAdjustFragment, requests a coordinator fade-out
 * and slides the content container over 200 ms. Type 2 posts a reset and hides
 * FilterEditFragment's edit layout, and any other type swaps CoordinatorExpandFragment's go icon
 * and starts or stops its shake animation.
 */
package app.ui.edit

import muscle.AIMuscleFragment
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.Fragment
import app.animation2.GoneOnEndAnimatorListener
import app.coordinator.CoordinatorExpandFragment
import app.navigation.FragmentNavigator
import logging.Logger2
import doodle.ActionCallback
import app.events.EventBus
import app.events.model.ResetEvent
import app.makeup.state.CoordinatorAlpha
import app.makeup.state.RewardState
import app.ui.aiprocessing.AiMuscleProcessingFragment
import com.alnolix.midaza.databinding.DialogAiHairProcessingStateBinding
import com.alnolix.midaza.databinding.FragmentBottomBodyAutoAdjustBinding
import com.alnolix.midaza.databinding.FragmentCoordinatorExpandBinding
import com.alnolix.midaza.databinding.FragmentFilterEditBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import midaza.bodyeditor.faceapp.R
import touchmode.DrawMode
import touchmode.TouchMode

// 按 type 分发的 Fragment 回调
class FragmentStateCallback(
    val fragment: Fragment,
    val type: Int
) : Function1<Any?, Any?> {

    /**
     * Dispatches on type: 0 is AIMuscleFragment, 1 BodyAutoAdjustFragment, 2 FilterEditFragment,
     * anything else CoordinatorExpandFragment. The fragment must match its type or the cast throws
     * ClassCastException.
     */
    override fun invoke(data: Any?): Any? {
        when (type) {
            0 -> {
                // AIMuscleFragment 的 subscribeRewardState 逻辑
                val page = fragment as AIMuscleFragment
                // A null reward state skips the whole branch.
                val rewardState = data as RewardState?

                if (rewardState != null) {
                    val isLoaded: Boolean = rewardState.loading

                    Logger2.log("AIMuscleFragment", "subscribeRewardState = $rewardState")

                    if (isLoaded) {
                        // Each non-null callback in the map is stopped while loading; null entries
                        // are skipped.
                        for (entry in GLTouchManager.getInstance().callbackMap.entries) {
                            val callback = entry.value
                            callback?.onStop()
                        }
                        // The result fragment is shown only after all callbacks have been stopped.
                        page.showResultFragment()
                    } else {
                        for (entry in GLTouchManager.getInstance().callbackMap.entries) {
                            val callback = entry.value
                            callback?.onStart()
                        }
                    }

                    val activity = page.getHostActivity()
                    // The processing fragment is looked up in the host activity; when it is
                    // absent, the menu and guide updates are skipped.
                    val targetFrag: Fragment? = FragmentNavigator.findFragment(activity, AiMuscleProcessingFragment::class.java)

                    if (targetFrag is AiMuscleProcessingFragment) {
                        // The bottom menu is hidden only when not loading and the menu config is
                        // locked.
                        if (!isLoaded && page.aiMuscleViewModel.menuState.config.locked) {
                            page.bottomViewModel.hideAll()
                        }

                        val vm = targetFrag.binding
                        // The guide page is gone while loading and visible otherwise.
                        vm.guidePageContainer.visibility =
                            if (isLoaded) View.GONE else View.VISIBLE
                    }
                }
                return Unit
            }

            1 -> {
                // BodyAutoAdjustFragment：重置状态并收起内容面板
                val bodyFrag = fragment as BodyAutoAdjustFragment
                // A fragment that is not attached returns before the touch mode, pending state or
                // face view model are reset.
                val param = data as Boolean?
                if (!bodyFrag.isAdded) return Unit

                // 1. 处理图层逻辑
                ExecutorProvider.applyTouch(GLTouchManager.getInstance(), TouchMode.None).setMode(DrawMode.None)

                bodyFrag.updatePendingState(false)
                bodyFrag.faceViewModel.reset()
                // A fade-out is requested with zero delay and no fade-in.
                bodyFrag.toolbarViewModel.coordinatorAlpha.setValue(
                    CoordinatorAlpha(delay = 0L, animateIn = false, animateOut = true)
                )

                // 2. 应用预览并播放动画
                bodyFrag.updatePreviewLayout(true)

                val view = bodyFrag.binding.contentContainer
                // The container moves from translation 0 to the default offset, so it ends shifted
                // by exactly that offset.
                val offset = BodyAutoAdjustFragment.getDefaultOffset()
                val bodyListener = bodyFrag.bodyAdjustListener

                val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, offset)
                animator.duration = 200L
                animator.interpolator = AccelerateDecelerateInterpolator()

                // Both listeners are attached before start, so no frame update and no end callback
                // is missed.
                animator.addListener(GoneOnEndAnimatorListener(view, bodyListener))
                animator.addUpdateListener(FadeAnimatorListener(1, view))

                animator.start()

                // The face view model is given the same 200 ms duration as the animator.
                bodyFrag.faceViewModel.updateAnimation(200L, false)
                return Unit
            }

            2 -> {
                // FilterEditFragment 的状态切换逻辑
                val filterFrag = fragment as FilterEditFragment
                val isVisible = data as Boolean?

                EventBus.getInstance().post(ResetEvent(0))

                filterFrag.setLoading(true)
                // The panel flag is set to true before hidePanel runs, in this fixed order after
                // the reset event and the loading flag.
                filterFrag.setPanelVisible(true)

                filterFrag.hidePanel()

                val layoutEdit = filterFrag.binding.layoutEdit
                // The edit layout is hidden through postVisibility before leftCallback, which is
                // skipped when null.
                BaseEditFragment4.postVisibility(filterFrag, layoutEdit, false)

                filterFrag.leftCallback?.invoke()
                return Unit
            }

            else -> {
                // CoordinatorExpandFragment 的按钮图标切换逻辑
                val expandFrag = fragment as CoordinatorExpandFragment
                val resId = data as Int?

                val resetIconRes = R.mipmap.icon_remove_reset

                // Any icon other than the reset icon, including null, starts the shake loop only
                // when the current icon is the reset icon. Receiving the reset icon stops the
                // shake. For example, switching from the reset icon to another icon starts the
                // shaking.
                if (resId == null || resId != resetIconRes) {
                    if (expandFrag.goIconRes == resetIconRes) {
                        expandFrag.startShakeLoop()
                    }
                } else {
                    expandFrag.stopShakeAnimation()
                }
                expandFrag.goIconRes = resId!!

                // The button image is read from goIconRes after it has been updated.
                expandFrag.binding.btnGo.setImageResource(expandFrag.goIconRes)

                return Unit
            }
        }
    }
}
