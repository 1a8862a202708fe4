/*
 * A full-screen loading fragment for AI detection or erasing: setupViews reads the arguments,
 * plays a looping Lottie animation, sets the description text and picks which ad containers to
 * show from the detect and card-ad flags and the pro status. A 5-second RxJava timer resets the
 * text to the generic processing string until `finished` is set. The skipUploading branch and
 * removeSelf are what set `finished`. onDestroyView disposes the timer and cleans up medium ads,
 * and a main-thread EventBus handler hides ads once a ParamChangedEvent arrives for a pro user.
 */
package app.ui.aiprocessing

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.AdUnitIds
import app.ads.MediumAds
import app.purchase.ui.ProFragment
import app.billing2.SubscriptionManager
import app.events.model.ParamChangedEvent
import app.makeup.state.RewardState
import app.ui.base.BaseFragment
import app.ui.edit.AIRemoveFragment
import app.ui.edit.FragmentClickListener2
import app.ui.view.ViewVisibilityUtils
import com.airbnb.lottie.LottieDrawable
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.DialogAiProcessingStateBinding
import com.alnolix.midaza.utils.normal.ContainerHelper
import doodle.DeferredTask
import java.util.concurrent.TimeUnit
import logging.Logger2
import org.greenrobot.eventbus.Subscribe
import app.navigation.FragmentNavigator
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R

class AiProcessingDialogFragment : BaseFragment<DialogAiProcessingStateBinding>() {

    companion object {
        private const val TAG = "AiProcessingDialogFragment"
        private const val ANIMATION_ASSETS_FOLDER = "anim_res/"
        private const val ANIMATION_PATH = "anim_json/animation_ai_loading.json"
    }

    var dismissListener: AIRemoveFragment.ProcessFragmentCancelListener? = null
    var detectMode: Boolean = false
    internal var skipUploading: Boolean = false  // 是否跳过服务器请求控制AiProcessingDialogFragment的UI展示
    private var useCardAdUnlock: Boolean = false // 是否使用卡片广告解锁
    var processingDescriptionRes: Int = 0  // 外部传入的进度描述文字资源ID
    /**
     * Applied once near the end of setupViews if already set; updateGuidePage can also be called
     * directly afterwards.
     */
    private var guidePageState: RewardState? = null
    /**
     * Kept so onDestroyView can dispose the interval; otherwise ticks would keep reaching the
     * binding after the view is gone.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Once set to true it stays true. It is set in the skipUploading branch, in removeSelf and by
     * AiCategoryLoadingTask's stage texts. It stops the periodic text update from replacing the
     * final text.
     */
    var finished: Boolean = false

