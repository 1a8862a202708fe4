/*
 * Keeps one shared instance that loads the auth library under a class-wide lock and then sets the
 * token request interval to ten seconds.
 */
package app.editor3

import com.android.auth.AuthUtil
import com.android.auth.BaseBodyParam
import com.alnolix.midaza.AppApplication
import java.util.concurrent.TimeUnit

class AuthManager {

    /**
     * Set only after a successful load; an exception leaves it false, so the next call retries.
     */
    private var loaded = false

    fun loadAuthLibrary() {
        synchronized(AuthManager::class.java) {
            if (!loaded) {
                try {
                    AuthUtil.loadLibrary(AppApplication.mContext)
                    loaded = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Applied on every call, whether the load ran, failed or was skipped.
            BaseBodyParam.setRequestTokenIntervalMs(tokenIntervalMs)
        }
    }

    companion object {
        private var instance: AuthManager? = null
        private val tokenIntervalMs = TimeUnit.SECONDS.toMillis(10)

        @Synchronized
        fun getInstance(): AuthManager {
            return instance ?: AuthManager().also { instance = it }
        }
    }
}
