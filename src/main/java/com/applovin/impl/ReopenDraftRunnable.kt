package com.applovin.impl

import app.facedetect.DetectConstants
import app.history.DraftManager
import com.alnolix.midaza.ui.activity.MainActivity

/**
 * The program's task group under this name. Kind 1: face detection registered for the draft
 * recovery of the home screen (MainNavigationCallback, event 0); the detector counts as ready (1)
 * and the saved draft, if any, is reopened, as TaskDispatchRunnable does on failure.
 */
class ReopenDraftRunnable(private val activity: MainActivity, private val kind: Int) : Runnable {
    override fun run() {
        DetectConstants.INVALID_INDEX = 1
        val draftInfo = DraftManager.draftInfo ?: return
        MainActivity.resetCrashState(activity, draftInfo.imagePath)
    }
}
