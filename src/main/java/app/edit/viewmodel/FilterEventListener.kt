/*
 * Forwards billing setup results to a HomeViewModel and image capture or export callbacks to an
 * AiTouchViewModel. Each capture stage becomes a SaveUIState post: start posts (true, false),
 * success posts (true, true), and errors post (false, false).
 */
package app.edit.viewmodel

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import app.billing2.SubscriptionManager
import app.capture2.CaptureResultCallback
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.alnolix.midaza.AppApplication
import app.data2.EditStep
import app.executor.ThreadSchedule
import app.viewmodel3.HomeViewModel
import app.model2.Scene
import app.model.PurchaseResultDialog
import app.format.EditItem
/**
 * One constructor argument serves both roles: billing callbacks cast it to HomeViewModel and
 * capture callbacks to AiTouchViewModel, so a mismatched instance throws ClassCastException on its first
 * callback.
 */
class FilterEventListener(val viewModel: ViewModel) :
    CaptureResultCallback, BillingClientStateListener {

    /**
     * Disconnection is ignored, and nothing here reconnects.
     */
    override fun onBillingServiceDisconnected() {}

    /**
     * Only codes 2 and 3 act: both pro fields are reset and a PurchaseResultDialog carrying the
     * code is set. Any other code, success included, changes nothing.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        var context: Context
        val viewModel = viewModel as HomeViewModel
        val responseCode = billingResult.responseCode
        // Billing service or billing unavailable: drop back to the non-pro state
        if (responseCode == 2 || responseCode == 3) {
            context = AppApplication.mContext
            SubscriptionManager.getInstance(context).subscribePro = false
            context = AppApplication.mContext
            SubscriptionManager.getInstance(context).subscribeProType = "none"
            // setValue, unlike postValue, must be called on the main thread.
            viewModel.messageQueue.detailEvent.setValue(
                PurchaseResultDialog(
                    billingResult.responseCode,
                    true,
                    true
                )
            )
        }
    }

    override fun onResult(format: EditItem, flag: Boolean) {
        val viewModel = viewModel as AiTouchViewModel
        // The flag wins over the format: JPG with flag true still posts (true, true), JPG with
        // false posts (false, false), and any other format with false posts nothing.
        if (format == EditItem.PNG || flag) {
            viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(true, true))
        } else if (format == EditItem.JPG) {
            viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
        }
    }

    override fun onStart() {
        val viewModel = viewModel as AiTouchViewModel
        viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(true, false))
    }

    override fun exportBitmap(scene: Scene, step: EditStep?, bitmap: Bitmap?, flag: Boolean) {
        val viewModel = viewModel as AiTouchViewModel
        // The action runs on the main thread and receives only the scene and the view model.
        ThreadSchedule.runOnMain(
            SubmitIntegrityTaskAction(
                scene,
                viewModel
            )
        )
    }

    /**
     * The save state is cleared before the dialog is shown, and showDialog.setValue needs the main
     * thread.
     */
    override fun onError(error: Exception) {
        val viewModel = viewModel as AiTouchViewModel
        viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
        viewModel.showDialog.setValue(true)
    }
}
