/*
 * Routes a result to one of three fragments by resultType. Type 0 loads a ratio list into an
 * AIEditExpandFragment's adapter, type 1 applies a reward unlock in a CutoutEffectFragment, and
 * any other value enables or disables a StickerApplyFragment's buttons. The fragment is cast on
 * each call, so resultType and fragment class must match.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import app.billing2.SubscriptionManager
import app.makeup.state.UnlockResponse
import app.result.ListResult
import app.result.LoadState
import app.coordinator.StickerApplyFragment
import app.model.ExpandRatioItem

class FragmentResultHandler2(
    private val fragment: Fragment,
    private val resultType: Int
) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        when (resultType) {
            0 -> {
                val aiExpandFragment = fragment as AIEditExpandFragment
                val listResult = input as ListResult<*>
                // Only SUCCESS or COMPLETE results are used. A null list ends the branch early,
                // and nothing happens while ratioAdapter is unset.
                if (listResult.status == LoadState.SUCCESS || listResult.status == LoadState.COMPLETE) {
                    val items = listResult.list ?: return Unit
                    val itemCount = listResult.count
                    val itemAdapter = aiExpandFragment.ratioAdapter
                    if (itemAdapter != null) {
                        itemAdapter.submitList(items as List<ExpandRatioItem>)
                        // The selection update is posted to the main handler, so it runs after
                        // this call returns. The animation lock is released at once.
                        image.MainHandler.post(SelectionUpdateTask(itemAdapter, aiExpandFragment, itemCount, items))
                        aiExpandFragment.setAnimationLocked(false)
                    }
                }
                return Unit
            }
            1 -> {
                val cutoutEffectFragment = fragment as CutoutEffectFragment
                val unlockResponse = input as UnlockResponse?
                if (unlockResponse != null && unlockResponse.reward) {
                    // The group is marked unlocked before the editor opens. A null response or
                    // reward=false leaves everything unchanged.
                    SubscriptionManager.getInstance(cutoutEffectFragment.context).setUnlocked(unlockResponse.groupId, true)
                    cutoutEffectFragment.showCutoutEditor(null)
                }
                return Unit
            }
            else -> {
                val stickerApplyFragment = fragment as StickerApplyFragment
                val enabled = input as Boolean?
                stickerApplyFragment.setButtonsEnabled(enabled!!)
                return Unit
            }
        }
    }
}
