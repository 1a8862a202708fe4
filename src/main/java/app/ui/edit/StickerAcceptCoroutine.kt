/*
 * Runs as a coroutine body but does not suspend: it posts the fragment's show menu runnable with a
 * 400 ms delay and returns at once.
 */
package app.ui.edit

import kotlinx.coroutines.CoroutineScope

class StickerAcceptCoroutine(private val owner: StickerMenuFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.handler.postDelayed(owner.showMenuRunnable, 400)
    }
}
