/*
 * Gives SyvoLinManager the application context and loads its remote config only when none is set
 * yet.
 */
package app.activity.callbacks

import app.syvolin.SyvoLinManager
import com.alnolix.midaza.ui.activity.SplashActivity

class ProcessLoadingCoroutine(val splashActivity: SplashActivity) {
    suspend fun processLoading() {
        val syvoLinManager = SyvoLinManager
        val applicationContext = splashActivity.applicationContext
        // Check and load run under the manager's monitor, so concurrent callers can't interleave
        // between the null test and the load.
        synchronized(syvoLinManager) {
            SyvoLinManager.appContext = applicationContext.applicationContext
            if (SyvoLinManager.remoteConfig == null) {
                syvoLinManager.loadRemoteConfig(applicationContext)
            }
        }
    }
}
