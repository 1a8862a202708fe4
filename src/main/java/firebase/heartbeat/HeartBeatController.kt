/*
 * Keeps per-day usage records in a preferences DataStore. String-set entries hold UTC date strings
 * made by formatDate, and Long entries hold a timestamp per key. shouldRecord writes a timestamp
 * only when its UTC day changes. getAndClearHeartBeats returns each set's dates other than today,
 * then passes the edit to FragmentCallbackRouter. Every public method locks on the controller, so
 * calls on one instance run one at a time, and reads block through runBlocking.
 */
package firebase.heartbeat

import android.content.Context
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStoreFile
import app.ui.edit.FragmentCallbackRouter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class HeartBeatController(context: Context, name: String) {
    /**
     * Each controller opens its own DataStore file, whose name ends with the given name. DataStore
     * allows one active instance per file in a process, so two controllers with the same name must
     * not exist at once.
     */
    @JvmField
    val storage: DataStore<Preferences> =
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("FirebaseHeartBeat$name") }

    fun getAndClearHeartBeats(): ArrayList<HeartBeatResult> {
        val heartBeats = ArrayList<HeartBeatResult>()
        synchronized(this) {
            // Blocks the calling thread, while the lock is held, until DataStore yields its
            // current snapshot.
            val values = runBlocking { storage.data.first().asMap() }
            val today = formatDate(System.currentTimeMillis())

            // Collect every stored date except today's, grouped by key
            for ((key, value) in values) {
                // Only string-set entries count, so Long and String entries such as the companion
                // keys are skipped.
                if (value is Set<*>) {
                    // Copied so that removing today leaves the snapshot intact. A set holding
                    // today and yesterday adds a list with only yesterday, and a set holding only
                    // today adds nothing.
                    val dates = HashSet(value as Set<String>)
                    dates.remove(today)
                    if (dates.isNotEmpty()) {
                        // Dates come out in HashSet iteration order, not sorted.
                        heartBeats.add(HeartBeatResult(ArrayList(dates), key.name))
                    }
                }
            }
            val nowInMillis = System.currentTimeMillis()
            // Monitors are re-entrant, so taking the same lock again here cannot deadlock.
            // The kept set is today's date (FragmentCallbackRouter's heartbeat branch reads the clock itself).
            synchronized(this) { runBlocking { storage.edit { FragmentCallbackRouter(this@HeartBeatController, 3).invoke(it) } } }
        }
        return heartBeats
    }

    // Stores value and returns true only when it falls on another UTC day than the stored one
    fun shouldRecord(key: Preferences.Key<Long>, value: Long): Boolean =
        synchronized(this) {
            // A missing key reads as -1 ms, which formats to the UTC day before the epoch. So the
            // first value from the epoch day onward is stored and returns true.
            if (formatDate(runBlocking { storage.data.first()[key] } ?: -1L) ==
                formatDate(value)
            ) {
                false
            } else {
                runBlocking { storage.edit { it[key] = value } }
                true
            }
        }

    @Synchronized
    fun formatDate(value: Long): String {
        return Date(value)
            .toInstant()
            .atOffset(ZoneOffset.UTC)
            .toLocalDateTime()
            .format(DateTimeFormatter.ISO_LOCAL_DATE)
    }

    @Synchronized
    fun findEntryKey(prefs: MutablePreferences, dateString: String): Preferences.Key<Set<String>>? {
        for (entry in prefs.asMap().entries) {
            if (entry.value is Set<*>) {
                for (dateStr in entry.value as Set<String>) {
                    if (dateString == dateStr) {
                        return stringSetPreferencesKey(entry.key.name)
                    }
                }
            }
        }
        return null
    }

    @Synchronized
    fun removeDate(prefs: MutablePreferences, dateString: String) {
        val key = findEntryKey(prefs, dateString) ?: return
        val items = HashSet(
            prefs[key] ?: HashSet<String>()
        ).apply { remove(dateString) }
        // An emptied set is removed, and a non-empty one is written back.
        if (items.isEmpty()) prefs.remove(key)
        else prefs[key] = items
    }

    companion object {
        /**
         * Long keys of the kind shouldRecord takes. Since they are not sets, getAndClearHeartBeats
         * never returns them.
         */
        @JvmField
        val globalCountKey: Preferences.Key<Long> = longPreferencesKey("fire-global")

        @JvmField
        val countKey: Preferences.Key<Long> = longPreferencesKey("fire-count")

        /**
         * Unlike the two Long keys, this key holds a String.
         */
        @JvmField
        val lastUsedDateKey: Preferences.Key<String> = stringPreferencesKey("last-used-date")
    }
}
