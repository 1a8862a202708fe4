package app.edit2

import android.text.TextUtils
import app.collage.BottomItemNodeEffect

/**
 * 进程内共享的底部面板节点集合，可按资源名反查对应节点。
 */
class ResourceRegistry {
    val resources: ArrayList<BottomItemNodeEffect> = ArrayList()

    fun findByResource(resource: String): BottomItemNodeEffect? {
        // An empty name returns null without scanning. Otherwise this is a linear scan that
        // returns the first node whose itemName matches.
        if (TextUtils.isEmpty(resource)) return null
        resources.forEach { node ->
            if (node.itemName == resource) {
                return node
            }
        }
        return null
    }

    companion object SingletonHelper {
        @Volatile
        private var INSTANCE: ResourceRegistry? = null

        fun getInstance(): ResourceRegistry {
            // Double-checked creation: @Volatile makes the published instance visible to other
            // threads.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ResourceRegistry().also { INSTANCE = it }
            }
        }
    }
}
