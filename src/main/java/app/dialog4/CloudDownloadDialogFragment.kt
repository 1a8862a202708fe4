/*
 * Shows a non-cancelable dialog with a circular progress bar and a percentage text, both tinted
 * with the cached dominant color. Callers set a starting value with setInitialProgress, open the
 * dialog with show, and then push values through updateProgress. The isShown flag ties these
 * together: show sets it, updateProgress only acts while it is set, and dismiss clears it. When
 * the view is built, the starting value is the larger of the saved "progress" argument and
 * initialProgress, and it is posted to the bar.
 */
package app.dialog4

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.background.ColorCacheHolder
import app.coordinator.MaterialsVisibilityCallback
import logging.Logger2
import app.main.LightnessCallback
import com.alnolix.midaza.widget.circularprogressbar.CircularProgressBar
import kotlin.jvm.internal.Ref
import midaza.bodyeditor.faceapp.R

class CloudDownloadDialogFragment : BaseDialog() {
    @JvmField var progressBar: CircularProgressBar? = null
    var progressText: TextView? = null
    @JvmField var isShown = false
    @JvmField var initialProgress: Float = 0f
    @JvmField var dismissListener: BaseDialog.ActionListener? = null

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // After recreation from saved state the dialog closes itself at once, but a view must
        // still be returned.
        if (savedInstanceState != null) {
            dismiss()
        }

        val view = inflater.inflate(R.layout.dialog_cloud_download, container, false)
        // The `!!` throws if ColorCacheHolder has no instance yet.
        val color = ColorCacheHolder.getInstance()!!.dominantColor
        progressBar = view.findViewById<CircularProgressBar>(R.id.circular_progressbar).apply {
            // Progress is measured on a 0–100 scale.
            setProgressMax(100f)
            backgroundProgressBarColor = Color.parseColor("#ECECEC")
            progressBarColor = color
            setRoundBorder(true)
        }

        progressText = view.findViewById<TextView>(R.id.tv_progress).apply {
            setTextColor(color)
        }
        // Neither the back key nor an outside tap closes the dialog, so it closes only through
        // code or the two button listeners.
        dialog?.apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }

        view.findViewById<FrameLayout>(R.id.btn_view_later)
            .setOnClickListener(ProClickListener(this))
        view.findViewById<FrameLayout>(R.id.btn_cancel)
            .setOnClickListener(ActionClickListener(this))

        progressBar?.setOnProgressChangeListener(MaterialsVisibilityCallback(this, 1))
        // A FloatRef holds the value so it can be handed by reference to the posted runnable.
        val startProgress = Ref.FloatRef()
        if (arguments != null && requireArguments().containsKey("progress")) {
            startProgress.element = requireArguments().getFloat("progress", 0f)
        }
        // The start never goes below the last value set. For example, an argument of 30 with
        // initialProgress 45 starts at 45, and an argument of 50 with 45 starts at 50.
        if (initialProgress > startProgress.element) {
            startProgress.element = initialProgress
        }
        // Posting defers the work until the bar's message queue runs, after this view has been
        // returned.
        progressBar?.post(LightnessCallback(1, this, startProgress))

        Logger2.log(4, "CloudDownloadDialogFragment", "createDialogView: ${startProgress.element}")

        return view
    }

    override fun getWindowWidth(): Int {
        return resources.getDimension(R.dimen.dp_276).toInt()
    }

    override fun getWindowHeight(): Int {
        return -1
    }

    /**
     * The bundle gets the value only if arguments were already attached; otherwise only the field
     * holds it. onCreateContentView reads both.
     */
    fun setInitialProgress(progress: Float) {
        Logger2.log(4, "CloudDownloadDialogFragment", "initProgress: $progress")
        this.initialProgress = progress
        arguments?.putFloat("progress", progress)
    }

    /**
     * Updates are ignored unless the dialog is shown and attached. Values below initialProgress
     * are dropped, so with a start of 40 a value of 35 is skipped.
     */
    fun updateProgress(progress: Float) {
        if (isShown && isAdded){
            if (progress < initialProgress) return
            Logger2.log(4, "CloudDownloadDialogFragment", "updateProgress: $progress ")
            progressBar?.post(ProgressUpdateRunnable(this,progress))
        }
    }

    /**
     * The state-loss variant avoids an exception when state is already saved. isShown is cleared
     * even when the fragment is not added, so show can run again.
     */
    override fun dismiss() {
        if (isAdded) {
            dismissAllowingStateLoss()
        }
        isShown = false
    }

    /**
     * Skipped while already shown or after the manager saved its state, where a normal show would
     * throw. The flag is set only after super.show returns.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (isShown || manager.isStateSaved) return

        Logger2.debug("CloudDownloadDialogFragment", "show ")
        super.show(manager, tag)
        isShown = true
    }
}
