package com.alnolix.midaza.server

/**
 * Shared list holder. Synchronized getInstance ensures a single lazily created instance.
 */
class ListSingleton {
    val items = ArrayList<Any?>()

    companion object {
        @JvmField var instance: ListSingleton? = null

        @Synchronized
        fun getInstance(): ListSingleton {
            instance = instance ?: ListSingleton()
            return instance!!
        }
    }
}
