/*
 * Rating dialog that plays five Lottie star animations one after another, then swaps all stars to
 * a static image and wobbles the fifth star's container. onCreateContentView binds the stars,
 * attaches click listeners, observes the view model's uiState and starts the chain by posting
 * message 1 to starHandler after 400 ms. Each message plays one star and posts the next number
 * until message 6 calls showRatedStars. onDestroyView removes pending messages so the chain stops
 * with the view.
 */
package app.dialog4

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.airbnb.lottie.LottieAnimationView
import app.ui.edit.ClickActionListener3
import app.ui.edit.ClickDispatcher2
import app.ui.edit.ClickHandler4
import app.ui.edit.ClickHandler6
import app.ui.edit.EditFragmentCallback
import app.viewmodel3.RateViewModel
import app.settings2.MultiClickListener
import app.activity.callbacks.ClickListener
import midaza.bodyeditor.faceapp.R

class RateDialog : BaseDialog() {
  /**
   * Set by the first showRatedStars call, so any later call returns at once without restarting the
   * rotation.
   */
  private var rated = false
  var started = false
  var finished = false

  lateinit var rootView: View
  lateinit var rateStar01: LottieAnimationView
  lateinit var rateStar02: LottieAnimationView
  lateinit var rateStar03: LottieAnimationView
  lateinit var rateStar04: LottieAnimationView
  lateinit var rateStar05: LottieAnimationView
  private lateinit var rateStar05Container: View
  /**
   * Pixel value of the dp_2 dimension, truncated to Int; applied to all five stars when they
   * switch to the static image.
   */
  private var starPadding: Int = 0

  var resultCallback: ActionListener? = null
  private var rotationAnimator: ObjectAnimator? = null

  override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    rootView = inflater.inflate(R.layout.dialog_rate, container, false)

    rateStar01 = rootView.findViewById(R.id.star_01)
    rateStar02 = rootView.findViewById(R.id.star_02)
    rateStar03 = rootView.findViewById(R.id.star_03)
    rateStar04 = rootView.findViewById(R.id.star_04)
    rateStar05 = rootView.findViewById(R.id.star_05)
    rateStar05Container = rootView.findViewById(R.id.star_05_container)
    starPadding = resources.getDimension(R.dimen.dp_2).toInt()

    rateStar01.setOnClickListener(ClickListener(this, 1))
    rateStar02.setOnClickListener(ClickDispatcher2(this, 1))
    rateStar03.setOnClickListener(MultiClickListener(this, 2))
    rateStar04.setOnClickListener(ClickHandler4(this, 2))
    rateStar05.setOnClickListener(ClickActionListener3(this, 2))

    rootView.findViewById<CardView>(R.id.btn_rate)
      .setOnClickListener(ClickHandler6(this, 2))

    val callback = EditFragmentCallback(this, 3)
    // Observed with the dialog itself as lifecycle owner; each uiState value is passed through the
    // callback built above.
    viewModel.uiState.observe(this) {
      callback.invoke(it)
    }

    try {
      // Each star gets the same asset folder and animation file with no repeat, so it plays once
      // when its message arrives.
      setupStarAnimation(rateStar01)
      setupStarAnimation(rateStar02)
      setupStarAnimation(rateStar03)
      setupStarAnimation(rateStar04)
      setupStarAnimation(rateStar05)

      // Timeline from creation: stars play at 400, 800, 1200, 1600 and 2000 ms, and message 6
      // arrives at 3000 ms to show the rated state.
      starHandler.sendEmptyMessageDelayed(1, 400)
    } catch (_: Exception) {
    }

