/*
 * Routes one callback to one of four owners chosen by mode. Owner and value are cast to the types
 * that mode expects, so a mismatched pair throws ClassCastException. Modes 0 to 2 update
 * fragments: the bottom panel, the preset history flag and the tone mask download. Any other mode
 * sends a pending intent back to MainActivity.
 */
package app.ui.edit

import android.content.Intent
import app.activity.callbacks.StartActivityConsumer
import app.image.ColorUtils
import app.result.ListResult
import com.alnolix.midaza.ui.activity.ImageAIEditActivity
import com.alnolix.midaza.ui.activity.MainActivity
import com.alnolix.midaza.utils.normal.ToastHelper
import midaza.bodyeditor.faceapp.R

class ActivityCallbackLambda(val owner: Any, val mode: Int) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val host = owner as AiTouchFragment
                val listResult = value as ListResult<*>
                listResult.invokeIfLoaded(BottomPanelCallback(host, 0))
            }
            1 -> {
                val host = owner as FoundationFragment
                val hasMakeup = value as Boolean?
                if (host.isReady() && !host.needsRefresh) {
                    host.getPresetViewModel().setHistoryEnabled(hasMakeup!!)
                }
            }
            2 -> {
                val host = owner as BottomToneFragment
                val ctx = host.getAppContext()
                // With no network only a toast is shown; otherwise the pending flag is cleared
                // before the download starts with the view model's detect listener.
                if (!ColorUtils.isNetworkConnected(ctx)) {
                    ToastHelper.showToast(host.getString(R.string.no_network))
                } else {
                    host.showLoadingDialog()
                    val vm = host.toneViewModel
                    vm.pending = false
                    vm.maskProcessor.startDownload(vm.detectListener)
                }
            }
            else -> {
                val activity = owner as ImageAIEditActivity
                val pending = activity.pendingIntent
                // The pending intent is cleared before use, so a second call does nothing; its
                // extras go into a new MainActivity intent, which is handed to
                // StartActivityConsumer as finishCallback before finish() is called.
                if (pending != null) {
                    activity.pendingIntent = null
                    val intent = Intent(activity, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.replaceExtras(pending.extras)
                    intent.removeExtra("key.TorsaVia.discard.confirm")
                    activity.confirmDiscard(false)
                    activity.finishCallback = StartActivityConsumer(activity, intent)
                    activity.finish()
                }
            }
        }
    }
}
