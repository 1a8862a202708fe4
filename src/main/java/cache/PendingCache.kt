package cache

import app.edit.viewmodel.FloatArrayListener

/** The reshape mesh listener: BlendFilter hands it each frame's mesh; the reshape page clears it on close. */
object PendingCache {
    @JvmField var floatListener: FloatArrayListener? = null
}
