/*
 * Marks the start of a forward run by emitting progress 0.05 with processing true into
 * selectionState, keeping the view model's current addToHistory value.
 */
package app.edit.viewmodel

import logging.Logger2

/**
 * 前向执行开始时，设置初始处理进度
 *
 * @param viewModel [AiTouchViewModel] 实例，用于更新处理状态
 */
suspend fun forwardStartCoroutine(viewModel: AiTouchViewModel) {
    // 记录进度日志
    Logger2.log("AITouchFragment", " forwardExecuteProvider progress 0.05f")
    Logger2.log("AITouchViewModel", "onForwardStart: processing : true progress : 0.05f")

    // 设置初始进度：0.05，正在处理中
    viewModel.selectionState.emit(
        AiTouchViewModel.IntensityParams(
            0.05f, // 进度
            true, // 是否正在处理
            viewModel.addToHistory
        )
    )
}
