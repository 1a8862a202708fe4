/*
 * Runs one of two follow-ups, chosen by the constructor: sliding in the cutout list of a
 * CutoutMenuFragment, or recording a finished export enhancement for an EnhanceExportFragment. The
 * second path stores the original and enhanced file paths and logs and flushes analytics. It then
 * updates the shared set of edited modules, builds an export step from the stored result and adds
 * it on the IO dispatcher.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.analytics2.EditedModulesEventHelper
import app.data2.StepExportEnhance
import app.edit.ExportEnhanceProperty
import app.ui.EnhanceExportFragment
import com.alnolix.midaza.AppApplication
import enhance.EnhanceParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger

class EnhanceResultTask : Runnable {

    /**
     * Set only by the constructor: 0 for the cutout menu, 1 for the enhance export screen. run
     * treats any value other than 0 as the export path.
     */
    private val kind: Int
    private val target: Fragment

    constructor(fragment: CutoutMenuFragment) {
        kind = 0
        target = fragment
    }

    constructor(fragment: EnhanceExportFragment, tag: String) {
        kind = 1
        target = fragment
    }

    override fun run() {
        when (kind) {
            0 -> {
                target as CutoutMenuFragment
                target.run {
                    BaseEditFragment.animateSlideIn(
                        binding.rvCutoutList, dp40Px, sheetCallback
                    )
                    menuViewModel.animateFade(200L, true)
                }
            }
            else -> {
                target as EnhanceExportFragment
                Logger.log("EnhanceExportFragment", "performEnhanceResultSuccess")
                target.aiViewModel.apply {
                    val lastProcessType = editParams.lastProcessType
                    val originalFilePath = enhanceProcessor.getOriginalPath()
                    // With an empty process type, the original path is passed as both the original
                    // and the result.
                    if (lastProcessType == "") {
                        taskManager.updateExportEnhanceResult(
                            lastProcessType, originalFilePath, originalFilePath
                        )
                    } else {
                        // Only "gfpgan" and "gfpgan-ultra" produce a cache path, each from its own
                        // enhancer and parameters. Any other type records an empty result path.
                        val enhancedFilePath = when (editParams.lastProcessType) {
                            "gfpgan" -> enhanceProcessor.normalEnhancer
                                .getResultCachePath(editParams.enhanceParams)
                            "gfpgan-ultra" -> enhanceProcessor.ultraEnhancer
                                .getUltraResultCachePath(editParams.ultraParams)
                            else -> ""
                        }
                        taskManager.updateExportEnhanceResult(
                            lastProcessType, originalFilePath, enhancedFilePath
                        )
                    }
                }
                target.aiViewModel.apply {
                    val params = editParams
                    var eventSuffix = ""
                    val processType = params.lastProcessType
                    // The analytics event gets a suffix per type; for example, "gfpgan" logs
                    // "SuccessAppliedPhotoEnhance". Other types log no event, but pending events
                    // are still flushed.
                    if (processType == "gfpgan") {
                        eventSuffix = "PhotoEnhance"
                    } else if (processType == "gfpgan-ultra") {
                        eventSuffix = "UltraHD"
                    }
                    if (eventSuffix.isNotEmpty()) {
                        analytics.addEvent("SuccessApplied" + eventSuffix)
                    }
                    analytics.flushEvents(AppApplication.mContext)
                    // only the module of the last applied process type stays marked as edited
                    val normalModule = EnhanceParams.getExportEventName("gfpgan")
                    val ultraModule = EnhanceParams.getExportEventName("gfpgan-ultra")
                    val editedModules = EditedModulesEventHelper.editedModules
                    // Both enhance modules are removed before the current one is added back, so at
                    // most one of them stays. For example, "gfpgan-ultra" leaves only the ultra
                    // name, and a type with an empty export name leaves neither.
                    editedModules.remove(normalModule)
                    editedModules.remove(ultraModule)
                    val currentModule = EnhanceParams.getExportEventName(params.lastProcessType)
                    if (currentModule.isNotEmpty()) {
                        editedModules.add(currentModule)
                    }
                    updateState(true, false)
                    // The step is read from exportEnhanceProperty after updateExportEnhanceResult
                    // above, so it carries the mode and paths just stored.
                    val currentTask = taskManager.exportEnhanceProperty
                    val step = StepExportEnhance(
                        currentTask.mode, currentTask.resultPath, currentTask.sourcePath
                    )
                    val context = AppApplication.mContext
                    val containerItem = com.applovin.impl.sdk.CheckUtils.requireEditorManager(
                        context, "mContext", context, "getInstance(...)"
                    ).containerItem
                    // The copy is taken on the calling thread before the launch, so the IO
                    // coroutine uses that copy instead of reading containerItem later.
                    val containerCopy = containerItem.copy()
                    val property = app.version.VersionFactory.buildVersion(33, 0)
                    viewModelScope.launch(Dispatchers.IO) {
                        addExportEnhanceStep(property, step, containerCopy)
                    }
                }
            }
        }
    }

}
