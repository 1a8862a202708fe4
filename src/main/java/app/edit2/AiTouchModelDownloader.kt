/*
 * Coordinates AI touch model downloads. requestDownloads skips ready models and models already
 * pending, marks the rest pending, and fires a one-time start callback for the "ai_touch" request.
 * It then queues one AiModelDownloadTask per new model on the shared CloudSchedule.
 * onDownloadFinished clears the pending mark and updates the repository, and notifyRequests then
 * reports progress and completion for each registered request. Shared state changes only under
 * lock, and listener callbacks are collected there but run after it is released.
 */
package app.edit2

import app.ai.TouchModelLoadListener
import app.analytics2.DownloadModelEventHelper
import app.cloud.storage.CloudStorageBundle
import app.executor.CloudRequest
import app.executor.CloudSchedule
import app.executor.CloudScheduleHolder
import logging.Logger2
import java.util.concurrent.ConcurrentLinkedQueue

class AiTouchModelDownloader(
  val repository: AiTouchModelRepository,
  val dispatcher: CloudStorageBundle
) {
  /**
   * Guards pendingModelNames, requests and each request's started flag.
   */
  val lock = Any()
  /**
   * cloudResIds already queued or downloading; a model found here is not queued again.
   */
  val pendingModelNames = LinkedHashSet<String>()
  /**
   * Entries stay until notifyRequests finds them finished and removes them.
   */
  val requests = LinkedHashMap<String, AiTouchDownloadRequest>()

  fun requestDownloads(requirement: AiTouchModelRequirement, models: List<AiTouchModelItem>) {
    val toStart = ArrayList<AiTouchModelItem>()
    var hasPending = false

    synchronized(lock) {
      for (model in models) {
        if (repository.isModelReady(model)) continue
        if (!repository.isModelReady(model) && repository.catalog.findItem(model.resId).needDownload) {
          if (pendingModelNames.contains(model.cloudResId)) {
            Logger2.info(
              "AITouchModelDownloadCoordinator",
              " 当前 Model ${model.cloudResId} 已在下载任务队列，跳过重复入队"
            )
          } else {
            pendingModelNames.add(model.cloudResId)
            toStart.add(model)
            Logger2.info(
              "AITouchModelDownloadCoordinator",
              " 当前 Model ${model.cloudResId} 加入下载任务队列"
            )
          }
          // Set even for a model that is already pending, so a caller waiting on an earlier
          // download still gets the start callback and is not treated as having nothing to do.
          hasPending = true
        }
      }
    }

    if (!hasPending) {
      Logger2.info("AITouchModelDownloadCoordinator", " 没有要下载的 AITouch 模型任务")
      notifyRequests()
      return
    }

    var listenerToNotify: TouchModelLoadListener? = null
    var startEvent = false

    synchronized(lock) {
      val request = requests["ai_touch"]
      // The started flag makes onStart and the start event fire at most once per request.
      if (request != null && !request.started) {
        request.started = true
        listenerToNotify = request.listener
        startEvent = true
      }
    }

    // Runs after the lock is released, so listener code never executes while this class's lock is
    // held.
    listenerToNotify?.onStart()
    if (startEvent) {
      DownloadModelEventHelper.postEvent("DownloadModel_AITouch", "start")
    }

    // Every needed model was already pending, so nothing new is queued and only the current
    // progress is reported.
    if (toStart.isEmpty()) {
      notifyRequests()
      return
    }

    Logger2.info(
      "AITouchModelDownloadCoordinator",
      " 需要下载的模型资源数量: ${toStart.size} "
    )

    for (model in toStart) {
      // Lazily creates the shared cloud schedule
      if (CloudSchedule.instance == null) {
        synchronized(CloudSchedule.Companion) {
          if (CloudSchedule.instance == null) {
            val created = CloudSchedule()
            created.queue = ConcurrentLinkedQueue()
            CloudSchedule.instance = created
          }
        }
      }
      val schedule = CloudSchedule.instance!!
      val task = AiModelDownloadTask(
        resId = model.cloudResId,
        modelState = this,
        request = model
      )
      synchronized(schedule) {
        Logger2.info("CloudSchedule", "queueCloudProcessEvent")
        // scheduleNext is called only when the schedule was neither running nor holding queued
        // requests.
        val hasActive = if (schedule.scheduled) true else schedule.queue.isNotEmpty()
        schedule.queue.add(CloudRequest(task, CloudScheduleHolder(schedule)))
        if (!hasActive) {
          schedule.scheduleNext()
        }
      }
    }
  }

  fun onDownloadFinished(model: AiTouchModelItem) {
    synchronized(lock) {
      pendingModelNames.remove(model.cloudResId)
    }
    // Repository state changes under the repository's own lock, taken after this class's lock is
    // released.
    synchronized(repository.lock) {
      repository.updateItem(model)
    }
    notifyRequests()
  }

  fun notifyRequests() {
    val dispatches = ArrayList<() -> Unit>()

    synchronized(lock) {
      val iterator = requests.entries.iterator()
      while (iterator.hasNext()) {
        val request = iterator.next().value
        val models = request.modelItems
        // Lock order here is lock, then repository.lock.
        val readyCount = synchronized(repository.lock) {
          repository.countReady(models)
        }
        val totalCount = models.size
        var progress = 0.0f
        if (totalCount > 0) {
          val ratio = readyCount.toFloat() / totalCount
          // When nothing is ready yet, progress is reported as 0.05 rather than 0. For example, 0
          // of 3 ready gives 0.05 and 1 of 3 gives about 0.333. An empty model list leaves
          // progress at 0.
          progress = if (ratio == 0.0f) 0.05f else ratio
        }

        val allReady = readyCount == models.size
        val isPending = models.any { pendingModelNames.contains(it.cloudResId) }

        request.listener?.let { listener ->
          dispatches.add { listener.onProgress(progress) }
        }

        // A request ends when all its models are ready (success) or none is still pending
        // (failure). For example, 2 of 3 ready with the third no longer pending removes it with
        // onFinished(false). An empty model list counts as all ready.
        if (allReady || !isPending) {
          iterator.remove()
          val successListener = request.listener
          if (successListener != null) {
            dispatches.add { successListener.onFinished(allReady) }
          }
          dispatches.add {
            DownloadModelEventHelper.postEvent(
              "DownloadModel_AITouch",
              if (allReady) "finish_success" else "finish_failed"
            )
          }
        }
      }
    }

    for (dispatch in dispatches) {
      dispatch.invoke()
    }
  }

  /**
   * started is mutable and is flipped under the downloader's lock while the request sits in the
   * requests map.
   */
  data class AiTouchDownloadRequest(
    val requirement: AiTouchModelRequirement,
    val listener: TouchModelLoadListener?,
    val modelItems: List<AiTouchModelItem>,
    var started: Boolean = false
  ) {
    override fun toString(): String {
      return "AITouchDownloadRequest(" +
        "requirement=" + requirement + ", " +
        "listener=" + listener + ", " +
        "modelItems=" + modelItems + ", " +
        "started=" + started + ")"
    }
  }
}
