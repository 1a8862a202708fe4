/*
 * Sets up the application process: it fixes the font scale and locale on the base context, stores
 * the application as static contexts, and runs a startup task graph only when the process is the
 * main one. The startup code builds a project of named tasks, marks the task ids listed as
 * anchors, starts the graph, and then keeps the main thread in a loop that runs queued blocking
 * tasks until every anchor has finished. It also forwards memory warnings to Glide's cache and
 * registers a first-open observer on the process lifecycle once.
 */
package com.alnolix.midaza

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import app.ads.MobileAdInitializer
import app.analytics2.FirstOpenTracker
import app.filter3.LogHelper
import app.image.DeviceConfigs
import app.image.request.ItemTypeResolver
import app.launch.LaunchProject
import app.locale2.LanguageManager
import logging.Logger2
import app.registry.ListenerRegistry
import app.runtime.ChunkedUploadContinuation
import app.task2.LaunchTask
import app.ui.edit.SearchSuggestionClickListener
import com.bumptech.glide.Glide
import com.alnolix.midaza.startup.InitializeApmTask
import com.alnolix.midaza.startup.InitializeEnvTask
import com.alnolix.midaza.startup.InitializePreferredSettingsTask
import com.alnolix.midaza.startup.InitializeResourceTask
import com.alnolix.midaza.startup.InitializeStateTask
import com.alnolix.midaza.startup.StartupTaskCreator
import com.alnolix.midaza.startup.StartupTaskWrapper
import com.alnolix.midaza.utils.ActivityRegistry
import com.alnolix.midaza.utils.ActivityTracker
import java.util.Collections

class AppApplication : MultiDexApplication() {

    override fun attachBaseContext(base: Context) {
        val configuration = base.resources.configuration
        // Pinning the font scale to 1 means the device font-size setting does not scale the app's
        // text; it must be set before the configuration context is created from it.
        configuration.fontScale = 1f
        val configurationContext = base.createConfigurationContext(configuration)

        // The device locale is recorded before the app's own locale is applied, so LanguageManager
        // keeps the system choice separate from the wrapped context.
        LanguageManager.defaultLocale = LocaleList.getDefault()[0]
        super.attachBaseContext(LanguageManager.applyLocale(configurationContext))
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Keeps the recorded device locale current when the system locale changes while the
        // process runs.
        LanguageManager.defaultLocale = newConfig.locales[0]
    }

