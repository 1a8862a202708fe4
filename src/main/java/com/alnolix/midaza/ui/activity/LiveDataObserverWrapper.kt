/*
 * Adapts a Kotlin function to a LiveData Observer; equality and hashing use the wrapped function,
 * so removeObserver with a fresh wrapper of the same lambda finds the registered one.
 */
package com.alnolix.midaza.ui.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LiveDataObserverWrapper(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    // Wrappers around the same function compare equal.
    override fun equals(other: Any?): Boolean {
        // A plain Observer without FunctionAdapter never matches.
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
