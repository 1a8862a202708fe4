/*
 * Hosts the unlock panel over the image editor and drives its fade and contents from view models
 * shared across the activity. setupViews wires the panel's buttons and starts collecting unlock
 * results into RequestCounter. It also observes several LiveData states, each of which calls
 * showUnlockView or hideUnlockView; those two cancel each other's animator so only one fade runs
 * at a time. bindUnlockData fills the panel for a request and lazily creates the RewardAdsHelper.
 * The helper's callbacks push RewardState and UnlockResponse values back to both view models, and
 * onPause or onDestroy releases it once.
 */
package app.coordinator

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.alnolix.midaza.databinding.FragmentCoordinatorBinding
import com.alnolix.midaza.utils.RequestCounter
import com.alnolix.midaza.utils.normal.TimingState
import app.ads.RewardAdsHelper
import app.events.EventBus
import app.events.model.ProUnlockFromEvent
import logging.Logger2
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.RewardState
import app.makeup.state.UnlockResponse
import app.makeup.state.UnlockStyle
import app.ui.base.BaseFragment
import app.ui.edit.DebouncedClickHandler
import logging.Logger
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.ImageEditingViewModel
import app.viewmodel3.ImageEditingViewModel2
import kotlinx.coroutines.launch

class CoordinatorFragment : BaseFragment<FragmentCoordinatorBinding>(), RewardAdsHelper.RewardCompletedListener,
    RewardAdsHelper.RewardListener{
    /**
     * The three view models are scoped to the activity, so their state is shared with other
     * fragments of the same activity.
     */
    private val unlockModel: ImageEditingViewModel2 by activityViewModels()
    val proModel: ImageEditingViewModel by activityViewModels()
    val enhanceModel: CoordinatorViewModel2 by activityViewModels()
    /**
     * Process-wide request counter; the menu-item observer sets its selected id and
     * handleUnlockResult adds to or clears its requests.
     */
    private val selectionManager = RequestCounter.getInstance()
    var currentPage: Fragment? = null
    /**
     * Fade-in length in ms for showUnlockView; hideUnlockView uses its own 300 ms.
     */
    private val animDuration = 180L

    var hideAnimator: ObjectAnimator? = null
    var showAnimator: ObjectAnimator? = null

    var presenter: RewardAdsHelper? = null
    /**
     * Set once the reward helper has been destroyed, so onPause and onDestroy never destroy it
     * twice.
     */
    private var released = false


    override fun createBinding(
        inflater: LayoutInflater
    ): FragmentCoordinatorBinding {
        return FragmentCoordinatorBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        (binding as FragmentCoordinatorBinding).unlockView?.apply {
            setProUnlockClickListener(DebouncedClickHandler(this@CoordinatorFragment, 1))
            limitedTimeFreeButton?.setOnClickListener(ActionClickListener(this@CoordinatorFragment))
            adUnlockButton?.setOnClickListener(RewardUnlockClickListener(this, this@CoordinatorFragment))
        }
        (binding as FragmentCoordinatorBinding).unlockView?.let { ViewVisibilityUtils.hide(it) }
        // Collected in the fragment's lifecycleScope, so collection ends when the fragment is
        // destroyed; each result updates the request counter through handleUnlockResult.
        lifecycleScope.launch {
            unlockModel._unlockResults.collect { result ->
                handleUnlockResult(result.unlockType,result.modelFrom)
            }
        }

        unlockModel.menuItemState.observe(this) { menuItem ->
            // A null item clears the request (setMenuItem(null)); SwitchedCallback below hides the view for it.
            if ((menuItem as RequestUnLockInfo?) == null) return@observe
            val unlockType = menuItem.unlockType
            val itemId = menuItem.itemId
            selectionManager.setSelectedFeatureId(itemId)
            (binding as FragmentCoordinatorBinding).unlockView.setSelectedFeatureId(itemId)

            // Hides the panel when the requested type differs from FeatureManager's current type;
            // an equal type leaves the panel as it is.
            if (unlockType != FeatureManager.getCurrentUnlockType()) {
                hideUnlockView(1f, 0f)

            }
        }
        // The tools' page requests (CoordinatorViewModel2.pageFlow) show their pages in this fragment.
        lifecycleScope.launch { subscribeUi() }
        // The unlock request itself (type, reward helper, texts) binds and shows the unlock view.
        unlockModel.menuItemState.observe(this, app.ui.edit.SwitchedCallback(this, 2)::invoke)

        // Original-image touch wins: while it is true the panel hides, and otherwise it shows
        // unless a touch overlay is showing.
        proModel.previewState.observe(this) { state ->
            if (proModel.touchOriginalState.value == true) {
              hideUnlockView(1f, 0f)

            } else if (proModel.touchState.value?.show != true) {
                showUnlockView()
            }
        }

        unlockModel.layerState.observe(this) { layerState ->
            if (!layerState.show) {
                hideUnlockView(1f, 0f)

            } else {
                showUnlockView()
            }
        }

        // Showing is posted to the view's queue, so it runs on a later pass of the main loop
        // instead of inside this callback.
        proModel.touchState.observe(this) { touch ->
            if (!touch.show) {
                (binding as FragmentCoordinatorBinding).unlockView?.post {
                    showUnlockView()
                }
            }
        }

        unlockModel.resetState.observe(this) { reset ->
            if (!reset.scale) {
                showUnlockView()
            }
        }

        proModel.maskState.observe(this) { maskState ->
            if (maskState.scale) {
                hideUnlockView(1f, 0f)
            } else {
                showUnlockView()
            }
        }
    }


    /**
     * Fades the panel in to alpha 1 over animDuration. Any running hide is cancelled first. If a
     * show is already running, it only flags the view as animating and keeps that animator, so
     * repeated calls do not restart the fade.
     */
    fun showUnlockView() {
        hideAnimator?.cancel()

        if (showAnimator?.isRunning == true) {
            (binding as FragmentCoordinatorBinding).unlockView?.isAlphaAnimating = true
            return
        }

        val unlockView = (binding as FragmentCoordinatorBinding).unlockView
        // Starts from the current alpha, so a hide cut off at 0.4 fades back in from 0.4 instead
        // of jumping.
        val from = if (unlockView.alpha == 0f) 0f else unlockView.alpha
        Logger.logChange("setUnlockViewVisible realFrom ", from, " to ", 1f, "CoordinatorFragment")
        showAnimator = ObjectAnimator.ofFloat(unlockView, "alpha", from, 1f).apply {
            duration = animDuration
            addListener(UnlockFadeOutListener(this@CoordinatorFragment))
            (binding as FragmentCoordinatorBinding).unlockView?.isAlphaAnimating = true
            start()
        }
    }

    /**
     * Fades the panel from its current alpha to end over 300 ms, mirroring showUnlockView: a
     * running show is cancelled and a running hide is kept. A panel that is gone is left alone, so
     * no animator is created for it. value is used as the start only when the panel is fully
     * opaque.
     */
    fun hideUnlockView(value: Float, end: Float) {
        showAnimator?.cancel()

        if (hideAnimator?.isRunning == true) {
            (binding as FragmentCoordinatorBinding).unlockView?.isAlphaAnimating = true
            return
        }

        val unlockView = (binding as FragmentCoordinatorBinding).unlockView
        if (ViewVisibilityUtils.isGone(unlockView)) return

        // Example: at alpha 1 with value 1 the fade starts at 1; if a show was cut off at 0.6, it
        // starts at 0.6, so the panel never jumps.
        val from = if (unlockView.alpha == 1f) value else unlockView.alpha
        Logger.logChange("setUnlockViewInvisible realFrom ", from, " to ", end, "CoordinatorFragment")

        hideAnimator = ObjectAnimator.ofFloat(unlockView, "alpha",from, end).apply {
            duration = 300L
            addListener(UnlockFadeInEndListener(this@CoordinatorFragment))
            (binding as FragmentCoordinatorBinding).unlockView?.isAlphaAnimating = true
            start()
        }
    }

    /**
     * Debounced against the shared TimingState.startTime. If the last accepted click was at 1000
     * ms, a click at 1200 ms (200 apart) is ignored and leaves startTime at 1000, while one at
     * 1350 ms is accepted. An accepted click posts the panel's pro-unlock source on the EventBus.
     */
    fun onProClick() {
        val now = System.currentTimeMillis()
        if (Math.abs(now - TimingState.startTime) < 300) {
            // click too fast
            Logger2.log("ProUnlockHelper", " canNotClick ")
            return
        }
        TimingState.startTime = now
        (binding as FragmentCoordinatorBinding).unlockView?.let {
            val from = it.getProUnlockFrom()
            EventBus.getInstance().post(ProUnlockFromEvent(from))
        }
    }


    /**
     * Maps an unlock type to a counter update: types 1, 2 and 5 add modelFrom as a request, while
     * 6 and every other type reset the counter.
     */
    fun handleUnlockResult(unlockService: Int, modelFrom: Int) {
        when (unlockService) {
            1,5 -> {onCoinUnlockResult(modelFrom,false)}
            2 -> {onCoinUnlockResult(modelFrom,false)}
            6 -> {
                onCoinUnlockResult(modelFrom,true)
            }
            else -> {
                onCoinUnlockResult(modelFrom,true)
            }
        }
    }

    /**
     * With reset false the source is recorded through addRequest. With reset true the request ids
     * are cleared, and the counter's visibility is then set from whether that list is empty.
     */
    fun onCoinUnlockResult(modelFrom: Int, reset: Boolean) {
        if (reset) {
            selectionManager.requestIds.clear()
            if (selectionManager.requestIds.isEmpty()) {
                selectionManager.setVisible(true)
            } else {
                selectionManager.setVisible(false)
            }
        } else {
            selectionManager.addRequest(modelFrom)
        }
    }

    /**
     * Applies a request and its style to the panel. Every type sets the unlock type. Types 2 and 6
     * additionally set only the pro-unlock source, while 1 and 5 also prepare the reward helper
     * and restyle the ad button and texts; other types get nothing more.
     */
    fun bindUnlockData(
        request: RequestUnLockInfo,
        data: UnlockStyle,
    ) {
        val unlockService = request.unlockType
        val modelFrom = request.modelFrom

        with(binding) {
            unlockView.setUnlockType(unlockService)

            when(unlockService) {
                2      -> {
                    unlockView.proUnlockSourceId = modelFrom

                }
                6-> {
                    unlockView.proUnlockSourceId = modelFrom
                }
            }

            when(unlockService) {
                1, 5 -> {
                    // The helper is created on the first type 1 or 5 request and reused by later
                    // ones; only its reward slot, label and extra change per request.
                    if(presenter == null) {
                        presenter = RewardAdsHelper(hostActivity)
                    }
                    presenter?.rewardSlot = request.unLockFeature
                    presenter?.rewardLabel = request.itemId
                    presenter?.rewardExtra = request.groupId

                    val gradient = android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT,
                        data.gradientColor
                    ).apply { cornerRadius = data.cornerRadius }

                    unlockView.adUnlockButton?.setBackgroundDrawable(gradient)
                    unlockView.setButtonGradient(data.gradientAdColor)

                    // The tint is applied before the texts are set, so both read the updated
                    // unlockView.tintColor.
                    unlockView.applyTintColor(data.textColor)

                    unlockView.adUnlockTitle?.apply {
                        setTextColor(unlockView.tintColor)
                        text = data.unlockTitle
                    }

                    unlockView.adUnlockMessage?.apply {
                        setTextColor(unlockView.tintColor)
                        text = data.unlockMessage
                    }

                    unlockView.proUnlockSourceId = modelFrom
                    unlockView.rewardedUnlockId = request.rewardId
                }
            }
        }
    }


    /**
     * Releases the helper if onPause has not already done so; the fragment is removed from both
     * listener lists before destroy is called.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (presenter != null && !released) {
            released = true
            presenter!!.completedListeners.remove(this)
            presenter!!.rewardListeners.remove(this)
            presenter!!.destroy()
            presenter = null
        }
    }

    override fun onPause() {
        super.onPause()
        presenter?.pause()
        // Release the ad helper once the activity is finishing
        if (activity != null && activity!!.isFinishing) {
            if (presenter != null && !released) {
                released = true
                presenter!!.completedListeners.remove(this)
                presenter!!.rewardListeners.remove(this)
                presenter!!.destroy()
                presenter = null
            }
        }
    }

    /**
     * A finished reward posts RewardState(false, true) to both models, then an UnlockResponse for
     * the same item with its fourth value true and fifth false.
     */
    override fun onRewardCompleted(unlockFeature: String, itemId: String, groupId: String) {
        unlockModel.setPanel(RewardState(false, true))
        proModel.postMaskState(RewardState(false, true))

        unlockModel.showDialog(UnlockResponse(itemId, groupId, unlockFeature, true, false))
        proModel.postCropState(UnlockResponse(itemId, groupId, unlockFeature, true, false))
    }

    /**
     * Refusal and a cancelled load post the same values: an UnlockResponse with its fourth and
     * fifth values false, then RewardState(false, true).
     */
    override fun onRewardRefused(unlockFeature: String, itemId: String, groupId: String) {
        unlockModel.showDialog(UnlockResponse(itemId, groupId, unlockFeature, false, false))
        proModel.postCropState(UnlockResponse(itemId, groupId, unlockFeature, false, false))
        unlockModel.setPanel(RewardState(false, true))
        proModel.postMaskState(RewardState(false, true))
    }

    /**
     * Dismissal hides the layer and resets the original-image touch state, then posts an
     * UnlockResponse with both flags true; it sends no RewardState.
     */
    override fun onRewardDismissed(unlockFeature: String, itemId: String, groupId: String) {
        unlockModel.hideLayerAnimated()
        unlockModel.showDialog(UnlockResponse(itemId, groupId, unlockFeature, true, true))

        proModel.resetTouchOriginal()
        proModel.postCropState(UnlockResponse(itemId, groupId, unlockFeature, true, true))
    }

    override fun onLoadCanceled(unlockFeature: String, itemId: String, groupId: String) {
        unlockModel.showDialog(UnlockResponse(itemId, groupId, unlockFeature, false, false))
        proModel.postCropState(UnlockResponse(itemId, groupId, unlockFeature, false, false))
        unlockModel.setPanel(RewardState(false, true))
        proModel.postMaskState(RewardState(false, true))
    }

    /**
     * The start of a load posts RewardState(true, false) and the start of the reward posts (false,
     * false), while the end callbacks above post (false, true); each value goes to both view
     * models.
     */
    override fun onRewardStarted() {
        unlockModel.setPanel(RewardState(false, false))
        proModel.postMaskState(RewardState(false, false))
    }

    override fun onLoadStarted() {
        unlockModel.setPanel(RewardState(true, false))
        proModel.postMaskState(RewardState(true, false))
    }
}
