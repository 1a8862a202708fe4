package manager

import app.billing2.SubscriptionManager
import com.alnolix.midaza.AppApplication

/**
 * Locked makeup styles per face (detect id): style name -> unlock type (1 = rewarded video,
 * any other non-zero = Pro). BaseEditFragment records them and asks which prompt to show.
 */
class UnlockManager private constructor() {
    private val locks = HashMap<Int, HashMap<String, Int>>()

    /** Whether "makeup" was unlocked by a rewarded video; re-read by refresh(). */
    private var unlockedByVideo = false

    init {
        refresh()
    }

    private fun subscription() = SubscriptionManager.getInstance(AppApplication.mContext)

    /** Re-reads the makeup unlock state (called after a rewarded unlock). */
    fun refresh() {
        unlockedByVideo = subscription().isKeyUnlocked("makeup")
    }

    fun addLock(layerId: Int, styleId: Int, styleName: String?) {
        locks.getOrPut(layerId) { HashMap() }[styleName ?: ""] = styleId
    }

    fun removeLock(layerId: Int, styleName: String?) {
        val faceLocks = locks[layerId] ?: return
        faceLocks.remove(styleName ?: "")
        if (faceLocks.isEmpty()) locks.remove(layerId)
    }

    /** Drops every lock recorded for the face, e.g. before a preset replaces its styles. */
    fun removeAll(layerId: Int) {
        locks.remove(layerId)
    }

    private fun anyLock(test: (Int) -> Boolean) = locks.values.any { m -> m.values.any(test) }

    /** A Pro-only style is applied on some face and the user is not Pro. */
    fun needsProUnlock(): Boolean = anyLock { it != 0 && it != 1 } && !subscription().isPro()

    /** A video-unlockable style is applied and neither Pro nor a video unlock covers it. */
    fun canUnlockByVideo(): Boolean =
        anyLock { it == 1 } && !unlockedByVideo && !subscription().isPro()

    companion object {
        @Volatile
        private var instance: UnlockManager? = null

        fun getInstance(): UnlockManager =
            instance ?: synchronized(this) { instance ?: UnlockManager().also { instance = it } }
    }
}
