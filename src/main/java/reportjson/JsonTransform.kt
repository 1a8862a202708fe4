package reportjson

import android.util.JsonReader
import java.io.IOException

/** Readers that turn one JSON value into an object. */
object JsonTransform {
    /** Reads one object from the reader's current position. */
    fun interface ObjectParser {
        @Throws(IOException::class)
        fun parse(reader: JsonReader): Any?
    }
}
