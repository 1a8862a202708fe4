/*
 * Handles callbacks for three fragments, chosen by kind. Kind 0 re-offers an unlock reward for a
 * locked cartoon item. It then loads the default cartoon data when the network is up and no config
 * is loaded, or shows the overlay and a no-network toast when offline. Kind 1 and any other kind
 * react to a rewarded UnlockResponse: the first clears the cutout unlock tip and stores the
 * unlock, and the other redraws every filter item.
 */
package app.ui.edit

import app.billing2.SubscriptionManager
import app.makeup.state.UnlockResponse
import app.network.NetworkUtils
import app.locale.LocaleUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.ToastHelper
import midaza.bodyeditor.faceapp.R
import kotlin.jvm.functions.Function1

class RetryLoadAction(private val kind: Int, private val owner: androidx.fragment.app.Fragment) :
    Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {

        when (kind) {
            0 -> {
                val frag = owner as AiCartoonEditFragment
                val adapter = frag.cartoonAdapter
                val item = adapter.getSelectedItem()

                // This reward offer runs before the network check, so it happens online or
                // offline.
                if (item != null && !frag.isUnlocked(item)) {
                    frag.showUnlockReward(item)
                }

                if (NetworkUtils.isNetworkAvailable(AppApplication.context)) {
                    // An already loaded config ends the call and leaves the overlay as it was.
                    if (frag.getExpandViewModel.netConfigResponse != null) {
                        return
                    } else {
                        adapter.setOverlayVisible(false)
                        frag.getExpandViewModel.getCartoonDefaultData(AppApplication.context)
                    }
                } else {
                    adapter.setOverlayVisible(true)
                    ToastHelper.showToast(LocaleUtils.getStringById(R.string.no_network))
                }
            }

            1 -> {
                val frag = (owner as BackgroundCutoutFragment)
                // A null or unrewarded response changes nothing.
                val response = p1 as UnlockResponse?
                if (response != null) {
                    if (response.reward) {
                        frag.updateUnlockTip(null)
                        SubscriptionManager.getInstance12(frag.getAppContext())
                            .setUnlocked(response.unlockFeature, true)
                    }
                }
            }

            else -> {
                val frag = (owner as FilterMenuFragment)
                val adapter = frag.filterAdapter
                // A null argument returns before the adapter is touched.
                val response = p1 as UnlockResponse? ?: return

                if (response.reward) {
                    val feature = adapter.getSelectedItem()
                    if (feature != null) {
                        frag.showRewardUnlock(feature)
                    }
                    // Each row is notified with the "unlock" payload, so a partial rebind receives
                    // it in its payload list.
                    for (i in 0 until adapter.items.size) {
                        adapter.notifyItemChanged(i, "unlock")
                    }
                }
            }
        }
    }

}
