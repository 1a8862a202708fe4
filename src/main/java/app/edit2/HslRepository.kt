package app.edit2

import android.content.Context
import app.hsl.model.HslItem
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the HSL panel's default and custom colour items and publishes the list the panel shows.
 * One instance per process.
 */
class HslRepository private constructor(val dispatcher: CoroutineDispatcher) {

    enum class Type { QUERY, ADD }

    /** A list for the panel; with ADD a new custom item was put first, else [position] is selected. */
    class Event(
        val items: List<HslItem> = emptyList(),
        val type: Type = Type.QUERY,
        val position: Int = 0
    )

    /** Asks the panel to rebuild its list from the stored settings. */
    class Request

    /** The eight fixed colours, red to magenta. */
    val defaultItems = ArrayList<HslItem>()
    val customItems = ArrayList<HslItem>()

    /** Custom colours picked most recently, newest first. */
    val recentItems = ArrayList<HslItem>()

    /** Deep copies of customItems taken at the last restore. */
    val customItemsBackup = ArrayList<HslItem>()

    val state = MutableStateFlow(Event())
    val changeFlow: StateFlow<Event> = state.asStateFlow()
    val requestState = MutableStateFlow<Request?>(null)

    companion object {
        @Volatile
        private var instance: HslRepository? = null

        @JvmStatic
        fun getInstance(dispatcher: CoroutineDispatcher): HslRepository {
            return instance ?: synchronized(this) {
                instance ?: HslRepository(dispatcher).also { instance = it }
            }
        }

        @JvmStatic
        fun create(dispatcher: CoroutineDispatcher): HslRepository = getInstance(dispatcher)

        @JvmStatic
        fun getContext(): Context = AppApplication.mContext
    }
}
