package app.history

import android.os.Bundle
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.HeartRating
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.ListenerSet

class StateFactory : Bundleable.Creator<HeartRating>, ListenerSet.Event<Player.Listener> {

    // Only type 0 (heart) is accepted; without a rated flag the rating is unrated.
    override fun fromBundle(bundle: Bundle): HeartRating = HeartRating.CREATOR.fromBundle(bundle)

    // This event needs no handling.
    override operator fun invoke(listener: Player.Listener) {
    }

    companion object {
        @JvmStatic
        fun requireValue(key: Int, bindings: LinkedHashMap<Int, *>): Any {
            // Throws NullPointerException when the key is absent or maps to null.
            return bindings[key]!!
        }
    }
}
