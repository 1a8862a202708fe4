/*
 * Provides mask copying as an extension that passes each of its arguments unchanged to
 * recognizeReusableMask on the manager.
 */
package app.selective

import app.ui.edit.FragmentUpdateCallback

internal suspend fun AreaRecognitionManager.copyMasks(
    imageResult: AreaMaskResult,
    imagePath: String?,
    sessionKey: String,
    maskHolder: FragmentUpdateCallback,
) {
    recognizeReusableMask(imageResult, imagePath, sessionKey, maskHolder)
}
