package app.ui.edit

import androidx.lifecycle.viewModelScope
import com.alnolix.midaza.data.itembean.skin.SkinFoundationEntity
import app.edit.viewmodel.SkinToneDefaultJob
import kotlinx.coroutines.launch
import androidx.core.util.Consumer

/** Receives the foundation color list, shows it and starts the default tone job. */
class FoundationColorConsumer(
    private val fragment: BottomToneFragment,
) : Consumer<Any?> {

    /** Treats the argument as a list of foundation colors. */
    override fun accept(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        value as List<SkinFoundationEntity>
        val toneFragment = fragment
        // Items are shown before the default job starts.
        toneFragment.toneAdapter.items = value
        val vm = toneFragment.toneViewModel
        // The list must be non-empty because the first entity is the default tone; an empty list
        // throws IndexOutOfBoundsException.
        val entity = value[0]
        vm.viewModelScope.launch { SkinToneDefaultJob(vm, entity).run() }
    }
}
