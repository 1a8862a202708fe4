/*
 * Collects AI enhance result states from the activity's view model and reacts to each one;
 * SubscribeAiProcessingCoroutine starts the collection. On success it stores the result path and
 * calls onEnhanceResult when enhanceProcessing is set or the user is pro, otherwise it removes the
 * processing fragment. On failure it calls onEnhanceFailure, lets CloudErrorHandler intercept the
 * error, and shows a retry dialog only when no network is available.
 */
package app.ui.edit

import android.graphics.Typeface
import app.billing2.SubscriptionManager
import cloud.ai.CloudErrorHandler
import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder
import geometry.GeometryUtils
import app.dialog.callback.DialogCallbacks
import app.edit.viewmodel.AIEnhanceViewModel
import app.ui.edit.FragmentUtils
import logging.Logger2
import app.network.NetworkUtils
import app.util2.ResourceUtils
import app.ui.aiprocessing.AiEnhanceProcessingFragment
import androidx.core.content.ContextCompat as ContextColors
import kotlinx.coroutines.CoroutineScope
import midaza.bodyeditor.faceapp.R
import kotlinx.coroutines.flow.FlowCollector

class AIEnhanceResultCollector(
    private val activity: AiEnhanceActivity
) : FlowCollector<AIEnhanceViewModel.EnhanceResultState?> {
    override suspend fun emit(result: AIEnhanceViewModel.EnhanceResultState?) {
        // Null states are skipped.
        result ?: return
        val errorCode = result.responseCode
        val success = result.success

        // display holds the pro status.
        val display = SubscriptionManager.getInstance12(activity.context).isPro
        val hasRewardAds = activity.enhanceProcessing
        Logger2.log("AIEditEnhanceFragment", "subscribeAiProcessResult success = $success state = ${result.state}" + "  errorCode = $errorCode")
        if (success) {
            // A null result path is stored as an empty string.
            activity.resultText = result.resultPath ?: ""
            if (hasRewardAds || display) {
                Logger2.log("AIEditEnhanceFragment", "subscribeAiProcessResult success hasRewardAds = true or isPro = true")
                activity.onEnhanceResult()
            } else {
                // The processing fragment is removed only if the host activity still holds one.
                val fragment = FragmentUtils.findFragment(activity.getHostActivity(), AiEnhanceProcessingFragment::class.java)
                if (fragment != null) {
                    (fragment as AiEnhanceProcessingFragment).removeSelf()
                }
                Logger2.log("AIEditEnhanceFragment", "subscribeAiProcessResult success hasRewardAds = false")
                com.google.android.play.core.integrity.ValueHelpers.ignore(-1)
            }
            return
        }

        activity.onEnhanceFailure()

        Logger2.log("AIEditEnhanceFragment", "subscribeAiProcessResult failure hasRewardAds = ${activity.enhanceProcessing} isPro = $display  enhanceProcessing = false ")
        // 处理错误拦截
        val errorHandledByIntercept = CloudErrorHandler().handleCloudError(
            contentType = result.contentType,
            activity = activity.getHostActivity(),
            result = errorCode,
            promptInfo = result.promptInfo
        )
        // An error the handler intercepted gets no further dialog.
        if (errorHandledByIntercept) {
            return
        }
        // 显示通用对话框
        val hostActivity = activity.getHostActivity()
        val hasNetwork = NetworkUtils.isNetworkAvailable(activity.getHostActivity())
        // With a network and no interception, no dialog is shown.
        if (!hasNetwork) {
            // Back and outside taps do not dismiss the dialog; only its buttons close it.
            val cancelable = false
            val materialDialog = MaterialDialogBuilder(hostActivity)
            materialDialog.message(ResourceUtils.dialogTitle(R.dimen.dp_8, materialDialog, R.string.remove_failed_msg))
            materialDialog.cancelable(cancelable)
            materialDialog.positiveButton(R.string.network_retry)
            // Retry reruns the enhance through the activity.
            materialDialog.positiveButton {
                activity.reTryEnhance()
            }
            materialDialog.negativeButton(R.string.cancel) {}
            DialogCallbacks.addOnCancelListener(materialDialog, CloseClickListener())
            // The dialog is kept on the activity through retryDialog.
            activity.retryDialog = materialDialog
            val positiveButton = GeometryUtils.getActionButton(materialDialog, 1)
            val negativeButton = GeometryUtils.getActionButton(materialDialog, 2)
            positiveButton.updateTextColor(ContextColors.getColor(materialDialog.context, R.color.dialog_btn_black))
            negativeButton.updateTextColor(ContextColors.getColor(materialDialog.context, R.color.dialog_btn_black))
            // Only the positive button is made bold.
            positiveButton.setTypeface(positiveButton.typeface, Typeface.BOLD)
            materialDialog.show()
        }
    }
}

class SubscribeAiProcessingCoroutine(
    private val activity: AiEnhanceActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collect suspends for as long as the flow keeps emitting; for a StateFlow that lasts
        // until the calling coroutine is cancelled.
        activity.getAiEnhanceViewModel().resultStateFlow.collect(AIEnhanceResultCollector(activity))
    }
}
