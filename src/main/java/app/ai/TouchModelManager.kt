/*
 * Keeps one shared TouchModelManager that starts the AI touch model load through the repository
 * and records its progress.
 */
package app.ai

import app.edit2.AiTouchCloudRepository

/**
 * AI 触摸模型的加载管理类，记录加载进度并持有监听列表
 */
class TouchModelManager {
    
    val listeners = ArrayList<Any>()
    
    var progress: Float = -1f
    
    val repository: AiTouchCloudRepository = AiTouchCloudRepository.getInstance(kotlinx.coroutines.Dispatchers.IO)
    

    
    // 若当前未在加载则开始加载
    fun ensureLoaded() {
        // progress is -1 while idle and 0 to 100 once the listener has seen a start or progress
        // event. In that range further calls do nothing until onFinished resets it.
        if (progress >= 0) return
        
        // 准备监听器
        val listener = TouchModelLoadListener(this)
        
        // 启动下载
        repository.loadModel(listener)
    }

    companion object {
        @get:JvmName("getInstanceValue") var instance: TouchModelManager? = null

        @Synchronized
        fun getInstance(): TouchModelManager {
            if (instance == null) {
                instance = TouchModelManager()
            }
            return instance!!
        }
    }
}
