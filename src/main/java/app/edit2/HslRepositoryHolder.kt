package app.edit2

import kotlinx.coroutines.Dispatchers

/**
 * HslRepositoryのシングルトンを保持するホルダークラス
 */
object HslRepositoryHolder {
    val repository = HslRepository.getInstance(Dispatchers.IO)

    fun clearHslData() {
        repository.defaultItems.clear()
        repository.customItems.clear()
        // After both lists are cleared, the state is replaced with a default Event.
        repository.state.value = HslRepository.Event()
    }
}
