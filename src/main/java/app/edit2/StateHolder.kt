/*
 * Holds MarkResourceGroup lists in a MutableStateFlow that starts empty. Writers update it through
 * state, and observers read the read-only StateFlow view exposed as flow. The companion keeps one
 * volatile instance slot that callers fill.
 */
package app.edit2

import com.alnolix.midaza.data.itembean.mark.MarkResourceGroup
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class StateHolder(ioDispatcher: CoroutineDispatcher) {
  val state: MutableStateFlow<List<MarkResourceGroup>>
  val flow: StateFlow<List<MarkResourceGroup>>

  init {
    val initial = emptyList<MarkResourceGroup>()
    state = MutableStateFlow(initial)
    flow = state.asStateFlow()
  }

  companion object {
    @Volatile
    var instance: StateHolder? = null
  }
}
