/*
 * Handles clicks on AboutFragment's settings list by mapping each SettingItem type to an
 * onItemClicked index. Type 7004 instead builds and shows the redeem code dialog. The dialog and
 * its binding are stored on the fragment, and its dismiss, cancel, redeem and text watcher
 * listeners all receive that fragment. As a Consumer, it passes each value to host treated as a
 * ViewCallbackLambda.
 */
package app.ui.edit

import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.chad.library.adapter4.BaseQuickAdapter
import android.view.View
import com.alnolix.midaza.databinding.LayoutDialogRedeemCodeBinding
import androidx.core.content.ContextCompat as ContextColors
import io.reactivex.functions.Consumer
import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder
import app.model.SettingItem
import midaza.bodyeditor.faceapp.R
import app.settings2.AboutFragment
import app.settings2.DialogCancelClickListener
import app.settings2.DialogDismissListener
import app.settings2.RedeemCodeClickListener
import app.settings2.RedeemCodeWatcher
import app.settings2.ShowKeyboardRunnable
import app.util2.DialogTextUtils as TitleHelper
import app.ui.view.applyDialogButtonPadding

class RedeemCodeListener(val host: Any):Consumer<Any?>,BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(
        adapter: BaseQuickAdapter<Any, *>,
        view: View,
        position: Int
    ) {
        val owner=host as AboutFragment
        // position must lie within the adapter's items and the item must be a SettingItem,
        // otherwise this throws.
        val item = adapter.items[position] as SettingItem
        // 7001, 7002 and 7003 map to 0, 1 and 3, and any other type maps to -1.
        when (item.itemType) {
            7001 -> {
                owner.onItemClicked(0)
            }
            7002 -> {
                owner.onItemClicked(1)
            }
            7003 -> {
                owner.onItemClicked(3)
            }
            7004 -> {
                val dialog = MaterialDialogBuilder(owner.requireActivity())
                // The owner keeps this dialog; setSoftInputMode below reads it back through
                // owner.redeemDialog.
                owner.redeemDialog = dialog
                dialog.title(TitleHelper.buildTitle(R.dimen.dp_26, dialog, R.string.about_item_redeem_code))
                dialog.customView(R.layout.layout_dialog_redeem_code, scrollable = true)
                dialog.negativeButton(R.string.feedback_not_now)
                dialog.positiveButton(R.string.redeem_code_action_redeem)
                val negativeButton = dialog.getActionButton(WhichButton.NEGATIVE)
                negativeButton.updateTextColor(ContextColors.getColor(dialog.context, R.color.dialog_btn_gray))
                val positiveButton = dialog.getActionButton(WhichButton.POSITIVE)
                // Redeem starts unclickable, disabled and gray.
                positiveButton.isClickable = false
                positiveButton.isEnabled = false
                positiveButton.updateTextColor(ContextColors.getColor(positiveButton.context, R.color.dialog_btn_gray))
                // Touching outside does not close the dialog, while cancelable(true) after show
                // still lets back close it.
                dialog.cancelOnTouchOutside(false)
                dialog.lifecycleOwner(owner.requireActivity())
                dialog.show()
                dialog.cancelable(true)
                dialog.setOnDismissListener(DialogDismissListener(owner, dialog))
                // The binding is made from the dialog's custom view after show and kept on the
                // owner.
                val binding = LayoutDialogRedeemCodeBinding.bind(dialog.getCustomView())
                owner.redeemBinding = binding
                applyDialogButtonPadding(dialog)
                // Setting these click listeners replaces the library's own button handling with
                // the owner's cancel and redeem listeners.
                dialog.getActionButton(WhichButton.NEGATIVE).setOnClickListener(DialogCancelClickListener(owner, dialog))
                dialog.getActionButton(WhichButton.POSITIVE).setOnClickListener(RedeemCodeClickListener(owner, dialog))
                val etRedeemCode = binding.etRedeemCode
                etRedeemCode.addTextChangedListener(RedeemCodeWatcher(owner))
                // The owner's dialog state is updated with false right after the watcher is
                // attached.
                owner.updateRedeemDialogState(false)
                etRedeemCode.isFocusable = true
                etRedeemCode.isFocusableInTouchMode = true
                etRedeemCode.requestFocus()
                // 5 is the WindowManager value SOFT_INPUT_STATE_ALWAYS_VISIBLE. The keyboard
                // itself is requested in a runnable posted to the text field.
                owner.redeemDialog?.window?.setSoftInputMode(5)
                etRedeemCode.post(ShowKeyboardRunnable(owner, etRedeemCode))
            }
            else -> {
                owner.onItemClicked(-1)
            }
        }

    }

    override fun accept(value: Any?) {
        (host as ViewCallbackLambda).invoke(value)
    }

}
