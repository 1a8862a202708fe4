/*
 * Puts an item at the front of the recent HSL list, capped at eight by dropping the last. It then
 * publishes recents followed by defaults as an ADD event and returns that list.
 */
package app.edit2

import app.hsl.model.HslItem

suspend fun HslRepository.insertHslItem(item: HslItem): List<HslItem> {
  val limit = 8
  val current = recentItems
  val list = current.toMutableList()
  list.add(0, item)
  if (list.size > limit) {
    list.removeAt(list.size - 1)
  }

  recentItems.clear()
  recentItems.addAll(list)
  val defaults = defaultItems
  val merged = mutableListOf<HslItem>().apply {
    addAll(recentItems.take(limit))
    addAll(defaults)
  }

  state.value = HslRepository.Event(
    items = merged,
    type = HslRepository.Type.ADD,
    0
  )
  return merged
}
