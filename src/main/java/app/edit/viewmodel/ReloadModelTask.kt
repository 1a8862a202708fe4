package app.edit.viewmodel

import androidx.lifecycle.viewModelScope
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.launch

/** Rebuilds the sticker panel's base compare texture (model 1) from the current image. */
class ReloadModelTask(private val viewModel: RalriZaViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            BuildStickerTextureCoroutine(AppApplication.mContext, viewModel)()
        }
    }
}
