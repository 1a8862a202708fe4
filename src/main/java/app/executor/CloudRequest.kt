/*
 * Pairs an AI model download task with the schedule holder that runs it.
 */
package app.executor

import app.edit2.AiModelDownloadTask

class CloudRequest(val unit: AiModelDownloadTask, val scheduler: CloudScheduleHolder)
