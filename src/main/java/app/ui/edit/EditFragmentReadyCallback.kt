/*
 * Runs once a GL texture is ready for the bottom edit screen. If the fragment is still attached,
 * it first records the textures and a cloned step in the fragment's history. It then loads the
 * retouch items, notifies the ready listener, shows the menu and list, and switches the toolbar to
 * the retouch coordinator page. The history update swallows its own errors, so a history failure
 * does not stop the UI steps after it.
 */
package app.ui.edit

import app.coordinator.CoordinatorRetouchFragment
import app.data2.TimestampedStep
import app.editor2.EditorManager
import app.gl2.GlTextureInfo
import app.history.CommandHistoryManager
import app.viewmodel3.CoordinatorViewModel2
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomEditBinding

class EditFragmentReadyCallback(
    val fragment: BottomEditFragment
) : (GlTextureInfo?) -> Unit {

    override fun invoke(modelTe: GlTextureInfo?) {
        // Everything is skipped when the fragment is detached, being removed or has no activity,
        // so a texture that arrives after the screen closes changes neither history nor views.
        if (!(fragment.isAdded && !fragment.isRemoving && fragment.activity != null)) {
            return
        }

        // 1. 设置原始纹理和当前纹理，克隆并添加图形步骤
        updateHistory(modelTe!!)

        // 2. 获取ViewModel
        val viewModel = fragment.getRetouchViewModel()

        // 3. 在 ViewModel 作用域中加载项目
        viewModel.setRetouchMinorItems()

        // 4. 通知就绪监听器
        fragment.onReadyListener?.onReady()

        fragment.setMenuVisible(true)

        fragment.initViewState()

        val binding = fragment.binding

        // 5. 确保 RecyclerView 可见
        fragment.postVisibility(binding.rvMasterList, true)

        // 6. 切换到协调工具栏
        CoordinatorViewModel2.launchShowCoordinatePage(
            fragment.toolbarViewModel.value,
            CoordinatorRetouchFragment::class.java
        )


    }

    /**
     * Keys 0 and 1 are only overwritten where the texture map already holds them, so no entries
     * are ever added. With an empty map, only the step cloning below has any effect.
     */
    private fun updateHistory(currentTexture: GlTextureInfo) {
        val historyManager = fragment.historyManager
        try {
            // 1. 原始纹理放在键 0，当前纹理放在键 1
            val editorManager = EditorManager.getInstance(AppApplication.mContext)
            val imageItem = editorManager.container.imageItem()
            if (imageItem != null) {
                val originalTexture = imageItem.mOriginalTextureInfo
                val originalMap = historyManager.textureMap
                if (originalMap.containsKey(0)) {
                    originalMap[0] = originalTexture
                }
            }
            val textureMap = historyManager.textureMap
            if (textureMap.containsKey(1)) {
                textureMap[1] = currentTexture
            }

            // 2. 获取当前图形状态并克隆
            val currentState = CommandHistoryManager.HOLDER.instance.currentStep
            // The current step of the shared command history is cloned with a step type. If there
            // is no current step, nothing is added to the history.
            val graphicsItem = currentState?.cloneWith(com.google.android.play.core.integrity.EditStepTypes.d)

            if (graphicsItem != null) {
                // 3. 添加到历史记录
                historyManager.addGraphicsStep(graphicsItem)

                // 4. 添加操作步骤
                val assetPath = graphicsItem.containerItem.imageItem().mPath
                historyManager.addOperationStep(TimestampedStep(0, assetPath, 0L))
            }
        } catch (e: Throwable) {
            // Any Throwable is printed and swallowed, so writes made before the failure stay in
            // place and invoke carries on.
            e.printStackTrace()
        }
    }
}
