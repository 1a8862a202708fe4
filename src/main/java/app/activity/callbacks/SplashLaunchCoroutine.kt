package app.activity.callbacks

import android.content.Intent
import com.alnolix.midaza.ui.activity.MainActivity
import com.alnolix.midaza.ui.activity.SplashActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Leaves the splash for MainActivity. Every extra the splash was started with (a shared image,
 * draft, menu or push route) is passed on, and "isFromLaunch" tells MainActivity it came from a
 * launch.
 */
class SplashLaunchCoroutine(private val activity: SplashActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (activity.isFinishing || activity.isDestroyed) return
        val intent = Intent(activity, MainActivity::class.java)
        activity.intent?.extras?.let { intent.putExtras(it) }
        intent.putExtra("isFromLaunch", true)
        activity.startActivity(intent)
        activity.finish()
    }
}