    return rootView
  }

  override fun onDestroyView() {
    // Clearing every pending message before the view goes away keeps scheduleStar and
    // showRatedStars from touching the star views afterwards.
    starHandler.removeCallbacksAndMessages(null)
    super.onDestroyView()
  }

  /**
   * Both the view model store and the factory come from this dialog, so the RateViewModel is
   * scoped to the dialog itself.
   */
  private val owner: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) { this }

  val viewModel: RateViewModel by createViewModelLazy(
    RateViewModel::class,
    storeProducer = {
      owner.value.viewModelStore
    },
    extrasProducer = {
      (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
    },
    factoryProducer = {
      (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        ?: defaultViewModelProviderFactory
    }
  )

  // Plays the star animations one after another; message 6 switches to the rated state.
  val starHandler = object : Handler() {
    override fun handleMessage(msg: Message) {
      // Message numbers 1 to 5 map to stars one to five, and each hands the next number on.
      when (msg.what) {
        1 -> scheduleStar(this@RateDialog, rateStar01, 2)
        2 -> scheduleStar(this@RateDialog, rateStar02, 3)
        3 -> scheduleStar(this@RateDialog, rateStar03, 4)
        4 -> scheduleStar(this@RateDialog, rateStar04, 5)
        5 -> scheduleStar(this@RateDialog, rateStar05, 6)
        6 -> showRatedStars()
      }
    }
  }

  fun showRatedStars() {
    if (rated) {
      return
    }
    rated = true

    stopStarAnimation(rateStar01)
    stopStarAnimation(rateStar02)
    stopStarAnimation(rateStar03)
    stopStarAnimation(rateStar04)
    stopStarAnimation(rateStar05)

    rateStar01.setPadding(starPadding, starPadding, starPadding, starPadding)
    rateStar02.setPadding(starPadding, starPadding, starPadding, starPadding)
    rateStar03.setPadding(starPadding, starPadding, starPadding, starPadding)
    rateStar04.setPadding(starPadding, starPadding, starPadding, starPadding)
    rateStar05.setPadding(starPadding, starPadding, starPadding, starPadding)
    rateStar01.setImageResource(R.drawable.bg_rate_star)
    rateStar02.setImageResource(R.drawable.bg_rate_star)
    rateStar03.setImageResource(R.drawable.bg_rate_star)
    rateStar04.setImageResource(R.drawable.bg_rate_star)
    rateStar05.setImageResource(R.drawable.bg_rate_star)

    if (rotationAnimator == null) {
      // Created once and reused; the keyframes swing the container to -15, 15, -5 and 5 degrees
      // before settling at 0 over 1500 ms.
      rotationAnimator = ObjectAnimator.ofFloat(rateStar05Container, "rotation", 0f, -15f, 15f, -5f, 5f, 0f)
    }
    rotationAnimator!!.duration = 1500
    rotationAnimator!!.start()
  }

  companion object {
    /**
     * Plays the given star and posts nextStarDelay itself as the next message number, after 400 ms
     * below 6 and after 1000 ms at 6; a number above 6 returns before playing anything.
     */
    private fun scheduleStar(
      d: RateDialog,
      iv: LottieAnimationView,
      nextStarDelay: Int
    ) {
      val mHandler = d.starHandler
      if (nextStarDelay > 6) {
        return
      }
      iv.playAnimation()
      if (nextStarDelay < 6) {
        mHandler.sendEmptyMessageDelayed(nextStarDelay, 400)
      } else {
        mHandler.sendEmptyMessageDelayed(nextStarDelay, 1000)
      }
    }

    private fun setupStarAnimation(lottieAnimationView: LottieAnimationView) {
      try {
        lottieAnimationView.setImageAssetsFolder("anim_res/")
        lottieAnimationView.setAnimation("anim_json/animation_five_star.json")
        lottieAnimationView.setRepeatCount(0)
      } catch (_: Exception) {
      }
    }

    private fun stopStarAnimation(lottieAnimationView: LottieAnimationView) {
      // Only a running animation is cancelled; an idle star is left as it is.
      if (lottieAnimationView.isAnimating) {
        lottieAnimationView.cancelAnimation()
      }
    }
  }
}
