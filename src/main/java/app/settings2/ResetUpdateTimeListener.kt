/*
 * On a click that passes the 300 ms debounce, writes 0 as "SmallConfigUpdateTime" in the "AppData"
 * preferences. The debounce time is shared with MultiClickListener.
 */
package app.settings2

import android.view.View
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.TimingState
import app.storage.prefs.PreferencesFactory

class ResetUpdateTimeListener(private val owner: TestModeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // Ignores clicks within 300 ms of the previous one
        if (Math.abs(now - TimingState.startTime) < 300) return
        TimingState.startTime = now
        owner.getTestViewModel()
        PreferencesFactory.getInstance(AppApplication.mContext, "AppData").putLong("SmallConfigUpdateTime", 0L)
    }
}
