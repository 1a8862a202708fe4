/*
 * Turns tracker show and hide callbacks into true and false posts on the host's loadingLive.
 */
package app.edit.viewmodel

import app.tracker.PerformanceTracker

class ShowHideListener(private val host: BodyAutoAdjustViewModel) : PerformanceTracker {
    override fun onShow() {
        host.loadingLive.postValue(true)
    }

    override fun onHide() {
        host.loadingLive.postValue(false)
    }
}
