/*
 * Routes a single callback argument to one of four fragment handlers chosen by kind, casting both
 * the target and the argument to the types that handler expects. Kind 0 forwards a skip flag to a
 * body-edit fragment, kind 1 drives the cutout-outline flow, and kind 2 re-enables a seek bar. Any
 * other kind applies a navigation request to a BusinessFragment's child fragment manager.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.coordinator.BusinessFragment
import app.curve.BottomItemData
import app.navigation.FragmentNavigator
import app.viewmodel3.PageNavigationViewModel
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

/**
 * Single-argument callback shared by several fragments; [kind] selects the handler.
 */
class FragmentAction(
    private val kind: Int,
    private val target: Fragment
) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        // A target or argument of the wrong type for the chosen kind fails its cast with a
        // ClassCastException.
        when (kind) {
            0 -> {
                val f = target as BodyEditFragment
                val shouldSkip = arg as Boolean
                if (shouldSkip) {
                    f.notifyMainThread(true)
                } else {
                    f.notifyMainThread(false)
                }
                // notifyMainThread receives the same value as shouldSkip, which is then stored for
                // back handling.
                f.skipBackHandling = shouldSkip
            }
            1 -> {
                val f = target as CutoutOutlineFragment
                val hasResult = arg as Boolean
                if (hasResult) {
                    f.showLoading(true)
                } else {
                    // The outline adapter stays disabled until the steps at the end of this branch
                    // re-enable it.
                    f.cutoutOutlineAdapter.setState(BottomItemData.DISABLED)
                    val viewModel = f.editViewModel
                    val consumer = OutlineResultConsumer(f)
                    f.updateLoadingProgress(true, 200.0f)
                    // With outline options off, the consumer gets null at once. Otherwise
                    // applyOutline runs only when the container has a selected item, and with none
                    // the consumer is never called.
                    if (!viewModel.outlineOptions.isEnabled()) {
                        consumer.accept(null)
                    } else {
                        val context = AppApplication.appContext
                        com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
                        val context2 = AppApplication.appContext
                        val containerItem =
                            com.applovin.impl.sdk.CheckUtils.requireEditorManager(context2, "mContext", context2, "getInstance(...)").containerItem
                        if (containerItem.getSelectedItem() != null) {
                            // The coroutine is not awaited, so the layout and state updates below
                            // run without waiting for applyOutline to finish.
                            viewModel.viewModelScope.launch {
                                viewModel.applyOutline(consumer)
                            }
                        }
                    }
                    // 0 is View.VISIBLE.
                    f.binding!!.outlineColorLayout.visibility = 0
                    f.cutoutOutlineAdapter.setState(BottomItemData.ENABLED)
                    f.colorHistory.setState(BottomItemData.ENABLED)
                    f.showLoading(false)
                }
            }
            2 -> {
                val f = target as ReshapeFragment
                f.binding!!.sbBgProtect.isEnabled = true
            }
            else -> {
                val f = target as BusinessFragment
                val request = arg as PageNavigationViewModel.NavigationRequest
                val targetClass = request.targetClass
                if (targetClass == null) {
                    // No target page: drop the currently shown child page
                    val current = f.currentFragment
                    if (current != null) {
                        // commitNow applies the removal synchronously rather than queuing it.
                        f.childFragmentManager.beginTransaction()
                            .remove(current)
                            .commitNow()
                    }
                    f.currentFragment = null
                } else {
                    // isNew and isClose are checked independently, so with both set the page is
                    // added or shown and then closed in the same call.
                    if (request.isNew) {
                        // An existing instance of the class is shown instead of adding a
                        // duplicate, and only a newly added child becomes currentFragment.
                        val existing = FragmentNavigator.findFragment(f.childFragmentManager, targetClass)
                        if (existing == null) {
                            val child = FragmentNavigator.addFragment(
                                f,
                                request.targetClass,
                                R.id.navigation_fragment,
                                request.enterAnim,
                                request.exitAnim,
                                request.popEnterAnim,
                                request.popExitAnim,
                                request.args,
                                true,
                                true
                            )
                            f.currentFragment = child
                        } else {
                            FragmentNavigator.showFragment(f.childFragmentManager, targetClass)
                        }
                    }
                    if (request.isClose) {
                        FragmentNavigator.closeFragment(f.childFragmentManager, targetClass)
                    }
                }
            }
        }
    }
}
