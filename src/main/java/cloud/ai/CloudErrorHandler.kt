/*
 * Turns a failed cloud AI task's error code into analytics events and a response the user sees.
 * handleCloudError logs the failure and a mapped reason, then picks one response. Codes -24
 * through -20 get the integrity license dialog, and -10 and -11 get a fixed illegal-content
 * dialog. Any other code gets a toast or confirm dialog described by the server's PromptInfo.
 * showConfirmDialog builds that confirm dialog and wires its buttons to ForceUpdateConfirmAction
 * and ForceUpdateCancelAction.
 */
package cloud.ai

import android.graphics.Typeface
import android.text.TextUtils
import analytics.EventLogger
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.filter3.LogHelper
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.android.auth.integrity.DelegatingIntegrityManager
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.PromptInfo
import com.alnolix.midaza.utils.normal.ToastHelper
import midaza.bodyeditor.faceapp.R

class CloudErrorHandler {
    /**
     * 处理云端返回的错误状态码
     *
     * @param baseErrorCode 请求的状态码
     * @param activity      当前上下文
     */
    fun handleCloudError(contentType: String, activity: AppCompatActivity, baseErrorCode: Int, promptInfo: PromptInfo?): Boolean {
        // Returns before any logging, so no events are recorded and nothing is shown for a
        // finishing or destroyed activity.
        if (activity.isFinishing || activity.isDestroyed) {
            return false
        }
        if (baseErrorCode in -24..-20) {
            EventLogger.logSelectContent(AppApplication.appContext, "Ai_Task_" + contentType, "integrity_license_dialog")
        } else {
            EventLogger.logSelectContent(AppApplication.appContext, "Ai_Task_" + contentType, "Task_Failed")
        }
        // The reason event is skipped when contentType is empty. Unlisted codes become
        // other_error_ plus the code; for example, -7 logs other_error_-7.
        if (!TextUtils.isEmpty(contentType)) {
            var reason: String
            when (baseErrorCode) {
                -10001 -> reason = "file_invalid"
                -10002 -> reason = "resolution_error"
                -10003 -> reason = "network_error"
                -10004 -> reason = "upload_error"
                -10005 -> reason = "download_error"
                -10006 -> reason = "service_error"
                -10007 -> reason = "http_error"
                -40 -> reason = "no_upload_image"
                -10 -> reason = "illegal_upload_content"
                -11 -> reason = "illegal_generate_content"
                -3 -> reason = "decryption_error"
                -2 -> reason = "ticket_error"
                -15 -> reason = "server_restriction"
                -4 -> reason = "signature_verification_error"
                -24,
                -23,
                -22,
                -21,
                -20 -> reason = "illegal_app"

                else -> reason = "other_error_$baseErrorCode"
            }
            EventLogger.logSelectContent(AppApplication.appContext, "Ai_Task_Fail_Reason_" + contentType, reason)
        }
        LogHelper.log(baseErrorCode, "errorCode = ", "handlerCloudException")
        // The code is checked before promptInfo is looked at. A code of -21 shows the integrity
        // dialog and returns true even when promptInfo is present.
        if (baseErrorCode in -24..-20) {
            // 非法app【弹窗提示】
            DelegatingIntegrityManager.InstanceHolder.instance.showIntegrityLicenseDialog(activity, IntegrityDialogListener(activity))
        } else if (baseErrorCode == -10 || baseErrorCode == -11) {
            // The button is first added with no action, and a later call attaches
            // NoOpDialogAction. Because of cancelable(false), pressing that button is the only way
            // to close the dialog.
            val dialog = MaterialDialog(activity).cornerRadius(null, R.dimen.dp_8).message(null, activity.getString(R.string.illegal_content_des)).positiveButton(null, activity.getString(R.string.ok), null)
            dialog.cancelable(false)
            dialog.positiveButton(null, null, NoOpDialogAction())
            // 1: positive button, 2: negative button
            val positiveButton = dialog.getActionButton(WhichButton.POSITIVE)
            positiveButton.updateTextColor(ContextCompat.getColor(dialog.context, R.color.dialog_btn_black))
            positiveButton.setTypeface(positiveButton.getTypeface(), Typeface.BOLD)
            dialog.show()
        } else if (promptInfo != null) {
            // Type 1 shows a toast, type 2 a plain confirm dialog and type 5 a force-update
            // dialog. Any other type returns false because nothing was shown. For example, code
            // -15 with type 1 logs server_restriction, shows the toast and returns true.
            if (promptInfo.type == 1) {
                ToastHelper.showToast(promptInfo.message)
            } else if (promptInfo.type == 2) {
                showConfirmDialog(activity, promptInfo, false)
            } else if (promptInfo.type == 5) {
                showConfirmDialog(activity, promptInfo, true)
            } else {
                return false
            }
        } else {
            return false
        }
        return true
    }

    /**
     * The title, message and both button labels come from promptInfo. The dialog cannot be
     * cancelled, so one of the two buttons must be pressed. With isForceUpdate false, both button
     * actions do nothing, so the dialog only informs.
     */
    fun showConfirmDialog(activity: AppCompatActivity, promptInfo: PromptInfo, isForceUpdate: Boolean) {
        val dialog = MaterialDialog(activity).cornerRadius(null, R.dimen.dp_8).title(null, promptInfo.title).message(null, promptInfo.message).positiveButton(null, promptInfo.okText, null).negativeButton(null, promptInfo.cancelText, null)
        dialog.cancelable(false)
        dialog.positiveButton(null, null, ForceUpdateConfirmAction(activity, isForceUpdate))
        dialog.negativeButton(null, null, ForceUpdateCancelAction(activity, isForceUpdate))
        val positiveButton = dialog.getActionButton(WhichButton.POSITIVE)
        val negativeButton = dialog.getActionButton(WhichButton.NEGATIVE)
        negativeButton.updateTextColor(ContextCompat.getColor(dialog.context, R.color.dialog_btn_black))
        positiveButton.updateTextColor(ContextCompat.getColor(dialog.context, R.color.dialog_btn_black))
        positiveButton.setTypeface(positiveButton.getTypeface(), Typeface.BOLD)
        dialog.show()
    }
}
