/*
 * Returns the repository's bottom enhance items at once as a COMPLETE ListResult for page 0, the
 * same result EnhanceRepository.createMenuInfo builds.
 */
package app.edit2

import app.collage.IntValueMenuItem
import app.result.ListResult
import app.result.LoadState

class BottomItemNodeListCoroutine(
    private val repository: EnhanceRepository
) {
    fun process(): ListResult<IntValueMenuItem?> {
        return ListResult(
           LoadState.COMPLETE,
            repository.bottomItems,
           0,
            false
        )
    }
}
