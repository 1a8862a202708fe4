package com.alnolix.midaza.server

import kotlinx.coroutines.Job
import java.util.concurrent.CopyOnWriteArrayList

/** App-wide list of running server (cloud AI) task jobs; cancelAll stops and forgets them. */
class ServerTaskManager private constructor() {
    val tasks = CopyOnWriteArrayList<Job>()

    fun cancelAll() {
        tasks.forEach { it.cancel() }
        tasks.clear()
    }

    companion object {
        private val instance = ServerTaskManager()

        @JvmStatic
        fun getInstance(): ServerTaskManager = instance
    }
}
