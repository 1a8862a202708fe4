/*
 * Runs the waiting screen shown while an AI hair edit is processed: a looping Lottie animation, an
 * optional ad area, and a five-second timer that hands each tick to a HairColorActionHandler built
 * with this fragment. setupViews wires all of this in one pass, and removeSelf and onDestroyView
 * undo it. removeSelf sets selfRemoved, drops any pending removeSelfTask from mainHandler and asks
 * FragmentNavigator to remove this class. The timer subscription and the medium ad are released in
 * onDestroyView. Pro status can hide the ad area during setup or later through onEvent.
 */
package app.ui.aiprocessing

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.ads.AdUnitIds
import app.ads.MediumAds
import app.billing2.SubscriptionManager
import app.events.model.ParamChangedEvent
import logging.Logger2
import app.makeup.state.RewardState
import app.navigation.FragmentNavigator
import app.ui.base.BaseFragment
import app.purchase.ui.ProFragment
import app.ui.edit.HairFragment.FragmentHolder
import app.ui.edit.HairColorActionHandler
import app.ui.view.hide
import app.ui.view.makeInvisible as invisible
import app.ui.view.show
import app.viewmodel3.ImageEditingViewModel2
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.DialogAiHairProcessingStateBinding
import com.alnolix.midaza.utils.normal.ContainerHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class AiHairProcessingFragment : BaseFragment<DialogAiHairProcessingStateBinding>() {

    /**
     * Set to true by removeSelf and never cleared here, so once true it stays true for this
     * instance.
     */
    var selfRemoved = false
    val viewModel by activityViewModels<ImageEditingViewModel2>()
    var retryCallback: FragmentHolder? = null

    /**
     * setupViews resets this to the same default whenever arguments are present, so a value
     * assigned earlier only takes effect when the fragment has no arguments.
     */
    var animationPath = "anim_json/animation_ai_loading.json"
    var hairEditType = "none"

    private var intervalDisposable: Disposable? = null

    // Once an ad view is attached, hide the retain hint and show the ad card.
    val hierarchyChangeListener = object : ViewGroup.OnHierarchyChangeListener {
        // Runs for every child added, so a second ad view just reapplies the same visibility.
        override fun onChildViewAdded(parent: View, child: View) {
            binding!!.retainContainer.invisible()
            binding!!.llAdplaceholder.show()
        }

        override fun onChildViewRemoved(parent: View, child: View) {}
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // A restored instance asks to be removed at once; the setup below still runs afterwards.
        if (savedInstanceState != null) {
            Logger2.logE("AiHairProcessingFragment", "savedInstanceState != null")
            removeSelf()
        } else {
            Logger2.logE("AiHairProcessingFragment", "savedInstanceState")
        }

        // Without arguments this block is skipped and the ad container keeps its layout state,
        // though the Pro check further down can still hide it.
        arguments?.also {
            if (it.getBoolean("hideAdContainer")) {
                binding!!.adContainer.hide()

            } else {
                binding!!.adContainer.show()
                // Pro users keep the container but lose the retain hint and placeholder; others
                // start an ad load into the placeholder, and if that adds a view there,
                // hierarchyChangeListener swaps the hint for the ad card.
                if (SubscriptionManager.getInstance(AppApplication.context).isPro) {
                    binding!!.retainContainer.invisible()
                    binding!!.llAdplaceholder.hide()
                } else {
                    MediumAds.instance.loadMediumAd(AdUnitIds.editRemoveUnitId, binding!!.llAdplaceholder)
                }
            }
        }

        // Outside the default state the crown is mirrored by a 180-degree turn around the vertical
        // axis.
        if (!ContainerHelper.isDefaultState()) {
            binding!!.retainCrown.rotationY = 180f
        }

        binding!!.llAdplaceholder.setOnHierarchyChangeListener(hierarchyChangeListener)

        if (arguments != null) {
            binding!!.lottieView.clearAnimation()
            animationPath = "anim_json/animation_ai_loading.json"
            binding!!.lottieView.setAnimation(animationPath)
        }
        val path = animationPath
        binding!!.lottieView?.let { lottieView ->
            try {
                lottieView.hide()
                lottieView.setImageAssetsFolder("anim_res/")
                lottieView.setAnimation(path)
                lottieView.setIgnoreDisabledSystemAnimations(true)
                // Infinite repeat keeps the loader cycling until it is stopped, and the listener
                // then hides it.
                lottieView.repeatCount = ValueAnimator.INFINITE
                lottieView.addAnimatorListener(HairLottieAnimatorListener(lottieView))
            } catch (ignore: Exception) {
            }
        }
        binding!!.lottieView?.let { lottieView ->
            Logger2.logE("AiProcessingDialogFragment", "startLottieAnima")
            lottieView.show()
            lottieView.playAnimation()
        }

        // The first tick comes after five seconds and then every five seconds, on the main thread;
        // the subscription is kept so onDestroyView can stop it.
        intervalDisposable = Observable.interval(5L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe(HairColorActionHandler(this, 3)::invoke)

        // Applies whatever the arguments said, overriding the show call above for Pro users.
        if (SubscriptionManager.getInstance(AppApplication.context).isPro) {
            binding!!.adContainer.hide()
        }

        // Cancel closes this screen; Pro opens the Pro page over it.
        binding!!.btnCancel.setOnClickListener { removeSelf() }
        binding!!.btnMidazaPro.setOnClickListener {
            FragmentNavigator.show(hostActivity, ProFragment(), ProFragment::class.java.simpleName)
        }
    }

    override fun createBinding(inflater: LayoutInflater): DialogAiHairProcessingStateBinding =
        DialogAiHairProcessingStateBinding.inflate(inflater, null, false)

    val mainHandler = Handler(Looper.getMainLooper())

    val removeSelfTask = HairDescriptionUpdater(this)

    fun removeSelf() {
        selfRemoved = true
        // Cancels a pending removeSelfTask so it cannot run after removal has been requested.
        mainHandler.removeCallbacks(removeSelfTask)
        FragmentNavigator.removeFragment(
            getHostActivity(),
            AiHairProcessingFragment::class.java
        )
        Logger2.logE("AiHairProcessingFragment", "removeSelf")
    }

    /**
     * Delivered on the main thread for each ParamChangedEvent while the fragment is registered
     * with EventBus; if the user is now Pro, the ad area is hidden and the ad released.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        if (SubscriptionManager.getInstance(context).isPro) {
            binding!!.adContainer.hide()
            MediumAds.instance.cleanup()
        }
    }

    /**
     * The guide page is hidden while a reward is loading and shown otherwise.
     */
    fun updateRewardState(rewardState: RewardState) {
        if (rewardState.loading) {
            binding!!.guidePageContainer.visibility = View.GONE
        } else {
            Logger2.logE("updateRewardState", "visible")
            binding!!.guidePageContainer.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the five-second timer so the handler gets no ticks after the view is gone.
        intervalDisposable?.dispose()
        intervalDisposable = null
        MediumAds.instance.cleanup()
        Logger2.logE("AiHairProcessingFragment", "onDestroyView")
    }
}
