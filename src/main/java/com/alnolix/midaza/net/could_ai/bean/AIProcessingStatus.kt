/*
 * Defines the string status codes for an AI task, from creation and queueing to processing and
 * then failure or success, checked by lint through StringDef.
 */
package com.alnolix.midaza.net.could_ai.bean

import androidx.annotation.StringDef

/**
 * AI任务处理状态
 */
@StringDef(
    AIProcessingStatus.NEW,
    AIProcessingStatus.QUEUE,
    AIProcessingStatus.CALU,
    AIProcessingStatus.FAILURE,
    AIProcessingStatus.SUCCESS,
)
/**
 * The check is lint-only, so at runtime these are plain Strings.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD)
annotation class AIProcessingStatus {
    companion object {
        const val NEW = "NEW"              //任务创建
        const val QUEUE = "QUEUE"          //任务排队等待处理
        const val CALU = "CALU"            //任务处理中
        const val FAILURE = "FAILURE"      //任务失败
        const val SUCCESS = "SUCCESS"      //任务成功
    }
}
