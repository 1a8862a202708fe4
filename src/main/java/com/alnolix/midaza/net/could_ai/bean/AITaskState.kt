/*
 * Numbers the stages of an AI task's life cycle: image upload, task creation, querying and result
 * download. Each stage has an in-progress, a success and a failed value, and one extra value marks
 * a result read from cache. Values run from 0 to 13 in stage order.
 */
package com.alnolix.midaza.net.could_ai.bean

import androidx.annotation.IntDef

/**
 * AI任务状态
 */
@IntDef(
    AITaskState.INIT,
    AITaskState.UPLOADING,
    AITaskState.UPLOAD_SUCCESS,
    AITaskState.UPLOAD_FAILED,
    AITaskState.TASK_CREATING,
    AITaskState.TASK_CREATE_SUCCESS,
    AITaskState.TASK_CREATE_FAILED,
    AITaskState.TASK_QUERYING,
    AITaskState.TASK_QUERY_SUCCESS,
    AITaskState.TASK_QUERY_FAILED,
    AITaskState.TASK_DOWNLOADING,
    AITaskState.TASK_DOWNLOAD_SUCCESS,
    AITaskState.TASK_DOWNLOAD_FAILED,
    AITaskState.TASK_CACHE_SUCCESS,
)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD)
annotation class AITaskState {
    companion object {
        /**
         * Within each stage the order is working, success, failed. Stage n for n from 1 to 4
         * therefore uses 3n-2, 3n-1 and 3n; querying, for example, is 7, 8 and 9.
         */
        const val INIT = 0                       //AI任务开始
        const val UPLOADING = 1                  //图片上传中
        const val UPLOAD_SUCCESS = 2             //图片上传成功
        const val UPLOAD_FAILED = 3              //图片上传失败
        const val TASK_CREATING = 4              //任务创建
        const val TASK_CREATE_SUCCESS = 5        //任务创建成功
        const val TASK_CREATE_FAILED = 6         //任务创建失败
        const val TASK_QUERYING = 7              //任务查询中
        const val TASK_QUERY_SUCCESS = 8         //任务查询成功
        const val TASK_QUERY_FAILED = 9          //任务查询失败
        const val TASK_DOWNLOADING = 10          //任务下载中
        const val TASK_DOWNLOAD_SUCCESS = 11     //任务下载成功
        const val TASK_DOWNLOAD_FAILED = 12      //任务下载失败
        const val TASK_CACHE_SUCCESS = 13        //缓存读取成功
    }

}
