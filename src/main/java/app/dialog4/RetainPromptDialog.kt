/*
 * Full-screen, bottom-anchored dialog that presents a free trial: a two-line title, a start line
 * with a currency symbol, a three-step timeline, an optional price line, and start and close
 * buttons. Its texts come from string resources plus fragment arguments, read once in
 * onCreateContentView. Showing goes through showIfNotShown, which checks the shown flag and the
 * FragmentManager state to block a repeated or late show, and logs an impression. dismiss clears
 * the flag. applyWindowStyle draws the window edge to edge and copies the host activity's system
 * bar behavior.
 */
package app.dialog4

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coordinator.FragmentClickListener
import app.editor.adapter.FreeTrialAdapter
import app.model.FreeTrialData
import app.ui.edit.ClickHandler2
import app.ui.edit.NavigationBarInsetsListener
import app.ui.view.ViewVisibilityUtils
import analytics.EventLogger
import com.alnolix.midaza.AppApplication
import midaza.bodyeditor.faceapp.R

class RetainPromptDialog : BaseDialog() {

    interface RetainPromptListener {
        fun onStartTrial()
        fun onCancel()
    }

    var listener: RetainPromptListener? = null

    // Guards against showing the dialog more than once at a time
    var shown = false

    override fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getWindowWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A dialog recreated from saved state dismisses itself, which also resets shown; the view
        // is still built and returned.
        if (savedInstanceState != null) {
            dismiss()
        }

        val contentView =
            inflater.inflate(R.layout.dialog_free_trial_new_retain, container, false)

        val navigationBarBackground =
            contentView.findViewById<View>(R.id.free_trial_new_retain_navigation_bar_background)
        // The window does not fit system windows (see applyWindowStyle), so the insets listener is
        // given the view that sits behind the navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(
            contentView,
            NavigationBarInsetsListener(navigationBarBackground)
        )

        contentView
            .findViewById<TextView>(R.id.tv_free_trial_new_retain_title)
            .text = buildString {
            append(getString(R.string.free_trial_message_1))
            append("\n")
            append(getString(R.string.free_trial_message_2))
        }

        // With both cancel paths off, back presses and outside touches do not close the dialog,
        // leaving only the two buttons.
        dialog?.apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }

        // A missing symbol argument leaves an empty string in the formatted start text.
        val currencySymbol = arguments?.getString(
            "arg_free_trial_new_retain_currency_symbol",
        ) ?: ""

        val startDescription =
            getString(R.string.free_trial_new_retain_start_trial, currencySymbol)

        val tvFreeTrialNewRetainStart =
            contentView.findViewById<TextView>(R.id.tv_free_trial_new_retain_start)
        tvFreeTrialNewRetainStart.text = startDescription

        contentView
            .findViewById<RecyclerView>(R.id.free_trial_new_retain_timeline)
            .apply {
                layoutManager = LinearLayoutManager(
                    context, RecyclerView.VERTICAL, false
                )
                val adapter = FreeTrialAdapter(0)
                // Three fixed steps: today, day 2, and a final day whose title is formatted with
                // the days argument, which is empty when that argument is missing.
                adapter.submitList(
                    listOf(
                        FreeTrialData(
                            R.drawable.icon_ft_lock,
                            getString(R.string.free_trial_title_today),
                            getString(R.string.free_trial_new_retain_today_description)
                        ),
                        FreeTrialData(
                            R.drawable.icon_ft_remind,
                            getString(R.string.free_trial_title_day_2),
                            getString(R.string.free_trial_new_retain_day_2_description)
                        ),
                        FreeTrialData(
                            R.drawable.icon_ft_confirm,
                            getString(
                                R.string.free_trial_title_day_3,
                                arguments?.getString(
                                    "arg_free_trial_new_retain_days"
                                ) ?: ""
                            ),
                            getString(R.string.free_trial_new_retain_end_day_description)
                        ),
                    )
                )
                this.adapter = adapter
            }

        // The safe call skips this block if the layout has no price view; a missing or blank
        // description hides the view instead of showing empty text.
        contentView.findViewById<TextView>(R.id.tv_free_trial_new_retain_price)?.apply {
            arguments?.getString("arg_free_trial_new_retain_start_desc", "")
                .orEmpty()
                .also {
                    if (it.isBlank()) {
                        ViewVisibilityUtils.hide(this)
                    } else {
                        this.text = it
                        ViewVisibilityUtils.show(this)
                    }
                }
        }

        contentView.findViewById<View>(R.id.btn_free_trial_new_retain_start)
            .setOnClickListener(ClickHandler2(this, 1))

        contentView.findViewById<View>(R.id.btn_free_trial_new_retain_close)
            .setOnClickListener(FragmentClickListener(this, 2))

        return contentView
    }

    override fun applyWindowStyle() {
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.apply {
                decorView.setPadding(0, 0, 0, 0)
                setBackgroundDrawableResource(R.color.transparent)
                // Turning off decor fitting lets content draw behind the system bars, which is why
                // the navigation bar background needs the insets listener.
                WindowCompat.setDecorFitsSystemWindows(this, false)

                // The contrast call is made only on Android 10 (API 29) and newer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    NavigationBarUtils.disableNavigationBarContrast(this)
                }

                val windowInsetsController =
                    WindowCompat.getInsetsController(this, decorView)

                // Use the same system bar behavior as the host activity
                val parentActivityWindow = requireActivity().window
                // requireActivity throws when the fragment is not attached to an activity.
                val parentWindowInsetsController =
                    WindowCompat.getInsetsController(
                        parentActivityWindow,
                        requireActivity().window.decorView,
                    )
                windowInsetsController.systemBarsBehavior =
                    parentWindowInsetsController.systemBarsBehavior

                val params = attributes
                // Bottom gravity matches the bottom-dialog animation; because both sizes are
                // MATCH_PARENT, the window still covers the screen.
                params.gravity = Gravity.BOTTOM
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.MATCH_PARENT

                params.windowAnimations = R.style.BottomDialogAnimation
                attributes = params
            }
        }
    }

    fun showIfNotShown(manager: FragmentManager, tag: String?): Boolean {
        // isStateSaved is true once the host has saved its state, when a show would fail, so the
        // call is skipped and false returned; a second call while shown also returns false.
        return if (!shown && !manager.isStateSaved) {
            super.show(manager, tag)
            // The flag is set only after a show was requested, so the impression is logged once
            // per successful show.
            shown = true
            EventLogger.logContent(
                AppApplication.appContext,
                "Retain_Prompt",
                "Impression"
            )
            true
        } else {
            false
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Every show call is routed through the guard; showIfNotShown calls super.show directly,
        // so this override does not recurse.
        showIfNotShown(manager, tag)
    }

    override fun dismiss() {
        dismissAllowingStateLoss()
        // Clearing the flag lets a later showIfNotShown call succeed again.
        shown = false
    }
}
