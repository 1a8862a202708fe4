/*
 * Calls updateLoadingProgress on the owning fragment with true and 230f.
 */
package app.ui.edit

class CartoonShareCoroutine(private val owner: AiCartoonEditFragment) {

    suspend fun run() {
        val self = this.owner
        self.updateLoadingProgress(true, 230f)
    }
}
