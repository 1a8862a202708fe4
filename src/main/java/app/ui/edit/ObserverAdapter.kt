/*
 * Wraps a Kotlin lambda as a LiveData Observer and forwards each value to it. Equality and hash
 * code follow the wrapped function, so two adapters around the same lambda count as one observer.
 */
package app.ui.edit

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter(
    private val function: (kotlin.Any?) -> kotlin.Unit
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value) // 直接执行 Lambda
    }

    override fun getFunctionDelegate(): Function<*> = function

    // equals 和 hashCode 按函数委托比较
    override fun equals(other: Any?) =
        other is Observer<*> &&
                other is FunctionAdapter &&
                function == other.functionDelegate

    override fun hashCode(): Int = function.hashCode()
}
