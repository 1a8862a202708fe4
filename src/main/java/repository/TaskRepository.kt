package repository

/** The shared repository of AI task work, one per process. */
class TaskRepository private constructor() {
    companion object {
        @Volatile private var instance: TaskRepository? = null

        @JvmStatic
        fun getInstance(): TaskRepository =
            instance ?: synchronized(this) { instance ?: TaskRepository().also { instance = it } }
    }
}
