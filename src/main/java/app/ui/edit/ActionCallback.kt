/*
 * Runs one of five callback behaviours, chosen by the fixed `type` given at construction. It can
 * restyle a dialog's positive button, start a preset-limit check, set an icon background, rebuild
 * a settings list, or dismiss a preview dialog and notify its listener. Each branch casts both
 * `target` and `p1` to the types that branch expects. A caller that pairs a `type` with the wrong
 * fragment or payload gets a ClassCastException when the callback is invoked, not when it is
 * built.
 */
package app.ui.edit

import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.MaterialDialog
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ConcatAdapter

import com.alnolix.midaza.databinding.FragmentCoordinatorFaceAdjustBinding
import com.alnolix.midaza.databinding.FragmentSettingBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import app.coordinator.FaceAdjustFragment
import app.dialog4.PreviewDialog
import app.viewmodel3.FaceRegionalViewModel.FaceRegionalAdjustItem
import fd.FaceAdjustFragment2
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R
import app.settings2.SettingFragment
import app.settings.SettingCategoryAdapter
import app.model.SettingsList

/**
 * The meaning of p1 depends on type: 0 a dialog builder, 1 a Boolean, 2 a FaceRegionalAdjustItem or
 * null, 3 a settings list or null, anything else the clicked View of a PreviewDialog.
 */
class ActionCallback(
    private val target: Fragment,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val fragment = target as BaseFragment<*>
                // The positive button gets its text and colour here; nothing else on the dialog
                // changes.
                val builder = p1 as MaterialDialog
                builder.getActionButton(WhichButton.POSITIVE).apply {
                    setText(R.string.ok)
                    // The colour is resolved against the host activity, so the fragment must still
                    // be attached when this runs.
                    this.updateTextColor(ContextCompat.getColor(fragment.getHostActivity(), R.color.dialog_btn_black))
                }
            }
            1 -> {
                val fragment = target as FaceAdjustFragment2
                // Only `true` starts the check; `false` does nothing, and a null `p1` throws on
                // the cast.
                if (p1 as Boolean) {
                    with(fragment.faceDataViewModel) {
                        // The check runs on the view model's scope, so it outlives this fragment's
                        // view but stops when the view model is cleared.
                        viewModelScope.launch { checkPresetLimit() }
                    }
                }
            }
            2 -> {
                val fragment = target as FaceAdjustFragment
                (p1 as FaceRegionalAdjustItem?)?.let {
                    val binding = fragment.binding
                    // A null item leaves the current background as it is.
                    binding.ivFaceConfig.setBackgroundResource(it.iconRes)
                }
            }
            3 -> {
                val fragment = target as SettingFragment
                val list = p1 as List<SettingsList>?
                if (fragment.adapter == null) {
                    // The ConcatAdapter is created and attached to the RecyclerView only on the
                    // first call; later calls reuse it and just swap its children.
                    fragment.adapter = ConcatAdapter()
                    val binding = fragment.binding
                    binding.settingList.apply {
                        // The layout manager uses orientation 1 (vertical in RecyclerView's
                        // constants), not reversed.
                        layoutManager = CenterLayoutManager(fragment.appContext, 1, false)
                        adapter = fragment.adapter
                    }
                }
                // Iterating over a `toList()` snapshot lets `removeAdapter` change the live
                // adapter list without disturbing the loop; this empties the list before new
                // categories are added.
                fragment.adapter?.adapters?.let { adapters ->
                    for (adapter in adapters.toList()) {
                        fragment.adapter?.removeAdapter(adapter)
                    }
                }
                // Each category gets its own SettingCategoryAdapter, keyed by its index. A null or
                // empty list leaves the screen blank.
                list?.forEachIndexed { index, settingsList ->
                    fragment.adapter!!.addAdapter(
                        SettingCategoryAdapter(index, settingsList.settingItems.toMutableList()).apply {
                            // Clicks on an item within 300 ms of the last one are filtered before
                            // `onSettingClick` sees them.
                            setOnItemClickListener(DebouncedClickListener(300L, fragment::onSettingClick))
                        }
                    )
                }
            }
            else -> {
                val dialog = target as PreviewDialog
                // The view is not used further; the cast only requires that `p1` be a View.
                p1 as View
                // The dialog is dismissed before the listener runs, so `onPreviewClick` sees it
                // already closed; with no listener, the click only closes the dialog.
                dialog.dismiss()
                dialog.listener?.onPreviewClick()
            }
        }
    }
}
