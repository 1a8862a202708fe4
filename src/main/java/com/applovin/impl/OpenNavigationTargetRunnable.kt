package com.applovin.impl

import app.facedetect.DetectConstants
import com.alnolix.midaza.data.factory.NavigationRequestFactory
import com.alnolix.midaza.ui.activity.MainActivity

/**
 * The program's task group under this name. Kind 1: face detection registered for a gallery
 * request of the home screen (NavigationResultHandler, code 0); the detector counts as ready (1)
 * and the gallery opens with the request's values, as FaceDetectFailRunnable does on failure.
 */
class OpenNavigationTargetRunnable(
    private val kind: Int,
    private val request: NavigationRequestFactory.NavigationRequestItem,
    private val activity: MainActivity
) : Runnable {
    override fun run() {
        DetectConstants.INVALID_INDEX = 1
        MainActivity.openNavigationTarget(
            activity, request.isVisible, request.from.source, request.isLocked, request.isAvailable, request.functionRoutePath
        )
    }
}
