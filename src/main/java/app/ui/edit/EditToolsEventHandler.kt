/*
 * Sends an incoming value to one of five fragment or activity reactions, picked by the
 * discriminator given at construction, with target cast to the type that branch expects. Branch 0
 * feeds expand-ratio lists into an adapter, 1 applies rewarded unlocks, 2 sets tab clickability,
 * and 3 shows or hides a connectivity layout. Any other value drives the MainActivity
 * permission-rationale dialog. The file-level weak set records which dialogs already have their
 * button and dismiss callbacks, so repeated calls reuse the lazy dialog without stacking
 * listeners.
 */
package app.ui.edit

import androidx.core.content.ContextCompat
import app.billing2.SharedPrefsWriter
import app.billing2.SubscriptionManager
import logging.Logger2
import app.makeup.state.UnlockResponse
import app.result.ListResult
import app.result.LoadState
import app.ui.AiEditToolsFragment
import app.ui.view.ViewVisibilityUtils
import app.model.ExpandRatioItem
import editbottom.EditFragment
import app.image.BuildVersion
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ActivityAiEditToolsBinding
import com.alnolix.midaza.databinding.FragmentHairLayoutBinding
import com.alnolix.midaza.ui.activity.MainActivity
import midaza.bodyeditor.faceapp.R
import java.util.Collections
import java.util.WeakHashMap

/**
 * Backed by a WeakHashMap, so a dialog drops out of the set once nothing else references it, and
 * add returns false for a dialog already present.
 */
private val dialogsWithCallbacks: MutableSet<MaterialDialog> =
    Collections.newSetFromMap(WeakHashMap<MaterialDialog, Boolean>())

internal class EditToolsEventHandler(
    private val target: Any,
    private val discriminator: Int,
) : Function1<Any?, Unit> {
    // If the target does not match the type its discriminator branch expects, the cast in that
    // branch throws ClassCastException.
    override fun invoke(data: Any?) {
        when (discriminator) {
            0 -> {
                val fragment = target as AiExpandFragment
                val result = data as ListResult<*>
                when {
                    // Any status other than SUCCESS or COMPLETE is ignored, so only finished
                    // results reach the adapter.
                    result.status !in
                        setOf(LoadState.SUCCESS, LoadState.COMPLETE) -> Unit
                    else -> {
                        // A null list ends the call without touching the adapter.
                        @Suppress("UNCHECKED_CAST")
                        val list = result.list as List<ExpandRatioItem>?
                        if (list == null) return
                        val count = result.count
                        val adapter = fragment.expandAdapter
                        if (adapter != null) {
                            adapter.submitList(list)
                            // The follow-up runnable receives the count and list 300 ms after
                            // submitList; with no adapter nothing is submitted or posted.
                            fragment.handler.postDelayed(
                                LayoutPostRunnable(adapter, count, fragment, list),
                                300L,
                            )
                        }
                    }
                }
            }
            1 -> {
                val fragment = target as EditFragment
                val response = data as UnlockResponse?
                if (response != null && response.reward) {
                    // Reached only for a non-null response whose reward is true, which refreshes
                    // the background unlock state and marks the response's feature unlocked; a
                    // null or non-rewarded response does nothing.
                    fragment.bgViewModel.refreshUnlockState()
                    val manager = SubscriptionManager.getInstance(fragment.context)
                    manager.setUnlocked(response.unlockFeature, true)
                }
            }
            2 -> {
                val fragment = target as HairFragment
                val isLoading = data as Boolean
                val binding = fragment.binding
                val tab = binding.textTabLayout
                // Every tab's clickability is set to the received boolean, so true makes tabs
                // clickable and false blocks them; a tab with no view is skipped.
                for (i in 0 until tab.tabCount) {
                    tab.getTabAt(i)?.view?.isClickable = isLoading
                }
            }
            3 -> {
                val fragment = target as AiEditToolsFragment
                // A null value returns before logging or touching the layout.
                val isConnected = data as Boolean? ?: return
                Logger2.debug("AIEditToolsFragment", "AI Storage Connect: $isConnected")
                val b = fragment.binding
                val stateRoot = b.layoutConnectivityState
                when {
                    // Connected hides the connectivity state layout, and disconnected shows it.
                    isConnected -> ViewVisibilityUtils.hide(stateRoot)
                    else -> ViewVisibilityUtils.show(stateRoot)
                }
            }
            else -> {
                val activity = target as MainActivity
                @Suppress("UNCHECKED_CAST")
                val lazyDialog = activity.lazyDeviceInfo
                val isRationale = data as Boolean
                // False dismisses the lazily created dialog and skips everything after it,
                // including the preference write.
                if (!isRationale) {
                    lazyDialog.value.dismiss()
                    return
                }
                // Code 0 picks the photos-and-videos message on Android 13 and later and the
                // storage message before that; code 1 picks the camera message; other codes fall
                // back to the storage message.
                val messageId = when (activity.permissionRequestCode) {
                    0 ->
                        if (BuildVersion.isAtLeastAndroid13()) {
                            R.string.request_photos_videos_message
                        } else {
                            R.string.request_storage_message
                        }
                    1 -> R.string.request_camera_message
                    else -> R.string.request_storage_message
                }
                val builder = lazyDialog.value
                builder.message(messageId)
                // Records that a rationale was shown: codes 0 and 2 share the storage flag, 1
                // writes the camera flag, 3 writes the notification flag, and other codes write
                // nothing.
                when (activity.permissionRequestCode) {
                    0 -> SharedPrefsWriter.savePreferenceBoolean(
                        AppApplication.appContext!!,
                        "AppData",
                        "getInstance(...)",
                        "permissions_storage_rationale_show",
                        true,
                    )
                    1 -> SharedPrefsWriter.savePreferenceBoolean(
                        AppApplication.appContext!!,
                        "AppData",
                        "getInstance(...)",
                        "permissions_camera_rationale_show",
                        true,
                    )
                    2 -> SharedPrefsWriter.savePreferenceBoolean(
                        AppApplication.appContext!!,
                        "AppData",
                        "getInstance(...)",
                        "permissions_storage_rationale_show",
                        true,
                    )
                    3 -> SharedPrefsWriter.savePreferenceBoolean(
                        AppApplication.appContext!!,
                        "AppData",
                        "getInstance(...)",
                        "permissions_notification_rationale_show",
                        true,
                    )
                }
                // Both action buttons are recolored each time the dialog is prepared, before it is
                // shown.
                builder.getActionButton(WhichButton.POSITIVE)
                    .updateTextColor(
                        ContextCompat.getColor(
                            builder.context,
                            R.color.dialog_btn_black,
                        ),
                    )
                builder.getActionButton(WhichButton.NEGATIVE)
                    .updateTextColor(
                        ContextCompat.getColor(
                            builder.context,
                            R.color.dialog_btn_black,
                        ),
                    )
                builder.show()
                // Listeners are attached only the first time this dialog instance is seen, so
                // later rationale requests on the same lazy dialog keep a single set of click and
                // dismiss handlers.
                if (dialogsWithCallbacks.add(builder)) {
                    builder.positiveButton(click = ActionDispatcher(activity, 3))
                    builder.negativeButton(click = { MultiActionCallback3(activity, 4).invoke(it) })
                    val onDismissListener = FragmentActionCallback3(activity, 4)
                    builder.onDismiss { onDismissListener(it) }
                }
            }
        }
    }
}
