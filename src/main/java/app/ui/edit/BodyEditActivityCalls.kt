package app.ui.edit

import androidx.appcompat.app.AppCompatActivity
import app.edit2.EffectReset
import app.events.EventBus
import app.makeup.state.InternalAnimation
import com.alnolix.midaza.ui.activity.ImageEditActivity
import event.RequestInternalEditAnimation

// The editor screen's calls from the face touch-up pages (PlumpFragment), made on the host activity.

/** The face the touch-up edits go to (the view model's selected index). */
fun AppCompatActivity.setBodyEditItem(index: Int) {
    EffectReset.getInstance().faceId = index
}

/** Animates the preview to the page's panel height (and transform), as the editor's RequestInternalEditAnimation. */
fun AppCompatActivity.updateBodyInternalAnim(animation: InternalAnimation) {
    EventBus.post(
        RequestInternalEditAnimation(
            animation.fromHeight,
            animation.targetHeight,
            animation.playMatrixAnimation,
            animation.matrix
        )
    )
}

/** Shows or hides the mask overlay over the preview. */
fun AppCompatActivity.showBodyEditBitmapLutBar(show: Boolean) {
    (this as? ImageEditActivity)?.setMaskIndicatorShown(show)
}
