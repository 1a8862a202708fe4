/*
 * Runnable that smoothly scrolls the fragment's markEditList to a position.
 */
package app.ui.edit

class ScrollToPositionTask5(private val fragment: MakeupDimpleFragment, private val position: Int) :
  Runnable {
  override fun run() {
    fragment.binding.markEditList.smoothScrollToPosition(position)
  }
}
