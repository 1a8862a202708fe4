/*
 * Routes one Function1 callback to one of five screens, chosen by the fixed actionId. The target
 * and the incoming value are each cast to the types that branch expects, so a target of the wrong
 * type fails at its cast. Each branch either applies the value to the target's UI right away or
 * keeps it until the target can use it. The instance keeps no state beyond its two constructor
 * values, so one object serves one receiver and one meaning of the argument.
 */
package app.ui.edit

import app.curve.BottomItemData
import app.purchase.ui.FreeTrialEligibility
import app.purchase.ui.HelpFragment
import app.ui.AiEditToolsFragment
import app.ui.aiprocessing.AiProcessingDialogFragment
import app.ui.view.ViewVisibilityUtils
import app.model.GuideSequence
import app.main.HelpListPost
import app.network.NetworkMonitor
import com.alnolix.midaza.databinding.DialogAiProcessingStateBinding
import com.alnolix.midaza.databinding.FragmentHelpBinding
import com.alnolix.midaza.ui.activity.MainActivity

/**
 * 多个回调按 actionId 统一分发：
 *   actionId 0 = CutoutFragment
 *   actionId 1 = AiEditToolsFragment
 *   actionId 2 = HelpFragment
 *   actionId 3 = MainActivity
 *   其他       = AiProcessingDialogFragment
 */
class ActionDispatcher4(
    val target: Any,
    val actionId: Int
) : Function1<Any?, Unit> {
    override fun invoke(p: Any?) {
        when (actionId) {
            0 -> {
                val fragment = target as CutoutFragment
                val itemChoice = p as BottomItemData.FilterChoice
                // Before the cutout screen is ready, the choice is stored in pendingCutoutItem
                // instead of being shown, and a later choice overwrites an earlier pending one.
                if (!fragment.isReady) {
                    fragment.pendingCutoutItem = itemChoice
                } else {
                    fragment.showCutoutItem(itemChoice)
                }
            }
            1 -> {
                val fragment = target as AiEditToolsFragment
                val items = p as List<*>
                // An empty list leaves the menu adapter untouched, and this branch then registers
                // no network listener.
                if (items.isNotEmpty()) {
                    val fragX = fragment
                    val itemsX = items
                    with(fragX.menuAdapter) { submitList(itemsX as List<Any>) }
                    NetworkMonitor.INSTANCE.addListener(fragX)
                }
            }
            2 -> {
                val fragment = target as HelpFragment
                val response = p as ListLoader.Loaded<GuideSequence>
                // Both conditions must hold, so a failed load or an empty successful one leaves
                // both the category list and the help list unchanged.
                if (response.state == ListLoader.LoadStatus.SUCCESS && (response.items as Collection<*>).isNotEmpty()) {
                    fragment.categoryAdapter?.submitList(response.items)
                    with(fragment.binding) {
                        // The follow-up work is posted to helpList's message queue, so it runs
                        // later on the UI thread rather than inside this callback, with mode 1 and
                        // the same response.
                        helpList.post(
                            HelpListPost(
                                1,
                                fragment,
                                response
                            )
                        )
                    }
                }
            }
            3 -> {
                val activity = target as MainActivity
                FreeTrialEligibility.refreshFromPurchaseState(activity.applicationContext)
            }
            else -> {
                val fragment = target as AiProcessingDialogFragment
                with(fragment.binding) {
                    // Only the cancel button is shown here, and the value passed in is not read in
                    // this branch or in branch 3.
                    ViewVisibilityUtils.show(btnCancel)
                }
            }
        }
    }
}
