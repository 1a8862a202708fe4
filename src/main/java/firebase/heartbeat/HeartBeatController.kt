package firebase.heartbeat

import android.content.Context
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import yj.e_2

/**
 * Heartbeat storage named from "FirebaseHeartBeat" and name, and every method here synchronizes on
 * this instance.
 */
class HeartBeatController(context: Context, name: String) {
    @JvmField
    val storage: e_2 =
        e_2(context, z.e_2.a("FirebaseHeartBeat", name))

    fun getAndClearHeartBeats(): ArrayList<HeartBeatResult> {
        val heartBeats = ArrayList<HeartBeatResult>()
        synchronized(this) {
            val values = kotlinx.coroutines.runBlocking(block = yj.b_2(storage, null)) as Map<*, *>
            val today = formatDate(System.currentTimeMillis())

            // Collect every stored date except today's, grouped by key
            for ((key, value) in values) {
                // Only Set values hold dates, so Long entries are skipped.
                if (value is Set<*>) {
                    val dates = HashSet(value as Set<String>)
                    // Today's date is left out, so a key whose only date is today adds no result.
                    dates.remove(today)
                    if (dates.isNotEmpty()) {
                        heartBeats.add(HeartBeatResult(ArrayList(dates), (key as v0.g_2.a_2<*>).a))
                    }
                }
            }
            val nowInMillis = System.currentTimeMillis()
            // Monitors are re-entrant, so taking the same lock again here cannot deadlock.
            synchronized(this) { storage.a(ClearOlderHeartBeats(nowInMillis)) }
        }
        return heartBeats
    }

    // Stores value and returns true only when it falls on another UTC day than the stored one
    fun shouldRecord(key: v0.g_2.a_2<Long>, value: Long): Boolean =
        synchronized(this) {
            if (formatDate(kotlinx.coroutines.runBlocking(block = yj.c_2(storage, key, null)) as Long) ==
                formatDate(value)
            ) {
                false
            } else {
                kotlinx.coroutines.runBlocking(block = yj.d_2(storage, key, value, null))
                true
            }
        }

    @Synchronized
    fun formatDate(value: Long): String {
        val date = Date(value)
        return date
            .toInstant()
            .atOffset(ZoneOffset.UTC)
            .toLocalDateTime()
            .format(DateTimeFormatter.ISO_LOCAL_DATE)
    }

    @Synchronized
    fun findEntryKey(prefs: v0.b_2, dateString: String): v0.g_2.a_2<Set<String>>? {
        for (entry in prefs.a().entries) {
            if (entry.value is Set<*>) {
                for (dateStr in entry.value as Set<String>) {
                    if (dateString == dateStr) {
                        return v0.i_2.b((entry.key as v0.g_2.a_2<*>).a)
                    }
                }
            }
        }
        return null
    }

    @Synchronized
    fun removeDate(prefs: v0.b_2, dateString: String) {
        // Does nothing when no entry holds the date.
        val key = findEntryKey(prefs, dateString) ?: return
        // Removes the date from a copy, so the stored set is never changed in place.
        val items = HashSet(
            yj.f_2.a(
                prefs,
                key,
                HashSet<String>()
            ) as Collection<String>
        ).apply { remove(dateString) }
        // An emptied set takes the d path, and a non-empty one is written back through f.
        if (items.isEmpty()) prefs.d(key)
        else prefs.f(key, items)
    }

    companion object {
        @JvmField
        val globalCountKey: v0.g_2.a_2<Long> = v0.i_2.a("fire-global")

        @JvmField
        val countKey: v0.g_2.a_2<Long> = v0.i_2.a("fire-count")

        /**
         * Unlike the two Long keys, this key holds a String and is built directly.
         */
        @JvmField
        val lastUsedDateKey: v0.g_2.a_2<String> = v0.g_2.a_2("last-used-date")
    }
}
