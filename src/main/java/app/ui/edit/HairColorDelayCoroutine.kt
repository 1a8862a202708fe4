/*
 * Waits 500 ms and then flags the hair color list as ready, which the finally block also does if
 * the wait is cancelled.
 */
package app.ui.edit

import kotlinx.coroutines.delay

suspend fun HairColorFragment.runHairColorDelay() {
    try {
        delay(500L)
    } finally {
        getHairViewModel().colorState.listReady.value = true
    }
}
