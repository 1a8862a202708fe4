/*
 * Converts between one combined list of MaskState steps plus a current index, and the undo and
 * redo lists of a HistoryController. rebuildPathList joins the history with the reversed redo list
 * and points index at the last history entry. truncateAtIndex splits the combined list back at
 * index and sets the controller's mask to that step. So calling rebuildPathList, moving index,
 * then calling truncateAtIndex moves steps between the two lists.
 */
package app.edit2

import app.data2.MaskState
import logging.Logger2
import app.history.graphics.HistoryController

/**
 * @desc: 涂鸦步骤管理器
 *
 */

class DoodleStepModel {

    // 关联 repo
    var pathData: HistoryController? = null

    // 统一的路径数据
    var combinedPaths: ArrayList<MaskState>? = null

    // 当前步骤索引（基于combinedPaths）
    var index: Int = 0

    // 前序路径列表的长度
    var prePathCount = 0L

    // 按当前索引把合并数据拆回前序路径与后续路径
    fun truncateAtIndex() {
        val currentIndex = index
        pathData?.let { repo ->
            val combinedList = combinedPaths
            val undo = repo.historyList
            val redo = repo.nextPathData
            // Cleared first, so it stays null whenever the split below is skipped or index is -1.
            repo.mask = null

            if (combinedList == null) {
                Logger2.d("BaseDoodleStepModel", "Path data lists must not be nul")
                return
            }

            Logger2.d(
                "BaseDoodleStepModel",
                "Clearing before index: $currentIndex"
            )

            // Works on a copy because reversing a subList view below also reverses its backing
            // list; with the copy, combinedPaths keeps its order. Example: [A,B,C,D] with index 1
            // gives undo [A,B], redo [D,C] and mask B.
            val combinedData = ArrayList<MaskState>().apply { addAll(combinedList) }
            val toIndex = currentIndex + 1

            Logger2.d(
                "BaseDoodleStepModel",
                "Clearing before toIndex: $toIndex combinedData: ${combinedData.size}"
            )
            undo.clear()
            redo.clear()

            // An index of -1 gives an empty undo list, all steps reversed into redo, and no mask.
            // An index past the end leaves both lists empty.
            if (!combinedData.isEmpty() && combinedData.size >= toIndex) {
                undo.addAll(
                    combinedData.subList(0, toIndex)
                )
                redo.addAll(
                    combinedData.subList(toIndex, combinedData.size).apply { reverse() }
                )
                if (currentIndex >= 0 && currentIndex < combinedData.size) {
                    repo.mask = combinedData[currentIndex]
                }
            }
        }
    }

    fun rebuildPathList() {
        // Throws if combinedPaths was never set.
        val combined = combinedPaths!!

        // 重新构建合并数据
        val newCombinedPaths = ArrayList<MaskState>()

        // 先添加前序路径
        val preList = ArrayList<MaskState>().apply {
            prePathList(pathData).forEach { element ->
                add(
                    element
                )
            }
        }
        newCombinedPaths.addAll(preList)

        // 再添加后续路径（逆序）
        val userList = ArrayList<MaskState>().apply {
            pathData?.nextPathData?.forEach { element ->
                add(
                    element
                )
            }
        }
        userList.reverse()
        newCombinedPaths.addAll(userList)

        combined.clear()
        combined.addAll(newCombinedPaths)

        // Set to -1 when there is no history, the same value truncateAtIndex treats as "before the
        // first step".
        index =
            pathData?.let { if (it.historyList.isNotEmpty()) it.historyList.size - 1 else -1 }
                ?: -1

        prePathCount = prePathList(pathData).size.toLong()
    }

    companion object {
        @Volatile
        private var instance: DoodleStepModel? = null


        // 返回前序路径列表，没有时返回空列表
        fun prePathList(historyController: HistoryController?) =
            if (historyController != null && historyController is HistoryController) historyController.historyList else emptyList()
    }
}
