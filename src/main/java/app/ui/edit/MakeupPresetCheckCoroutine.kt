/*
 * Runs when a makeup preset is saved and first checks whether the preset limit has been reached.
 * If it has, a dialog explains the limit. Otherwise, preset creation is launched in the view
 * model's scope, so it is not tied to this coroutine. The pager then returns to the first page.
 */
package app.ui.edit

import androidx.lifecycle.viewModelScope
import app.edit.viewmodel.MakeupPresetCreateCoroutine
import com.afollestad.materialdialogs.MaterialDialog
import com.alnolix.midaza.databinding.FragmentBottomMakeupBinding
import com.alnolix.midaza.ui.edit_bottom.data.preset.MakeupPresetRepository
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

class MakeupPresetCheckCoroutine(fragment: MakeupFragment) {

    private val fragment = fragment

    suspend fun run() {
        val f = fragment

        // A failed check is treated as "limit not reached"
        val hasReachedPresetsLimit = MakeupPresetRepository.getInstance().checkPresetLimitReached().getOrDefault(false)
        if (hasReachedPresetsLimit) {
            val dialog = MaterialDialog(f.hostActivity)
            dialog.cornerRadius(res = R.dimen.dp_8)
            dialog.message(R.string.face_presets_limit_detail)
            dialog.positiveButton(R.string.ok, null, null)
            dialog.cancelOnTouchOutside(false)
            // Binding the dialog to the fragment's lifecycle keeps it from outliving the fragment.
            dialog.lifecycleOwner(f)
            dialog.show()
        } else {
            val makeupEffectVM = f.makeupViewModel
            // The launch is not awaited, so the page switch below happens before creation
            // finishes.
            makeupEffectVM.viewModelScope.launch { MakeupPresetCreateCoroutine(makeupEffectVM).invoke(this) }
            // Switch back to the first page
            if (f.tabIndex != 0) {
                val bd = f.binding
                bd.makeupViewPager.setCurrentItem(0, false)
            }
        }
    }
}
