package app.aitask.model

import java.util.concurrent.ConcurrentHashMap

/** Named values a transfer carries between its steps (put takes the value first, then the name). */
class Extras {
    private val values = ConcurrentHashMap<String, Any>()

    fun get(key: String): Any? = values[key]

    fun put(value: Any?, key: String) {
        if (value == null) values.remove(key) else values[key] = value
    }
}
