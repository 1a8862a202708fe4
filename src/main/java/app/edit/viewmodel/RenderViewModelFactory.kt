/*
 * Creates SelectiveAdjustViewModel2 with the given provider for any class it is assignable to;
 * every other class throws IllegalArgumentException naming it, and the cast is unchecked.
 */
package app.edit.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.editor4.AdjustLayerProvider

class RenderViewModelFactory(
    private val adjustItemProvider: AdjustLayerProvider
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SelectiveAdjustViewModel2::class.java)) {
            return SelectiveAdjustViewModel2(adjustItemProvider) as T
        }
        throw IllegalArgumentException("Unsupported ViewModel class: ${modelClass.getName()}")
    }
}