    val mainHandler = Handler(Looper.getMainLooper())
    val hideRunnable = DeferredTask(this, 2)
    /**
     * When a child such as the loaded ad view is added to the placeholder, the retain container
     * turns INVISIBLE (keeping its layout space) and the placeholder is shown; removals change
     * nothing.
     */
    private val hierarchyListener: ViewGroup.OnHierarchyChangeListener = object : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View, child: View) {
            ViewVisibilityUtils.makeInvisible(binding.retainContainer)
            ViewVisibilityUtils.show(binding.llAdplaceholder)
        }

        override fun onChildViewRemoved(parent: View, child: View) {
        }
    }

    override fun createBinding(inflater: LayoutInflater): DialogAiProcessingStateBinding {
        return DialogAiProcessingStateBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // removeSelf only asks the navigator to remove the fragment; the rest of setupViews still
        // runs for this instance.
        if (savedInstanceState != null) {
            Logger2.log(TAG, "savedInstanceState != null")
            removeSelf()
        } else {
            Logger2.log(TAG, "savedInstanceState")
        }

        // Mirrors the crown image horizontally whenever ContainerHelper is not in its default
        // state.
        if (!ContainerHelper.isDefaultState()) {
            binding.retainCrown.rotationY = 180f
        }

        binding.llAdplaceholder.setOnHierarchyChangeListener(hierarchyListener)

        // Missing keys read as false or 0, and a 0 description resource means no custom text in
        // the skipUploading branch.
        val bundle = arguments
        if (bundle != null) {
            detectMode = bundle.getBoolean("isDetect")
            skipUploading = bundle.getBoolean("skipUploading")
            useCardAdUnlock = bundle.getBoolean("useCardAdUnlock")
            processingDescriptionRes = bundle.getInt("processingDescriptionRes")
        }

        // Any exception while configuring the animation is swallowed, and the next block still
        // shows and plays the view.
        try {
            binding.lottieView?.apply {
                ViewVisibilityUtils.hide(this)
                imageAssetsFolder = ANIMATION_ASSETS_FOLDER
                setAnimation(ANIMATION_PATH)
                setIgnoreDisabledSystemAnimations(true)
                repeatCount = LottieDrawable.INFINITE
                addAnimatorListener(MuscleLottieAnimatorListener(this))
            }
        } catch (e: Exception) {
        }

        binding.lottieView?.apply {
            Logger2.log(TAG, "startLottieAnima")
            ViewVisibilityUtils.show(this)
            playAnimation()
        }

        // 外部自己请求 API 时，立即设置最终文字并停止 runnable 轮换
        if (skipUploading) {
            // Priority example: a non-zero processingDescriptionRes wins; otherwise detectMode
            // true gives ai_detecting and false gives ai_erasing.
            val resId = if (processingDescriptionRes != 0) processingDescriptionRes
                        else if (detectMode) R.string.ai_detecting
                        else R.string.ai_erasing
            if (view != null) {
                finished = true
                // Also drops any pending hideRunnable on the main handler so it cannot run after
                // the final text is set.
                mainHandler.removeCallbacks(hideRunnable)
                binding.processDescription.setText(resId)
            }
        }

        // First tick comes after 5 seconds and then every 5 seconds; ticks are moved to the main
        // thread because they call setText.
        val timer = Observable.interval(5L, TimeUnit.SECONDS)
        timerDisposable = timer.observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (!finished) {  // 处理完成后停止轮换
                binding.processDescription.setText(R.string.ai_processing)
            }
        }

        // Detect or card-unlock mode: pro users get both the retain container and the placeholder
        // hidden, others get a medium ad loaded into the placeholder, which hierarchyListener then
        // swaps in.
        if (detectMode || useCardAdUnlock) {
            // 卡片广告场景显示卡片广告容器
            if (SubscriptionManager.getInstance(AppApplication.context).isPro) {
                ViewVisibilityUtils.makeInvisible(binding.retainContainer)
                ViewVisibilityUtils.hide(binding.llAdplaceholder)
            } else {
                MediumAds.instance.loadMediumAd(AdUnitIds.editRemoveUnitId, binding.llAdplaceholder)
            }
        } else {
            // 此处不显示卡片广告容器
            ViewVisibilityUtils.hide(binding.adContainer)
        }

        // Applies in every mode, so a pro user never sees the ad container even in detect or
        // card-unlock mode.
        if (SubscriptionManager.getInstance(AppApplication.context).isPro) {
            ViewVisibilityUtils.hide(binding.adContainer)
        }

        guidePageState?.let { updateGuidePage(it) }

        // In card-unlock mode the click is ignored only while the medium ad reports loading ==
        // true; a null ad or null loading lets it through.
        binding.btnCancel.setOnClickListener {
            if (useCardAdUnlock) {
                // 广告解锁场景：广告进行中不允许关闭
                if (MediumAds.instance.mediumAd?.loading != true) {
                    FragmentClickListener2(this, 2).onClick(it)
                }
            } else {
                FragmentClickListener2(this, 2).onClick(it)
            }
        }


        binding.btnMidazaPro.setOnClickListener {
            FragmentNavigator.show(hostActivity, ProFragment(), ProFragment::class.java.simpleName)
        }
    }

    /**
     * Has no effect in detect or card-unlock mode; INVISIBLE keeps the guide's layout space while
     * the reward is loading.
     */
    fun updateGuidePage(rewardState: RewardState) {
        if (!detectMode && !useCardAdUnlock) {
            binding.guidePageContainer.visibility = if (rewardState.loading) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * Setting finished first stops any later timer tick from overwriting the description.
     */
    fun removeSelf() {
        finished = true
        mainHandler.removeCallbacks(hideRunnable)
        FragmentNavigator.removeFragment(hostActivity.supportFragmentManager,
            AiProcessingDialogFragment::class.java)
        Logger2.log(TAG, "removeSelf")
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    /**
     * The timer is disposed before super.onDestroyView so no tick runs against a destroyed view;
     * ads are cleaned up on every view destruction.
     */
    override fun onDestroyView() {
        timerDisposable?.dispose()
        timerDisposable = null
        super.onDestroyView()
        MediumAds.instance.cleanup()
        Logger2.log(TAG, "onDestroyView")
    }

    /**
     * Runs on the main thread, so view visibility can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        if (SubscriptionManager.getInstance(context).isPro) {
            ViewVisibilityUtils.hide(binding.adContainer)
            MediumAds.instance.cleanup()
        }
    }
}
