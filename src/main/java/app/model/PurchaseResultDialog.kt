/*
 * Shows a non-cancelable MaterialDialog reporting the outcome of a purchase or a restore. show
 * first sets responseCode to -1 when offline. It then picks a title from the code and, for
 * restores, the SubscriptionManager pro flag. Next it picks a message from the same inputs, and
 * finally it builds and shows the dialog with one OK button. show writes responseCode back into
 * the object, so a later call sees the -1. PurchaseResult is a separate holder for a response
 * code, a fromUser flag and a list of purchases.
 */
package app.model

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.billing2.SubscriptionManager
import app.image.ColorUtils
import app.util2.DialogTextUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.Purchase
import midaza.bodyeditor.faceapp.R

public class PurchaseResultDialog
(
        var responseCode: Int = BillingResponseCode.ITEM_NOT_OWNED,
        val restore: Boolean = false,
        val cancelable: Boolean = false
) {

    public fun show(activity: AppCompatActivity) {
        val context = activity
        // -1 marks that no network is available.
        if (!ColorUtils.isNetworkConnected(context)) {
            responseCode = -1
        }

        // The text resource ID of dialog message.
        var messageResId = R.string.purchase_succeeded

        // The text resource ID of dialog title.
        val titleResId: Int
        // A restore succeeds only when billing returns OK and the user is pro; e.g. OK while not
        // pro shows pro_restore_failed.
        if (restore) {
            titleResId = if (responseCode == BillingResponseCode.OK
                    && SubscriptionManager.getInstance(context)
                            .isPro
            ) {
                R.string.pro_restore_succeeded
            } else {
                R.string.pro_restore_failed
            }
        } else {
            // For purchases, ITEM_ALREADY_OWNED gives the same title as OK.
            titleResId =
                    if (responseCode == BillingResponseCode.OK || responseCode == BillingResponseCode.ITEM_ALREADY_OWNED)
                        R.string.purchase_succeeded
                    else
                        R.string.purchase_failed
        }

        // Checked again before choosing the message, so -1 reflects connectivity at this point.
        if (!(ColorUtils.isNetworkConnected(context))) {
            responseCode = -1
        }

        if (restore) {
            when (responseCode) {
                -1 ->
                    messageResId = R.string.pro_restore_fail_message

                // OK alone is not enough here: the pro flag chooses between the not-purchased and
                // succeeded messages.
                BillingResponseCode.OK ->
                    if (!SubscriptionManager.getInstance(context).isPro) {
                        messageResId = R.string.pro_restore_not_purchased
                    } else {
                        messageResId = R.string.pro_restore_succeeded
                    }

                else ->
                    messageResId = R.string.pro_billing_unavailable
            }
        } else {
            // -1 and the two unavailability codes share one message; OK keeps the
            // purchase_succeeded default set above.
            when (responseCode) {
                -1,
                BillingResponseCode.BILLING_UNAVAILABLE,
                BillingResponseCode.SERVICE_UNAVAILABLE ->
                    messageResId = R.string.pro_billing_unavailable

                BillingResponseCode.OK -> {
                }

                else ->
                    messageResId = R.string.purchase_failed_detail
            }
        }

        // The MaterialDialog displaying the purchase result to the user when completed.
        val dialog = MaterialDialog(context)
        // The title text comes from DialogTextUtils, built from the chosen resource with the dp_8
        // dimension.
        dialog.title(DialogTextUtils.buildTitle(
                R.dimen.dp_8,
                dialog,
                titleResId))
        dialog.message(messageResId)
        dialog.positiveButton(R.string.ok)
        dialog.cancelable(false)
        // This second positiveButton call attaches the no-op DialogDismissAction as the click
        // handler.
        dialog.positiveButton(click = DialogDismissAction())
        val button: DialogActionButton = dialog.getActionButton(WhichButton.POSITIVE)
        // Recolors the positive button text to dialog_btn_black after the button has been
        // configured.
        button.updateTextColor(ContextCompat.getColor(dialog.context, R.color.dialog_btn_black))
        dialog.show()
    }

    public data class PurchaseResult(
            public val responseCode: Int = -1,
            public val fromUser: Boolean = false,
            public val purchase: List<Purchase> = emptyList()
    )

}
