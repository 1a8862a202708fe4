package app.reactive

import io.reactivex.functions.Consumer

/**
 * Lets a Kotlin function receive the values of an RxJava stream.
 */
class ConsumerAdapter(private val function: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function(t)
    }
}
