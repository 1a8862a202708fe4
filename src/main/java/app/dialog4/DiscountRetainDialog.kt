/*
 * Shows a full-screen retention offer with a discounted price, a struck-through original price, a
 * savings line and a live hours/minutes/seconds countdown, plus close and confirm buttons. Prices
 * and percent come from fragment arguments, the title duration comes from DiscountManager's
 * config, and the countdown comes from DiscountManager's remaining time. Confirming dismisses the
 * dialog and then asks the listener fragment to purchase if it is visible. The showing flag stops
 * show from running twice and is cleared by dismiss. Both dismiss and onDestroyView cancel the
 * CountDownTimer, so ticks never touch detached views.
 */
package app.dialog4

import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.billing2.DiscountManager
import app.coordinator.DeferredViewTask
import app.purchase.ui.ProDiscountFragment
import app.ui.view.ViewVisibilityUtils
import analytics.EventLogger
import com.alnolix.midaza.AppApplication
import java.util.Locale
import java.util.concurrent.TimeUnit
import androidx.core.text.BidiFormatter
import androidx.core.text.TextDirectionHeuristicsCompat
import midaza.bodyeditor.faceapp.R

class DiscountRetainDialog : BaseDialog() {

    /**
     * Receives the purchase call on confirm, but only when it is non-null and visible at click
     * time.
     */
    var listener: ProDiscountFragment? = null
    /**
     * Ticks once per second until the discount expires. It is replaced in onCreateContentView and
     * cancelled in dismiss and onDestroyView.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Set after a successful show and cleared in dismiss, so repeated show calls while displayed
     * are ignored.
     */
    var showing = false

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A restored instance is dismissed at once instead of rebuilt, though the view is still
        // inflated and returned below.
        if (savedInstanceState != null) {
            dismiss()
        }
        val view = inflater.inflate(R.layout.dialog_discount_retain, container, false)
        val sheet = view.findViewById<View>(R.id.layout_discount_retain_sheet)
        // Scale the text up when the sheet is wider than the 375dp design width
        val applyIfReady = {
            val baseWidth = 375f * resources.displayMetrics.density
            if (sheet.width <= baseWidth) {
                // do nothing
            } else {
                // Example: a sheet 750dp wide gives scale 2, so every TextView's current pixel
                // size doubles. Widths at or under 375dp leave sizes unchanged.
                val scale = sheet.width / baseWidth
                scaleTextSizes(sheet, scale)
            }
        }
        // The sheet's width is 0 before layout, so scaling waits for the first layout pass. The
        // listener removes itself, so sizes are scaled once rather than compounding on every later
        // layout.
        if (!sheet.isLaidOut || sheet.isLayoutRequested) {
            sheet.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    applyIfReady()
                }
            })
        } else {
            applyIfReady()
        }

        DiscountManager.instance.ensureConfigLoaded()
        val discountDurationMillis = DiscountManager.config?.discountDurationMillis ?: 0L
        // Negative config values are clamped to 0, and a missing config also gives 0.
        val safeDuration = if (discountDurationMillis < 0L) 0L else discountDurationMillis
        // Under one hour the title uses whole minutes with a minimum of 1, so 30 s shows 1 and 45
        // min shows 45. Otherwise truncated whole hours pick the plural form, so 90 min shows 1
        // hour.
        val titleHours = if (safeDuration < TimeUnit.HOURS.toMillis(1L)) {
            val minutes = TimeUnit.MILLISECONDS.toMinutes(safeDuration)
            getString(R.string.discount_retain_title_minute, if (minutes < 1L) 1L else minutes)
        } else {
            val hours = TimeUnit.MILLISECONDS.toHours(safeDuration).toInt()
            resources.getQuantityString(R.plurals.discount_retain_title_hour, hours, hours)
        }
        view.findViewById<TextView>(R.id.tv_discount_retain_title).text = titleHours

        // Missing argument strings become empty, which hides the matching TextView below. A
        // missing percent becomes 0.
        val priceText = arguments?.getString("discount_retain_price") ?: ""
        val originalText = arguments?.getString("discount_retain_original_price") ?: ""
        val savingText = arguments?.getString("discount_retain_saving_price") ?: ""
        val discountPercent = arguments?.getInt("discount_retain_percent") ?: 0

        view.findViewById<TextView>(R.id.tv_discount_retain_price).apply {
            text = priceText
            paint.isFakeBoldText = true
            if (priceText.isBlank()) {
                ViewVisibilityUtils.hide(this)
            } else {
                ViewVisibilityUtils.show(this)
            }
            post(DeferredViewTask(this, 1))
        }
        view.findViewById<TextView>(R.id.tv_discount_retain_original_price).apply {
            text = originalText
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            if (originalText.isBlank()) {
                ViewVisibilityUtils.hide(this)
            } else {
                ViewVisibilityUtils.show(this)
            }
        }
        view.findViewById<TextView>(R.id.tv_discount_retain_saving).apply {
            // The saving text is formatted even when blank, but the view is then hidden.
            text = getString(R.string.discount_retain_save_now, savingText)
            if (savingText.isBlank()) {
                ViewVisibilityUtils.hide(this)
            } else {
                ViewVisibilityUtils.show(this)
            }
        }

        // The percent is formatted with US digits and wrapped as left-to-right, so the number and
        // "%" stay together inside right-to-left translations.
        view.findViewById<TextView>(R.id.tv_discount_retain_confirm).text =
            getString(
                R.string.get_discount_off,
                BidiFormatter.getInstance()
                    .unicodeWrap(String.format(Locale.US, "%d%%", discountPercent), TextDirectionHeuristicsCompat.LTR)
            )

        view.findViewById<View>(R.id.btn_discount_retain_close).setOnClickListener {
            dismiss()
        }
        view.findViewById<View>(R.id.btn_discount_retain_confirm).setOnClickListener {
            // Dismissal comes first, so the dialog closes whether or not the listener can
            // purchase.
            dismiss()
            listener?.let {
                if (it.isVisible) {
                    it.purchase(isFromDisCountRetain = true)
                }
            }
        }

        val tvHours = view.findViewById<TextView>(R.id.tv_discount_retain_hours)
        val tvMinutes = view.findViewById<TextView>(R.id.tv_discount_retain_minutes)
        val tvSeconds = view.findViewById<TextView>(R.id.tv_discount_retain_seconds)
        // Clamped to 0 so an expired offer shows 00:00:00 and starts no timer.
        var remainingMillis = DiscountManager.getRemainingMillis()
        if (remainingMillis < 0L) {
            remainingMillis = 0L
        }
        updateCountdownViews(remainingMillis, tvHours, tvMinutes, tvSeconds)
        if (remainingMillis > 0L) {
            // Any earlier timer is cancelled before it is replaced, so two timers never write to
            // the same views.
            countDownTimer?.cancel()
            countDownTimer = object : CountDownTimer(remainingMillis, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    updateCountdownViews(millisUntilFinished, tvHours, tvMinutes, tvSeconds)
                }

                // Forces zeros because the last tick may land above 0 s.
                override fun onFinish() {
                    updateCountdownViews(0L, tvHours, tvMinutes, tvSeconds)
                }
            }.start()
        }

        // Only the two buttons close the dialog; back presses and outside touches are ignored.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        return view
    }

    /**
     * -1 equals MATCH_PARENT, matching the full-screen size set in applyWindowStyle.
     */
    override fun getWindowHeight(): Int {
        return -1
    }

    override fun getWindowWidth(): Int {
        return -1
    }

    override fun applyWindowStyle() {
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.apply {
                decorView.setPadding(0, 0, 0, 0)
                setBackgroundDrawableResource(R.color.transparent)
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                val layoutParams = attributes.apply {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.MATCH_PARENT
                    // Dims the content behind the full-screen transparent window.
                    dimAmount = 0.68f
                    windowAnimations = R.style.BottomDialogAnimation
                }
                attributes = layoutParams
            }
        }
    }

    override fun dismiss() {
        countDownTimer?.cancel()
        countDownTimer = null
        // Allows state loss, so dismissing after onSaveInstanceState does not throw.
        dismissAllowingStateLoss()
        showing = false
    }

    override fun onDestroyView() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroyView()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (showing) return
        // Skips showing once the manager has saved state, where a normal commit would throw. The
        // showing flag stays false, so a later call can retry.
        if (manager.isStateSaved) return
        super.show(manager, tag)
        showing = true
        // The impression is logged only when the dialog was actually shown.
        EventLogger.logSelectContent(
            AppApplication.appContext,
            "DisRetain_Prompt",
            "Impression"
        )
    }

    companion object {
        private fun formatTwoDigits(value: Long): String {
            return String.format(Locale.US, "%02d", value)
        }

        fun updateCountdownViews(
            millisUntilFinished: Long,
            tvHours: TextView,
            tvMinutes: TextView,
            tvSeconds: TextView
        ) {
            // Example: 3,725,400 ms gives 3725 s, which shows 01:02:05. Hours are not capped at
            // 24, so 100 h prints as 100.
            val safeMillis = if (millisUntilFinished < 0L) 0L else millisUntilFinished
            val totalSeconds = safeMillis / 1000L
            val hours = totalSeconds / 3600L
            val minutes = totalSeconds % 3600L / 60L
            val seconds = totalSeconds % 60L
            tvHours.text = formatTwoDigits(hours)
            tvMinutes.text = formatTwoDigits(minutes)
            tvSeconds.text = formatTwoDigits(seconds)
        }

        /**
         * Recursively multiplies the current pixel size of every TextView in the tree, including
         * the root if it is a TextView. Calling it twice compounds the scale.
         */
        fun scaleTextSizes(view: View, scale: Float) {
            if (view is TextView) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.textSize * scale)
            }
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    scaleTextSizes(view.getChildAt(i), scale)
                }
            }
        }
    }
}
