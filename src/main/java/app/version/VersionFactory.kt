/*
 * Builds a Version whose patch is the current index of an edit history picked by major. Each
 * matched major reads the index from a different history manager singleton, and unmatched majors
 * get 0.
 */
package app.version

import app.history.BodyHistoricalManager
import app.history.BootstrapConfig
import app.history.CommandHistoryManager
import app.history.ReshapeHistoryManager
import app.history.RetouchHistoryManager
import com.google.android.play.core.integrity.EditStepTypes

object VersionFactory {
  fun buildVersion(major: Int, minor: Int): Version {
    // Checks run in order, and the first matching EditStepTypes constant wins.
    if (major == EditStepTypes.b) {
      return Version(
        major,
        minor,
        CommandHistoryManager.HOLDER.instance.history.index
      )
    } else if (major == EditStepTypes.d) {
      return Version(
        major,
        minor,
        RetouchHistoryManager.INSTANCE_HOLDER.getInstance().graphicsStack.index
      )
    } else if (major == EditStepTypes.g) {
      return Version(
        major,
        minor,
        ReshapeHistoryManager.INSTANCE_HOLDER.getInstance().stepCache.index
      )
    } else if (major == EditStepTypes.h) {
      var counterValue = 0
      val bodyManager = BodyHistoricalManager.instanceProvider.getInstance()
      // The body history is looked up by the manager's current type. If none is stored, the patch
      // stays 0.
      val operationHistory = bodyManager.operationHistories[bodyManager.currentType]
      if (operationHistory != null) {
        counterValue = operationHistory.index
      }
      return Version(
        major,
        minor,
        counterValue
      )
    } else if (major == EditStepTypes.x) {
      // Lazily create the shared config instance (double-checked locking)
      val lock = BootstrapConfig.Companion
      if (BootstrapConfig.INSTANCE == null) {
        synchronized(lock) {
          if (BootstrapConfig.INSTANCE == null) {
            BootstrapConfig.INSTANCE = BootstrapConfig()
          }
        }
      }
      // This branch only ensures the config singleton exists, then returns patch -1.
      return Version(
        major,
        minor,
        -1
      )
    }
    // Any major not matched above yields patch 0.
    return Version(
      major,
      minor,
      0
    )
  }
}
