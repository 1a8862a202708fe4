/*
 * Keeps an undo/redo history of muscle edit steps and a per-image cache of intensity results, and
 * reports each history move to a weakly held listener. start and stop move the cursor of stepCache
 * and pass the step they reach to notifyStepChanged, which calls onTerminated or onLoaded
 * depending on direction. isActive and isDone mirror the cache's canUndo and canRedo. New steps
 * enter through addOperationStep, and one shared instance comes from INSTANCE_HOLDER.
 */
package app.history

import android.util.Log

import app.actions.ActionHandler

import db.OperationStepHistory

import logging.Logger

import app.callback5.StateCallback

import app.data2.EditStep
import app.data2.MuscleStep
import app.data2.ResourcePaths

import java.lang.ref.WeakReference
import java.util.HashMap

class MuscleHistoryManager : ActionHandler {

    val stepCache = OperationStepHistory()

    var operationListener: WeakReference<StepListener>? = null

    /**
     * Held weakly, so once the listener object is collected every notification is silently
     * dropped.
     */
    var graphicsListener: WeakReference<StateCallback>? = null

    /**
     * The outer key pairs an input path with a tab; the inner map goes from an intensity label to
     * the stored paths, which may be null.
     */
    val tabStepMap: HashMap<TabRouteKey, HashMap<String, ResourcePaths?>> = hashMapOf()

    override fun start() {
        notifyStepChanged(stepCache.getStepBack(), false)
    }

    override fun isActive(): Boolean {
        return stepCache.canUndo()
    }

    override fun stop() {
        val first = stepCache.getNowOperationStep(0)
        // Passes true to getStepForRedo only when the cache holds no step at offset 0 and none at
        // offset -1.
        notifyStepChanged(stepCache.getStepForRedo(first == null && stepCache.getNowOperationStep(-1) == null), true)
    }

    override fun isDone(): Boolean {
        return stepCache.canRedo()
    }

    fun addOperationStep(step: EditStep) {
        Logger.log(
            Log.INFO,
            "MuscleHistoricalStepManager",
            "addOperationStep 添加了一条 OperationStep 历史 type：" + step.type + "}"
        )
        // Steps accumulate only while the newest entry is a MuscleStep; an empty cache (null) or
        // any other step type wipes the history first, so the new step starts a fresh history.
        if (stepCache.getNowOperationStep(0) is MuscleStep) {
            stepCache.push(step)
        } else {
            stepCache.clear()
            stepCache.push(step)
        }
    }

    fun hasIntensityStep(baseImagePath: String, tab: String): Boolean {
        // Reads the entry under the empty intensity key; an entry stored with null paths counts as
        // missing.
        return tabStepMap[TabRouteKey(baseImagePath, tab)]?.get("") != null
    }

    fun putIntensityStep(inputPath: String, tab: String, intensity: String, paths: ResourcePaths?) {
        // Creates the inner map on first use for this pair; a later put with the same intensity
        // replaces the earlier paths.
        if (tabStepMap[TabRouteKey(inputPath, tab)] == null) {
            tabStepMap[TabRouteKey(inputPath, tab)] = hashMapOf()
        }
        tabStepMap[TabRouteKey(inputPath, tab)]?.put(intensity, paths)
    }

    fun getCurrentStep(): EditStep? {
        return stepCache.getNowOperationStep(0)
    }

    fun notifyStepChanged(edit: EditStep?, back: Boolean) {
        Logger.log(
            Log.INFO,
            "MuscleHistoricalStepManager",
            "当前状态：撤销？ $back OperationStep 下标 ${stepCache.cursor}"
        )
        // A null step means the cursor had nowhere to go, so listeners hear nothing, though the
        // log line above is still written.
        if (edit == null) return
        if (back) {
            graphicsListener?.get()?.onLoaded(null, edit)
        } else graphicsListener?.get()?.onTerminated(null, edit)
    }

    data class TabRouteKey(val inputPath: String, val humanPart: String)

    interface StepListener {
        fun onStepChanged(step: EditStep)
    }

    class InstanceHolder {
        fun getInstance(): MuscleHistoryManager {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside the lock stops two first callers going through
            // INSTANCE_HOLDER from each creating a manager.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: MuscleHistoryManager().also { INSTANCE = it }
            }
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: MuscleHistoryManager? = null
        val INSTANCE_HOLDER: InstanceHolder = InstanceHolder()
    }
}
