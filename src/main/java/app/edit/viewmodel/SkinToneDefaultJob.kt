/*
 * Applies a skin foundation entity, which may be null, to the skin tone view model by running
 * SkinToneApplyCoroutine on the IO dispatcher.
 */
package app.edit.viewmodel

import com.alnolix.midaza.data.itembean.skin.SkinFoundationEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SkinToneDefaultJob(private val viewModel: SkinToneViewModel, private val entity: SkinFoundationEntity?) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            SkinToneApplyCoroutine(viewModel, entity).run()
        }
    }
}
