package app.edit.viewmodel

import com.alnolix.midaza.data.itembean.skin.SkinFoundationEntity

/** Applies the default foundation: the page selects it through skinFoundation (null is passed on). */
class SkinToneApplyCoroutine(private val viewModel: SkinToneViewModel, private val entity: SkinFoundationEntity?) {
    fun run() {
        viewModel.skinFoundation.postValue(entity)
    }
}
