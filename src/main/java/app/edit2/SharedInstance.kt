package app.edit2

/**
 * 懒加载单例持有者。
 *
 * 双重检查加锁：只有实例尚未创建时才进入同步块。
 */
class SharedInstance internal constructor() {
    companion object Holder {
        @Volatile
        var instance: SharedInstance? = null

        fun initialize() {
            // The outer check skips locking once the instance exists. The inner check stops two
            // threads that both passed the first check from each creating one.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = SharedInstance()
                    }
                }
            }
        }
    }
}
