package app.util2

import android.content.Context
import app.storage.prefs.PreferencesFactory
import com.google.android.exoplayer2.Player.Listener as EventListener
import com.google.android.exoplayer2.util.ListenerSet as ListenerRegistry
import kotlin.jvm.internal.Intrinsics

internal class PrefsHelper : ListenerRegistry.Event<EventListener> {
    override fun invoke(listener: EventListener) {
        listener.javaClass
    }

    companion object {
        @JvmStatic
        fun readPrefBoolean(context: Context, name: String, nullMessage: String, key: String, defaultValue: Boolean): Boolean {
            val preferences = PreferencesFactory.getInstance(context, name)
            // A null preferences instance throws with nullMessage; defaultValue only covers a
            // missing key.
            Intrinsics.checkNotNullExpressionValue(preferences, nullMessage)
            return preferences.getBoolean(key, defaultValue)
        }
    }
}
