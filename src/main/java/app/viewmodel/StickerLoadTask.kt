package app.viewmodel

import app.edit.viewmodel.BitmapCaptureViewModel
import app.editor4.ImageBitmapController2

/**
 * Runs off the main thread when the sticker mask editor opens (as EditImageViewModel.bindState
 * does for its page): hooks the page's controller and the undo history to the view model, then
 * tells the page whether a mask sticker is there to edit (loadState).
 */
class StickerLoadTask(private val viewModel: BitmapCaptureViewModel) : Runnable {
    override fun run() {
        viewModel.canvasManager.captureViewModel = viewModel
        viewModel.touchRecognizer.listener = viewModel
        viewModel.loadState.postValue(ImageBitmapController2.getStickerItem() != null)
    }
}
