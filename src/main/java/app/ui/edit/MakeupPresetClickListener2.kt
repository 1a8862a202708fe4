/*
 * Save-button listener that skips clicks while loading or animating. Otherwise it runs the preset
 * check in the fragment's lifecycle scope.
 */
package app.ui.edit

import androidx.lifecycle.lifecycleScope
import com.alnolix.midaza.widget.MakeupPresetView
import kotlinx.coroutines.launch

class MakeupPresetClickListener2(fragment: MakeupFragment) : MakeupPresetView.OnSaveClickListener {

    private val fragment = fragment

    override fun onSaveClick() {
        val f = fragment

        if (f.makeupViewModel.isLoading)
            return
        if (f.animating)
            return

        f.lifecycleScope.launch { MakeupPresetCheckCoroutine(f).run() }
    }
}
