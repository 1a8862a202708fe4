/*
 * Opens the cutout background editor unless the flag is explicitly false. It moves the fragment
 * and its cutout view model to editing level 2, shows the edit layout and background list, and
 * fades out the text tab bar. It then schedules delayed follow-ups, including the eraser hint
 * bubble, which appears only if the stored flag says it has not been shown. It hides the
 * coordinator edit page and looks up the current background to update the unlock tip. Finally it
 * refreshes the preview, posts a reset event and requests the compare/undo-redo menu.
 */
package app.ui.edit

import android.animation.ValueAnimator
import app.animation2.AlphaUpdateListener
import app.loader.CutoutBackgroundCache
import app.events.EventBus as EditEventBus
import app.coordinator.AnimatorCallback
import app.coordinator.CoordinatorCutoutEditFragment
import app.compare.CompareMode
import app.itemtype.EditLevel
import app.events.model.ResetEvent as EditEvent
import app.util.PreferenceReader
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentCutoutBackgroundLayoutBinding

/**
 * 显示背景切换事件处理器
 *
 * 这个类负责处理背景切换相关的事件，包括：
 * - 设置编辑级别为 Level2
 * - 显示/隐藏 UI 元素
 * - 加载背景数据
 *
 * @param fragment 宿主 Fragment (BackgroundCutoutFragment)
 */
class CutoutBackgroundShowHandler(
    val fragment: BackgroundCutoutFragment
) : Function1<Boolean?, Unit> {
    
    override fun invoke(showBackgroundChange: Boolean?) {
        // showBackgroundChange 为 false 时不处理
        if (showBackgroundChange == false) {
            // A null flag counts as true; only an explicit false stops the handler.
            return
        }
        
        fragment.cutoutViewModel.uiState.editModeEnabled.setValue(true)
        
        // 设置编辑级别为 Level2
        fragment.level = EditLevel.Level2
        // The fragment's new level is copied to the view model so both hold the same level.
        fragment.cutoutViewModel.level = fragment.level
        
        // 获取绑定对象
        val binding = fragment.binding as FragmentCutoutBackgroundLayoutBinding
        val backgroundList = binding.backgroundList
        val effectEditLayout = binding.effectEditLayout
        
        // 显示编辑 UI 元素
        fragment.setEditing(true)
        fragment.isEditing = true
        
        // 显示编辑布局
        fragment.showEditLayout(effectEditLayout)
        
        // 显示背景列表
        fragment.showListLayout(backgroundList)
        
        // 隐藏文本标签栏
        val textTabLayout = binding.textTabLayout
        // Skipped when the bar is already fully transparent. Otherwise alpha animates from 1 to 0
        // over 200 ms, starting at 1 even if the current alpha is lower, such as 0.4.
        if (textTabLayout.alpha != 0.0f) {
            val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
            animator.addUpdateListener(AlphaUpdateListener(textTabLayout))
            animator.addListener(AnimatorCallback(null, 1))
            animator.duration = 200L
            animator.startDelay = 0L
            animator.start()
        }
        
        fragment.handler.postDelayed(
            com.applovin.impl.s8_2(fragment, 4),
            200L
        )
        
        // 检查是否已显示过背景擦除提示
        val isShow = PreferenceReader.readBoolean(
            AppApplication.context,
            "AppData",
            "getInstance(...)",
            "hasShownCutoutBackgroundEraser",
            false
        )
        // The bubble is posted 460 ms later, which is 260 ms after the 200 ms fade ends. It is
        // scheduled only while the stored flag reads false, and this handler never writes that
        // flag.
        if (!isShow) {
            binding.layoutEraser.postDelayed(
                BubbleSetupRunnable(fragment, 0),
                460L
            )
        }
        
        // 隐藏坐标编辑页
        fragment.coordinatorViewModel.hideCoordinatePage(CoordinatorCutoutEditFragment::class.java)
        
        // 获取编辑项数据
        val brushEditItem = fragment.cutoutViewModel.currentEdit().item
        
        // 加载背景数据
        val backgroundCache = CutoutBackgroundCache.instanceProvider.get()
        
        // 根据背景路径找到对应的数据
        val selectedName = brushEditItem.bgPath
        // The key is the current edit item's background path, and the entry found for it goes
        // straight to updateUnlockTip.
        val data = backgroundCache.findByName(selectedName)
        
        // 设置选中的数据
        fragment.updateUnlockTip(data)
        
        fragment.previewController.refresh()
        
        EditEventBus.getInstance().post(EditEvent(com.google.android.play.core.integrity.EditStepTypes.f))
        
        // 请求菜单事件
        fragment.getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
    }
}
