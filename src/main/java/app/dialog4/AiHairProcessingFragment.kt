/*
 * Shows an unlock screen that offers either the pro purchase screen or a rewarded ad, and relays
 * every ad event to two activity-scoped view models. setupViews must run first: it creates the
 * RewardAdsHelper, registers this fragment for both of its listener kinds, reads unlockId and
 * wires the buttons. Each ad callback then posts a RewardState and, where an item is involved, an
 * UnlockResponse to both view models, so observers of either one see the same outcome.
 */
package app.dialog4

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import app.ads.RewardAdsHelper
import app.makeup.state.RewardState
import app.makeup.state.UnlockResponse
import app.purchase.ui.ProFragment
import app.net.throttleClicks
import app.ui.edit.DialogCallback
import app.ui.base.BaseFragment
import app.viewmodel3.ImageEditingViewModel
import app.viewmodel3.ImageEditingViewModel2
import com.alnolix.midaza.databinding.DialogRemoveWatermarkBinding
import com.alnolix.midaza.utils.normal.TextStyleUtils
import logging.Logger2
import app.navigation.FragmentNavigator

class AiHairProcessingFragment : BaseFragment<DialogRemoveWatermarkBinding>(), RewardAdsHelper.RewardCompletedListener, RewardAdsHelper.RewardListener {

    /**
     * Created in setupViews; reading it earlier throws because it is lateinit.
     */
    lateinit var presenter: RewardAdsHelper

    /**
     * Stays empty when the "unlockId" argument is missing or the fragment has no arguments.
     */
    var unlockId: String = ""

    /**
     * Activity-scoped, so the hosting activity and its other fragments observe the same instance.
     */
    private val unlockViewModel: ImageEditingViewModel2 by activityViewModels()

    private val proViewModel: ImageEditingViewModel by activityViewModels()

    /**
     * Differs from onRewardRefused only in the fourth UnlockResponse argument (true here, false
     * there), and it posts the panel state before the response.
     */
    override fun onRewardCompleted(unlockFeature: String, itemId: String, groupId: String) {
        unlockViewModel.setPanel(RewardState(false, complete = true))
        proViewModel.postMaskState(RewardState(false, complete = true))
        unlockViewModel.showDialog(UnlockResponse(itemId, groupId, unlockFeature, true, false))
        proViewModel.postCropState(UnlockResponse(itemId, groupId, unlockFeature, true, false))
    }

    override fun onRewardRefused(unlockFeature: String, itemId: String, groupId: String) {
        unlockViewModel.showDialog(UnlockResponse(itemId, groupId, unlockFeature, false, false))
        proViewModel.postCropState(UnlockResponse(itemId, groupId, unlockFeature, false, false))

        unlockViewModel.setPanel(RewardState(false, complete = true))
        proViewModel.postMaskState(RewardState(false, complete = true))
    }

    /**
     * Posts no RewardState at all, unlike the other end-of-ad callbacks; both trailing
     * UnlockResponse flags are true only here.
     */
    override fun onRewardDismissed(unlockFeature: String, itemId: String, groupId: String) {
        unlockViewModel.hideLayerAnimated()
        unlockViewModel.showDialog(UnlockResponse(itemId, groupId, unlockFeature, true, true))

        proViewModel.resetTouchOriginal()
        proViewModel.postCropState(UnlockResponse(itemId, groupId, unlockFeature, true, true))
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // A non-null bundle means the fragment was recreated, so the navigator is asked to pop
        // back to this class before the views are set up again.
        if (savedInstanceState != null) {
            Logger2.log("AiHairProcessingFragment", "savedInstanceState != null")
            val fragmentManager = hostActivity.supportFragmentManager
            FragmentNavigator.popToFragment(fragmentManager, AiHairProcessingFragment::class.java)
        }
        // One helper per setupViews call, with this fragment registered both as completion
        // listener and as reward listener.
        presenter = RewardAdsHelper(hostActivity).apply {
            addCompletedListener(this@AiHairProcessingFragment)
            addRewardedListener(this@AiHairProcessingFragment)
        }
        arguments?.let {
            unlockId = it.getString("unlockId", "")
        }

        TextStyleUtils.applyBoldStyle(binding.textRemoveWatermark)
        TextStyleUtils.applyBoldStyle(binding.textWatchAd)
        binding.close.setOnClickListener {
            FragmentNavigator.removeFragment(hostActivity, AiHairProcessingFragment::class.java)
        }

        // Clicks go through throttleClicks with a 450 ms window before the pro screen is shown.
        throttleClicks(450L, binding.btnMidazaPro).subscribe {
            FragmentNavigator.show(hostActivity, ProFragment(), ProFragment::class.java.simpleName)
        }

        // The rewarded ad for this unlockId (DialogCallback's watch-ad branch).
        throttleClicks(450L, binding.btnWatchAd).subscribe {
            DialogCallback(this, 1).invoke(null)
        }
    }


    /**
     * The only callback that posts a RewardState with its first flag true; onRewardStarted later
     * sets it back to false while complete stays false.
     */
    override fun onLoadStarted() {
        unlockViewModel.setPanel(RewardState(true, false))
        proViewModel.postMaskState(RewardState(true, complete = false))
    }

    override fun onRewardStarted() {
        unlockViewModel.setPanel(RewardState(false, false))
        proViewModel.postMaskState(RewardState(false, complete = false))
    }

    /**
     * Posts the same values as onRewardRefused, in the same order.
     */
    override fun onLoadCanceled(unlockFeature: String, itemId: String, groupId: String) {
        unlockViewModel.showDialog(UnlockResponse(itemId, groupId, unlockFeature, false, false))

        proViewModel.postCropState(UnlockResponse(itemId, groupId, unlockFeature, false, false))

        unlockViewModel.setPanel(RewardState(false, complete = true))
        proViewModel.postMaskState(RewardState(false, complete = true))

    }

    /**
     * Returns true on every call.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

    /**
     * Inflated with no parent, so it is not attached to any container here.
     */
    override fun createBinding(inflater: LayoutInflater): DialogRemoveWatermarkBinding {
        return DialogRemoveWatermarkBinding.inflate(inflater, null, false)
    }
}
