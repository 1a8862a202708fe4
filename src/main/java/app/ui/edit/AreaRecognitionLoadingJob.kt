/*
 * Waits 520 ms, then turns the fragment's recognition loading state on.
 */
package app.ui.edit

import kotlinx.coroutines.delay

internal suspend fun AreaAdjustFragment.runAreaRecognitionLoading() {
        delay(520L)
        setRecognitionLoading(true)
    }
