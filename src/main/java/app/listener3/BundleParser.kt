package app.listener3

import android.os.Bundle

/** A value that can be rebuilt from a Bundle. */
interface BundleParser {
    /** Rebuilds the value from the Bundle it was saved to. */
    interface Creator {
        fun fromBundle(bundle: Bundle): BundleParser
    }

    /** The same, for a value restored from saved state. */
    interface Reader {
        fun restoreState(inState: Bundle): BundleParser
    }
}
