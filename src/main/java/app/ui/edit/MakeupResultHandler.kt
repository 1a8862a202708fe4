/*
 * Callback for unlock responses in PlumpFragment. A rewarded response that arrives while the
 * fragment is visible unlocks its item through SubscriptionManager. For the "makeup" item it also
 * clears the recorder and refreshes the tip. Null responses are ignored.
 */
package app.ui.edit

import app.billing2.SubscriptionManager
import app.makeup.state.UnlockResponse

internal class MakeupResultHandler(private val fragment: PlumpFragment) : kotlin.jvm.functions.Function1<UnlockResponse?, kotlin.Unit> {
    override fun invoke(response: UnlockResponse?) {
        if (response == null) return
        val itemId = response.itemId
        if (fragment.isFragmentVisible && response.reward) {
            SubscriptionManager.getInstance(fragment.getContext()).unlockItem(itemId)
            if (itemId == "makeup") {
                fragment.recorder.clearAll()
                fragment.refreshTip()
            }
        }
    }
}
