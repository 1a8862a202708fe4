package media

import android.os.Bundle
import app.listener3.BundleParser

/** A rating of a media item; a negative value means unrated. */
class Score(val value: Float) : BundleParser {
    companion object {
        const val KEY_VALUE = "value"

        /** Reads a Score back from its Bundle. */
        @JvmField
        val READER = object : BundleParser.Reader {
            override fun restoreState(inState: Bundle): BundleParser = Score(inState.getFloat(KEY_VALUE, -1f))
        }
    }
}
