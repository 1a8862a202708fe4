/*
 * Gives a ViewModelProvider an AreaAdjustViewModel built with the provider. Any class it cannot
 * satisfy throws IllegalArgumentException.
 */
package app.edit.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.editor4.AdjustLayerProvider

class SingleViewModelFactory(val editViewModelParams: AdjustLayerProvider) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewmodel = when {
            // A superclass request, such as ViewModel itself, also gets an AreaAdjustViewModel.
            modelClass.isAssignableFrom(AreaAdjustViewModel::class.java) -> {
                AreaAdjustViewModel(editViewModelParams)
            }
            else -> throw IllegalArgumentException("Unsupported ViewModel class: ${modelClass.name}")
        }
        return viewmodel as T
    }
}
