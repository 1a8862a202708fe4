package app.edit2

import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.parse.FavoriteConfig
import com.alnolix.midaza.server.AppPaths
import java.io.File

/**
 * 更新收藏列表：修改内存中的 favoriteData，写入 favorite.json，
 * 再重新加载收藏配置。
 */
internal class UpdateFavoriteJob(
    private val favorite: Boolean,
    private val repository: EffectRepository,
    private val resourceUri: String,
) {
    fun execute() {
        if (favorite) {
            val currentFavorites = repository.favoriteData.value.toMutableList()
            // New favorites go to the front. There is no duplicate check, so adding an existing
            // uri stores a second copy, and remove() drops only the first occurrence.
            currentFavorites.add(0, resourceUri)
            repository.favoriteData.value = currentFavorites
        } else {
            val currentFavorites = repository.favoriteData.value.toMutableList()
            currentFavorites.remove(resourceUri)
            repository.favoriteData.value = currentFavorites
        }

        val configPath = AppPaths.getEffectsPath(AppApplication.appContext) + "/favorite.json"
        val configFile = File(configPath)

        // The file is written after favoriteData changes, so it holds the updated list, and
        // loadFavoriteConfig runs only after the save.
        repository.configParser.writeConfig(
            FavoriteConfig(repository.favoriteData.value),
            configFile
        )

        repository.loadFavoriteConfig()
    }
}
