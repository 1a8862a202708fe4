package app.ui.edit

import androidx.lifecycle.viewModelScope
import app.dialog.DialogStyle
import app.viewmodel.MakeupViewModel2Coroutine
import b3.c_2
import com.alnolix.midaza.databinding.FragmentBottomMakeupBinding
import com.alnolix.midaza.ui.edit_bottom.data.preset.MakeupPresetRepository
import app.ui.dialog.b_2
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

class MakeupPresetCheckCoroutine(fragment: MakeupFragment) {

    private val fragment = fragment

    /**
     * Shows a limit dialog when the preset limit is reached. Otherwise it starts the view model
     * work and returns the pager to the first tab.
     */
    suspend fun run() {
        val f = fragment

        // A failed check is treated as "limit not reached"
        val hasReachedPresetsLimit = MakeupPresetRepository.getInstance().checkPresetLimitReached().getOrDefault(false)
        if (hasReachedPresetsLimit) {
            val dialog = c_2(f.hostActivity)
            c_2.e(dialog, DialogStyle.styledMessageRes(R.dimen.dp_8, dialog, R.string.face_presets_limit_detail), null, 6)
            c_2.g(dialog, R.string.ok, null, null, 6)
            dialog.a(false)
            b_2.c(dialog, f)
            dialog.show()
        } else {
            val makeupEffectVM = f.makeupViewModel
            // The work runs in the view model's scope, so leaving the fragment does not cancel it.
            makeupEffectVM.viewModelScope.launch { MakeupViewModel2Coroutine(makeupEffectVM).run() }
            // Switch back to the first page
            if (f.tabIndex != 0) {
                // This cast throws if the binding is of another type.
                val bd = f.binding as FragmentBottomMakeupBinding
                bd.makeupViewPager.setCurrentItem(0, false)
            }
        }
    }
}
