/*
 * Consumer<Boolean> whose accept ignores every value it is given.
 */
package app.ui.edit

import java.util.function.Consumer

class BooleanConsumer : Consumer<Boolean> {
    override fun accept(value: Boolean) {
    }
}