    override fun onCreate() {
        super.onCreate()

        // All three static fields point at this application; later code can use whichever one it
        // needs once onCreate has run.
        appContext = this
        mContext = this
        context = this

        // The activity count and live-activity list are reset before the tracker is registered, so
        // counting starts from zero for this process.
        ActivityRegistry.startedActivityCount = 0
        ActivityRegistry.liveActivities.clear()
        registerActivityLifecycleCallbacks(ActivityTracker())

        MobileAdInitializer.initialize(this)

        ListenerRegistry.listener = SearchSuggestionClickListener(this)
        ListenerRegistry.install(this)


        // The name comes first from the Application API, then from the running-processes list,
        // then by reflection; each fallback runs only if the previous one gave an empty name.
        var strProcessName = Application.getProcessName()
        if (TextUtils.isEmpty(strProcessName)) {
            strProcessName =
                kotlin.runCatching {
                    val activityManager =
                        getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    activityManager.runningAppProcesses?.firstOrNull {
                        it.pid == Process.myPid()
                    }?.processName
                }.getOrElse {
                    it.printStackTrace()
                    null
                }
        }

        if (TextUtils.isEmpty(strProcessName)) {
            strProcessName =
                kotlin.runCatching {
                    val cls = Class.forName("android.app.ActivityThread")
                    val method =
                        DeviceConfigs.findMethod(cls, "currentProcessName", arrayOf())
                    method.isAccessible = true
                    // A failed cast yields null rather than an exception, so a non-string result
                    // leaves the name empty.
                    method.invoke(null, *arrayOf()) as? String
                }.getOrElse {
                    it.printStackTrace()
                    null
                }
        }
        val strPkgName = packageName
        // The task graph runs only in the main process, whose name equals the package name; for
        // example a process named "com.alnolix.midaza:remote" does not match and only logs.
        if (!TextUtils.equals(strPkgName, strProcessName)) {
            ItemTypeResolver.logMessage(
                "Do not initialize: packageName=", strPkgName, ", processName=", strProcessName,
                "StartupInitializer"
            )
        } else {
            val builder = LaunchProject.Builder(StartupTaskWrapper(StartupTaskCreator(this)))
            builder.add(InitializeEnvTask::class.java.name)
            builder.add(InitializeApmTask::class.java.name)
            builder.add(InitializeEnvTask::class.java.name)
            builder.add(InitializePreferredSettingsTask::class.java.name)
            builder.add(InitializeStateTask::class.java.name)
            builder.add(InitializeResourceTask::class.java.name)

            // Anchor tasks must finish before onCreate returns
            val anchorTaskIds = HashSet<String>()
            val runtime = ChunkedUploadContinuation()
            val anchorId = InitializeApmTask::class.java.name
            if (anchorId.isNotEmpty()) {
                anchorTaskIds.add(anchorId)
            }

            // Wire the project's start and end tasks
            val project = builder.project
            val endTask = builder.endTask
            val startTask = builder.startTask
            val currentTask = builder.currentTask
            // With a current task that is not yet attached, the start task is linked to it; with
            // no current task, the start task is linked straight to the end task, so the graph
            // still reaches the end.
            if (currentTask != null) {
                if (builder.currentTaskUnattached) {
                    startTask.behind(currentTask)
                }
            } else {
                startTask.behind(endTask)
            }
            startTask.setPriority(builder.priority)
            endTask.setPriority(builder.priority)
            project.startTask = startTask
            project.endTask = endTask

            // The check must come before any shared state is reset, because the loop below blocks
            // the calling thread and is written for the main thread.
            if (Thread.currentThread() != Looper.getMainLooper().thread) {
                throw RuntimeException("AnchorsManager#start should be invoke on MainThread!")
            }
            runtime.anchorTaskIds.clear()
            runtime.runBlockTasks.clear()
            runtime.taskRuntimeInfoMap.clear()
            // The anchor ids are copied under anchorLock because other threads read that set while
            // tasks finish.
            synchronized(runtime.anchorLock) {
                if (anchorTaskIds.isNotEmpty()) {
                    runtime.anchorTaskIds.addAll(anchorTaskIds)
                }
            }
            anchorTaskIds.clear()

            val rootTask = project.startTask
            val traversedTasks = LinkedHashSet<LaunchTask>()
            traversedTasks.add(rootTask)
            // The traversal fills taskRuntimeInfoMap from the root's dependencies; the lookup
            // below relies on it to tell which anchors belong to this project.
            runtime.traversalDependencies(rootTask, traversedTasks)

            // Drop anchors that are not part of the project
            val iterator = runtime.anchorTaskIds.iterator()
            while (iterator.hasNext()) {
                val id = iterator.next()
                if (runtime.taskRuntimeInfoMap[id] != null) {
                    ChunkedUploadContinuation.markAsAnchor(runtime.getTaskRuntimeInfo(id)?.task)
                } else {
                    iterator.remove()
                }
            }
            // The graph starts only after anchors are marked, so every task sees its anchor status
            // from its first run.
            rootTask.start()

            // Run blocking tasks on the main thread until all anchors are done
            while (runtime.hasAnchorTasks()) {
                // The main thread sleeps on waitLock only when no blocking task is queued and must
                // be woken by another thread's notify.
                synchronized(runtime.waitLock) {
                    if (runtime.runBlockTasks.isEmpty()) {
                        (runtime.waitLock as java.lang.Object).wait()
                    }
                }
                while (runtime.runBlockTasks.isNotEmpty()) {
                    synchronized(runtime.taskLock) {
                        if (runtime.runBlockTasks.isNotEmpty()) {
                            // The queue is re-sorted before each removal, so tasks added meanwhile
                            // still run in comparator order.
                            Collections.sort(runtime.runBlockTasks, runtime.taskComparator)
                            val task = runtime.runBlockTasks.removeAt(0)
                            if (task != null) {
                                // While any anchor is unfinished the task runs inline on this
                                // thread; once none remain, this task and the rest of the queue
                                // are posted to the handler instead, so onCreate can return; with
                                // three queued tasks and no anchors left, all three are posted.
                                if (runtime.hasAnchorTasks()) {
                                    task.run()
                                } else {
                                    runtime.handler.post(task)
                                    for (blockTask in runtime.runBlockTasks) {
                                        runtime.handler.post(blockTask)
                                    }
                                    runtime.runBlockTasks.clear()
                                }
                            }
                        }
                    }
                }
            }
            ItemTypeResolver.logMessage(
                "packageName=", strPkgName, ", processName=", strProcessName,
                "StartupInitializer"
            )
        }

        // The class lock and the started flag make sure the observer is added to the process
        // lifecycle only once.
        synchronized(FirstOpenTracker::class.java) {
            if (!FirstOpenTracker.started) {
                FirstOpenTracker.started = true
                ProcessLifecycleOwner.get().lifecycle.addObserver(FirstOpenTracker)
            }
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Logger2.log("Application----------", " onLowMemory ")
        Glide.get(this).clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        LogHelper.log(level, " onTrimMemory ", "Application----------")
        // At TRIM_MEMORY_UI_HIDDEN the whole Glide memory cache is cleared; other levels let Glide
        // trim in proportion to the level.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory()
        } else {
            Glide.get(this).trimMemory(level)
        }
        // The superclass call is posted to the main looper, so it runs after the current message
        // rather than within this call.
        Handler(Looper.getMainLooper()).post { super.onTrimMemory(level) }
    }

    /** The blend colour type last chosen on the sticker blend page (StickerBlendFragment). */
    var peopleShape: Int = 0

    companion object {
        /**
         * Nullable and exposed as a plain Java field, so Java callers read it directly; it stays
         * null until onCreate runs.
         */
        @JvmField
        var appContext: Context? = null

        /** The same application object, for callers that need a non-null context (set in onCreate). */
        lateinit var mContext: Context
        lateinit var context: Context

        /**
         * The RxJava 2 purge settings are set when the companion is first initialised, with a
         * period of 3600 seconds, that is one hour.
         */
        init {
            try {
                System.setProperty("rx2.purge-enabled", "true")
                System.setProperty("rx2.purge-period-seconds", "3600")
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }
}
