/*
 * Reacts to each enhance result emitted into the flow it collects. On success it stores the result
 * path on the owning fragment. It then either handles the result, when a reward is pending or the
 * user is subscribed, or just removes the processing screen. On failure it first lets the owner
 * handle it, then passes the error to CloudErrorHandler. Only when that returns false and the host
 * activity passes the validity check does it build, store and show a non-cancelable retry dialog
 * whose retry button calls owner.requestEnhance(false).
 */
package app.ui.edit

import com.afollestad.materialdialogs.callbacks.onCancel
import androidx.core.content.ContextCompat
import app.billing2.SubscriptionManager
import cloud.ai.CloudErrorHandler
import app.edit.viewmodel.AIEnhanceViewModel.EnhanceResultState
import app.navigation.FragmentNavigator
import logging.Logger
import app.purchase.ui.PermissionUtils
import app.ui.aiprocessing.AiEnhanceProcessingFragment
import app.util2.DialogHelper
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import kotlinx.coroutines.flow.FlowCollector
import midaza.bodyeditor.faceapp.R

class AiProcessResultCollector(private val owner: AIEnhanceFragment) :
    FlowCollector<EnhanceResultState?> {

    override suspend fun emit(value: EnhanceResultState?) {
        // Null values are ignored, so they never reach either the success or the failure branch.
        val result = value ?: return

        val errorCode = result.responseCode
        val success = result.isSuccess

        Logger.d(
            "AIEnhanceFragment",
            "subscribeAiProcessResult success = ${success} state = ${result.state}  errorCode = $errorCode"
        )

        // Read once before branching, so the success check and the failure log see the same
        // subscription value.
        val isPro =
            SubscriptionManager.getInstance(
                owner.context
            ).isPro()

        if (success) {
            // A missing result path is stored as an empty string, so enhanceResult is never null
            // after a success.
            owner.enhanceResult = result.resultPath ?: ""
            // Either condition alone is enough; with neither, the result stays stored but is not
            // handled here.
            if (owner.hasPendingReward || isPro) {
                Logger.d(
                    "AIEnhanceFragment",
                    "subscribeAiProcessResult success hasRewardAds = true or isPro = true"
                )
                owner.handleEnhanceResult()
            } else {
                val processingFragment = FragmentNavigator.findFragment(
                    owner.hostActivity,
                    AiEnhanceProcessingFragment::class.java
                )
                // findFragment may return null when the processing screen is already gone; then
                // nothing is removed.
                if (processingFragment != null) {
                    processingFragment.removeSelf()
                }
                Logger.d(
                    "AIEnhanceFragment",
                    "subscribeAiProcessResult success hasRewardAds = false"
                )
                com.google.android.play.core.integrity.ValueHelpers.ignore(-1)
            }
        } else {
            owner.handleEditFailure()
            Logger.d(
                "AIEnhanceFragment",
                "subscribeAiProcessResult failure hasRewardAds = ${owner.hasPendingReward} isPro = $isPro  enhanceProcessing = false "
            )
            // When handleCloudError returns true, the error was dealt with there and no retry
            // dialog appears.
            if (!CloudErrorHandler().handleCloudError(result.contentType,
                    owner.hostActivity,
                    errorCode,
                    result.promptInfo)
            ) {
                val activityRef = owner.hostActivity
                if (!PermissionUtils.isActivityInvalid(owner.hostActivity)) {
                    val dialogBuilder = MaterialDialog(activityRef)
                    dialogBuilder.message(
                        DialogHelper.applyCornerRadius(
                            R.dimen.dp_8,
                            dialogBuilder,
                            R.string.remove_failed_msg
                        )
                    )
                    dialogBuilder.cancelable(false)
                    // This call sets the retry label and the next call adds the click action; the
                    // negative button gets an empty action.
                    dialogBuilder.positiveButton(
                        R.string.network_retry
                    )
                    dialogBuilder.positiveButton(click = { owner.requestEnhance(false) })
                    dialogBuilder.negativeButton(
                        R.string.cancel,
                        click = {}
                    )
                    dialogBuilder.onCancel(RecoverPromptCallback(
                            0
                        ))
                    // Kept in owner.retryDialog before it is shown.
                    owner.retryDialog = dialogBuilder

                    // The action buttons are looked up after setup so their colours and typeface
                    // can be changed before show().
                    val positiveButton: DialogActionButton = dialogBuilder.getActionButton(WhichButton.POSITIVE)
                    val negativeButton: DialogActionButton = dialogBuilder.getActionButton(WhichButton.NEGATIVE)
                    positiveButton.updateTextColor(ContextCompat.getColor(dialogBuilder.context,
                        R.color.dialog_btn_black))
                    negativeButton.updateTextColor(ContextCompat.getColor(dialogBuilder.context,
                        R.color.dialog_btn_black))
                    // Style 1 is Typeface.BOLD, so only the retry button gets bold text.
                    positiveButton.setTypeface(positiveButton.typeface, 1)

                    dialogBuilder.show()
                }
            }
        }
    }
}
