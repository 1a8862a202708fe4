/*
 * Provides a ListenerSet event whose invoke only reads the listener's class, and a static helper
 * that opens the named preferences through PreferencesFactory, checks the instance with
 * Intrinsics, then reads one boolean key, returning defaultValue when absent.
 */
package app.util2

import android.content.Context
import app.storage.prefs.PreferencesFactory
import com.google.android.exoplayer2.Player.Listener
import com.google.android.exoplayer2.util.ListenerSet
import kotlin.jvm.internal.Intrinsics

internal class PrefsHelper : ListenerSet.Event<Listener> {
    override fun invoke(listener: Listener) {
        listener.javaClass
    }

    companion object {
        @JvmStatic
        fun readPrefBoolean(context: Context, name: String, nullMessage: String, key: String, defaultValue: Boolean): Boolean {
            val preferences = PreferencesFactory.getInstance(context, name)
            Intrinsics.checkNotNullExpressionValue(preferences, nullMessage)
            return preferences.getBoolean(key, defaultValue)
        }
    }
}
