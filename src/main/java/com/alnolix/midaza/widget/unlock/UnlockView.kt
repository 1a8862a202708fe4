/*
 * Backs an unlock panel that offers one of four button layouts, chosen by an integer unlock type.
 * setUnlockType shows and hides the button groups, starts the looping Lottie background of the
 * visible group and pauses the others, and refreshes the price texts through updatePriceText from
 * DiscountManager state. initViews must run before those calls because it binds every view field;
 * until then the fields are null and the null-safe calls do nothing. setAlphaAnimating toggles a
 * flag that dispatchTouchEvent reads to consume touches, and other setters style the ad logo and
 * icon and wire the pro buttons' click listener.
 */
package com.alnolix.midaza.widget.unlock

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.billing2.DiscountManager
import app.ui.view.DimensionUtils
import app.ui.view.ViewVisibilityUtils
import la.BaseUnlockView
import app.unlock.OverlayEnableAnimListener
import app.unlock.OverlayEnableAnimListenerCopy
import app.unlock.UnlockViewsAnimListener
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.alnolix.midaza.net.could_ai.bean.DiscountConfigBean
import java.util.concurrent.TimeUnit
import midaza.bodyeditor.faceapp.R

class UnlockView(context: Context, attrs: AttributeSet) :
    BaseUnlockView(context, attrs) {


    /**
     * Public view references bound in initViews; each stays null before initViews runs or if the
     * layout has no view with its id.
     */
    var adUnlockContainer: ConstraintLayout? = null
    var proUnlockButton: ConstraintLayout? = null
    var adUnlockLayout: ConstraintLayout? = null

    private var proUnlockBackground: LottieAnimationView? = null
    var adUnlockTitle: TextView? = null
    var adUnlockMessage: TextView? = null
    private var proUnlockDesc: TextView? = null
    private var proUnlockTitle: TextView? = null
    private var onceForFreeText: TextView? = null
    private var adLogo: TextView? = null
    var adUnlockButton: View? = null
    private var adIcon: ImageView? = null

    var singleProUnlockButton: ConstraintLayout? = null
    private var singleProBackground: LottieAnimationView? = null
    private var singleProDesc: TextView? = null
    private var singleProTitle: TextView? = null

    var limitedTimeFreeButton: ConstraintLayout? = null
    private var limitedTimeFreeBackground: LottieAnimationView? = null

    /**
     * Written only by setAlphaAnimating and read by dispatchTouchEvent; it is separate from
     * isAlphaAnimating, and setting one does not change the other.
     */
    private var touchBlocked = false
    /**
     * Read only by getProUnlockFrom to pick a label; a value with no case there maps to an empty
     * string.
     */
    var proUnlockSourceId = 0
    /**
     * Exposed as a plain field for Java callers; assigning it directly skips the FeatureManager
     * update and view switching that setUnlockType performs.
     */
    @JvmField var unlockType = 0
    /** Id of the feature whose unlock the panel offers. */
    var selectedFeature: String = ""
        private set

    fun setSelectedFeatureId(featureId: String) {
        selectedFeature = featureId
    }
    /** Set while a show fade is running, so repeated shows leave it to finish. */
    @set:JvmName("setIsAlphaAnimatingValue") var isAlphaAnimating = false
    /**
     * Last color passed to applyTintColor; white until that is called.
     */
    var tintColor = Color.WHITE
    var rewardedUnlockId: String = ""

    companion object {
        /**
         * Cancels only a running animation and ignores null, so every type switch can call it
         * without checking state first.
         */
        fun pauseAnimation(target: LottieAnimationView?) {
            target?.let {
                if (it.isAnimating) it.cancelAnimation()
            }
        }

        /**
         * Starts playback only when the animation is not already running, so a looping background
         * that stays visible keeps running instead of restarting.
         */
        fun resumeAnimation(target: LottieAnimationView?) {
            target?.let {
                if (!it.isAnimating) it.playAnimation()
            }
        }
    }

    /**
     * Binds every view field and sets up its decoration; setUnlockType, updatePriceText and
     * applyTintColor depend on these references, so this has to run first.
     */
    override fun initViews() {

        adUnlockContainer = findViewById(R.id.ad_unlock_container)
        adUnlockLayout = findViewById(R.id.ad_unlock_layout)

        proUnlockButton = findViewById(R.id.btn_pro_unlock)
        proUnlockButton?.let {
            // Passes 8dp converted to pixels as the radius of the button's rounded outline.
            ViewVisibilityUtils.setRoundedOutline(it, DimensionUtils.dpToPixels(8f))
        }

        adUnlockButton = findViewById(R.id.btn_ad_unlock)
        adUnlockButton?.let {
            ViewVisibilityUtils.setRoundedOutline(it, DimensionUtils.dpToPixels(8f))
        }

        adIcon = findViewById(R.id.iv_ad_icon)
        proUnlockBackground = findViewById(R.id.bg_pro_unlock)
        onceForFreeText = findViewById(R.id.onceForFreeText)
        // Loops the pro background forever from its JSON asset, with images loaded from anim_res/;
        // setUnlockType later starts or pauses it.
        proUnlockBackground?.apply {
            try {
                setImageAssetsFolder("anim_res/")
                setAnimation("anim_json/animation_pro_unlock.json")
                setRepeatCount(LottieDrawable.INFINITE)
                addAnimatorListener(UnlockViewsAnimListener(this@UnlockView))
            } catch (e: Exception){
                // animation setup failures are ignored; the button stays usable
            }
        }

        proUnlockDesc = findViewById(R.id.tv_pro_unlock_desc)
        proUnlockTitle = findViewById(R.id.tv_pro_unlock_title)

        val adLogoParent = findViewById<TextView>(R.id.tv_ad_logo)
        // In right-to-left layouts the ad logo gets a mirrored background resource; adLogo below
        // points at the same view, so a later setButtonGradient call replaces this background.
        if (isRtl) adLogoParent.setBackgroundResource(R.drawable.bg_ad_r2l)
        adUnlockTitle = findViewById(R.id.tv_ad_unlock_title)
        adUnlockMessage = findViewById(R.id.tv_ad_unlock_message)
        adLogo = findViewById(R.id.tv_ad_logo)

        singleProUnlockButton = findViewById(R.id.btn_single_pro_unlock)
        singleProUnlockButton?.let {
            // The single-pro and limited-time buttons start invisible and unclickable until unlock
            // types 2 and 6 show them; setOnClickListener in setProUnlockClickListener also makes
            // the single-pro button clickable again, as Android does for any view that gets a
            // click listener.
            ViewVisibilityUtils.makeInvisible(it)
            it.isClickable = false
            ViewVisibilityUtils.setRoundedOutline(it, DimensionUtils.dpToPixels(8f))
        }
        singleProBackground = findViewById(R.id.bg_single_pro_unlock)
        singleProDesc = findViewById(R.id.tv_single_pro_unlock_desc)
        singleProTitle = findViewById(R.id.tv_single_pro_unlock_title)
        singleProBackground?.apply {
            try {
                setImageAssetsFolder("anim_res/")
                setAnimation("anim_json/animation_pro_unlock.json")
                setRepeatCount(LottieDrawable.INFINITE)
                addAnimatorListener(
                    OverlayEnableAnimListenerCopy(
                        this@UnlockView
                    )
                )
            } catch (e: Exception){
                // animation setup failures are ignored; the button stays usable
            }
        }

        limitedTimeFreeButton = findViewById(R.id.btn_limited_time_free)
        limitedTimeFreeButton?.let {
            ViewVisibilityUtils.makeInvisible(it)
            it.isClickable = false
            ViewVisibilityUtils.setRoundedOutline(it, DimensionUtils.dpToPixels(8f))
        }
        limitedTimeFreeBackground = findViewById(R.id.bg_limited_time_free)
        limitedTimeFreeBackground?.apply {
            try {
                setImageAssetsFolder("anim_res/")
                // Uses its own animation file, while the other two backgrounds share
                // animation_pro_unlock.json.
                setAnimation("anim_json/animation_limited_time_free.json")
                setRepeatCount(LottieDrawable.INFINITE)
                addAnimatorListener(
                    OverlayEnableAnimListener(
                        this@UnlockView
                    )
                )
            } catch (e: Exception){
                // animation setup failures are ignored; the button stays usable
            }
        }
    }

    fun setProUnlockClickListener(listener: OnClickListener?) {
        // One listener serves both the two-button pro layout and the single-pro layout; passing
        // null clears it on both.
        proUnlockButton?.setOnClickListener(listener)
        singleProUnlockButton?.setOnClickListener(listener)
    }

    // Swallow all touches while the alpha animation is running.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Returning true reports the event as handled, so no child button receives the down event
        // or the rest of the gesture.
        return if (touchBlocked) true else super.dispatchTouchEvent(ev)
    }

    /**
     * Each handled type shows one button group, resumes exactly one Lottie background and pauses
     * the other two; any other value only stores the type and informs FeatureManager, leaving
     * every view as it was.
     */
    fun setUnlockType(type: Int) {
        unlockType = type
        app.coordinator.FeatureManager.setCurrentUnlockType(type)
        if (1 == type) {
            // Type 1 shows the ad container with its ad row and logo and hides the once-for-free
            // text; type 5 below shows the same container with those three reversed.
            updatePriceText(true)
            adUnlockContainer?.let { ViewVisibilityUtils.show(it) }
            singleProUnlockButton?.let { ViewVisibilityUtils.hide(it) }
            limitedTimeFreeButton?.let { ViewVisibilityUtils.hide(it) }
            onceForFreeText?.let { ViewVisibilityUtils.hide(it) }
            adUnlockLayout?.let { ViewVisibilityUtils.show(it) }
            adLogo?.let { ViewVisibilityUtils.show(it) }

            resumeAnimation(proUnlockBackground)
            pauseAnimation(singleProBackground)
            pauseAnimation(limitedTimeFreeBackground)
        } else if (2 == type) {
            // Type 2 writes only the single-pro texts and leaves adUnlockLayout, adLogo and
            // onceForFreeText as an earlier type set them; types 1 and 5 reset those three each
            // time.
            updatePriceText(false)
            singleProUnlockButton?.let { ViewVisibilityUtils.show(it) }
            limitedTimeFreeButton?.let { ViewVisibilityUtils.hide(it) }
            adUnlockContainer?.let { ViewVisibilityUtils.hide(it) }

            resumeAnimation(singleProBackground)
            pauseAnimation(limitedTimeFreeBackground)
            pauseAnimation(proUnlockBackground)
        } else if (5 == type) {
            updatePriceText(true)
            limitedTimeFreeButton?.let { ViewVisibilityUtils.hide(it) }
            singleProUnlockButton?.let { ViewVisibilityUtils.hide(it) }
            adUnlockContainer?.let { ViewVisibilityUtils.show(it) }
            adUnlockLayout?.let {
                ViewVisibilityUtils.hide(it)
            }
            adLogo?.let {
                ViewVisibilityUtils.hide(it)
            }
            onceForFreeText?.let { ViewVisibilityUtils.show(it) }

            resumeAnimation(proUnlockBackground)
            pauseAnimation(limitedTimeFreeBackground)
            pauseAnimation(singleProBackground)
        } else if (6 == type) {
            // Type 6 does not call updatePriceText, so both pro layouts keep whatever texts the
            // last call wrote.
            limitedTimeFreeButton?.let { ViewVisibilityUtils.show(it) }
            singleProUnlockButton?.let { ViewVisibilityUtils.hide(it) }
            adUnlockContainer?.let { ViewVisibilityUtils.hide(it) }

            resumeAnimation(limitedTimeFreeBackground)
            pauseAnimation(singleProBackground)
            pauseAnimation(proUnlockBackground)
        }
    }

    override fun getLayout(): Int {
        return R.layout.layout_unlock
    }

    fun setButtonGradient(colorList: IntArray) {
        val cornerRadius = resources.getDimension(R.dimen.dp_8)
        val gradientDrawable =
            GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorList)
        // cornerRadii takes x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // left-to-right rounds the top-left and bottom-right corners, and right-to-left mirrors
        // this to top-right and bottom-left.
        if (isRtl) {
            gradientDrawable.cornerRadii = floatArrayOf(
                0f, 0f,
                cornerRadius, cornerRadius,
                0f, 0f,
                cornerRadius, cornerRadius
            )
        } else {
            gradientDrawable.cornerRadii = floatArrayOf(
                cornerRadius, cornerRadius,
                0f, 0f,
                cornerRadius, cornerRadius,
                0f, 0f
            )
        }
        adLogo?.setBackgroundDrawable(gradientDrawable)
    }

    /**
     * Stores the color, tints the logo text, and sets a freshly loaded ad icon as the icon view's
     * background, recolored with SRC_IN so only the icon's painted pixels take the color.
     */
    fun applyTintColor(tintColor: Int) {
        this.tintColor = tintColor
        adLogo?.setTextColor(tintColor)
        val vdAdIcon = context.getDrawable(R.drawable.icon_unlock_ad) as VectorDrawable?
        vdAdIcon?.colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        adIcon?.background = vdAdIcon
    }

    /**
     * Maps proUnlockSourceId to a label string; 14, 14012 and 14013 all give "Adjust", and an id
     * with no case, such as 0 or 15, gives an empty string.
     */
    fun getProUnlockFrom(): String {
        val from = when (proUnlockSourceId) {
            1 -> "AITouch"
            2 -> "Retouch"
            3 -> "Face_Adjust"
            4 -> "Makeup"
            5 -> "Reshape"
            6 -> "Body"
            7 -> "BgBlur"
            8 -> "Remove"
            14, 14012, 14013 -> "Adjust"
            9 -> "Hair_Smoothness"
            10 -> "Skin"
            11 -> "Cutout"
            12 -> "Sticker"
            13 -> "Filter"
            17 -> "Enhance"
            18 -> "AIEnhance"
            19 -> "Expand"
            20 -> "Effect"
            21 -> "Cartoon"
            22 -> "Plump"
            23 -> "Relight"
            24 -> "Refine"
            25 -> "Brush"
            else -> ""
        }
        return from
    }

    /**
     * With no active discount it writes default texts into both pro layouts, whatever isPro is.
     * With a discount, true rewrites only the two-button pro texts and false only the single-pro
     * texts, so the other pair keeps its previous content.
     */
    fun updatePriceText(isPro: Boolean) {
        val discountManager = DiscountManager.instance

        if (!discountManager.isDiscountActive()) {
            proUnlockDesc?.text = context.getString(R.string.unlock_all_inclusive)
            proUnlockTitle?.text = context.getString(R.string.midaza_pro)
            singleProDesc?.text = context.getString(R.string.no_ads_no_limits)
            singleProTitle?.text = context.getString(R.string.unlock_all_features)
            return
        }

        val percent = discountManager.getDiscountPercent()

        if (isPro) {
            proUnlockDesc?.text = context.getString(R.string.exclusive_offer)
            proUnlockTitle?.text = context.getString(R.string.discount_off, percent)
            return
        }

        singleProDesc?.text = context.getString(R.string.your_exclusive_gift)

        // Called before DiscountManager.discountConfig is read below; if that config is still
        // null, the duration falls to 0.
        discountManager.ensureConfigLoaded()

        val config: DiscountConfigBean? = DiscountManager.discountConfig

        // negative durations count as no remaining time
        val ms = (config?.discountDurationMillis ?: 0L).coerceAtLeast(0L)

        // One hour or more is shown in whole hours, anything less in minutes: 5,400,000 ms (90
        // minutes) gives HOURS and 1 because toHours truncates, while 3,599,999 ms gives MINUTES
        // and 59.
        val unit = if (ms >= TimeUnit.HOURS.toMillis(1)) {
            TimeUnit.HOURS
        } else {
            TimeUnit.MINUTES
        }

        val value = when (unit) {
            TimeUnit.HOURS -> TimeUnit.MILLISECONDS.toHours(ms)
            // Minutes never drop below 1, so 20,000 ms, 0 ms or a null config all show 1 minute.
            TimeUnit.MINUTES -> TimeUnit.MILLISECONDS.toMinutes(ms).coerceAtLeast(1)
            else -> 0L
        }
        singleProTitle?.text = when (unit) {
            TimeUnit.HOURS ->
                context.getString(R.string.discount_off_hour, percent, value)

            TimeUnit.MINUTES ->
                context.getString(R.string.discount_off_min, percent, value)

            else -> ""
        }
    }

    fun getUnlockType(): Int {
        return unlockType
    }

    /**
     * Only toggles touch blocking; it neither changes isAlphaAnimating nor starts any animation.
     */
    fun setAlphaAnimating(animating: Boolean) {
        touchBlocked = animating
    }
}
