/*
 * Adds resourceUri to, or removes it from, the repository's favourite list, writes the list to
 * filter/favorite.json, and then reloads the favourite config from that file.
 */
package app.edit2

import com.alnolix.midaza.data.itembean.parse.FavoriteConfig
import java.io.File

class UpdateFavoriteContinuation(
    private val favorite: Boolean,
    private val filterCloudRepository: FilterCloudRepository,
    private val resourceUri: String,
) {
    suspend fun invokeSuspend() {

        if (favorite) {
            // A new list is assigned instead of changing the old one in place. Adding puts the URI
            // first with no duplicate check, so [a, b] plus c gives [c, a, b]. Removing drops only
            // the first match.
            filterCloudRepository.favoriteItems.value = arrayListOf<String>().also { list ->
                list.addAll(filterCloudRepository.favoriteItems.value)
                list.add(0, resourceUri)
            }
        } else {
            filterCloudRepository.favoriteItems.value = arrayListOf<String>().also { list ->
                list.addAll(filterCloudRepository.favoriteItems.value)
                list.remove(resourceUri)
            }
        }
        // The save runs after the new list is assigned, and the reload runs after the save.
        filterCloudRepository.configLoader.save(
            FavoriteConfig(filterCloudRepository.favoriteItems.value),
            File(filterCloudRepository.cloudStorage.resFile("filter/favorite.json").path)
        )
        filterCloudRepository.loadFavoriteConfig()
    }
}
