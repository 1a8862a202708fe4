/*
 * Runs one of two jobs chosen by kind. Kind 0 refreshes an ActionFragment's selective-adjust child
 * menu when every guard holds. Any other kind hands a ContextRunnable to a new single-thread
 * executor.
 */
package app.ui.edit

import android.content.Context
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import work.ContextRunnable

class RefreshRunnable(private val target: Any, private val kind: Int) : Runnable {
  override fun run() {
    when (kind) {
      0 -> {
        val it = target as ActionFragment
        // Any failed check, including no child under tag "f1", makes this branch do nothing.
        if (it.isAdded && it.view != null && it.state == 1) {
          val selectiveAdjustFragment =
            it.childFragmentManager.findFragmentByTag("f1") as? SelectiveAdjustFragment
          if (selectiveAdjustFragment != null) {
            if (selectiveAdjustFragment.isAdded && selectiveAdjustFragment.view != null && selectiveAdjustFragment.isLoaded && selectiveAdjustFragment.getMenuViewModel().editingType == "Selective") {
              selectiveAdjustFragment.refreshMenu()
            }
          }
        }
        return
      }

      else -> {
        val it = target as Context
        // With a core size of 0 and a keep-alive of 0, the pool keeps no idle thread; its one
        // worker exits once the queue is empty.
        ThreadPoolExecutor(
          0,
          1,
          0,
          TimeUnit.MILLISECONDS,
          LinkedBlockingQueue()
        ).execute(ContextRunnable(it, 1))
        return
      }
    }
  }
}
