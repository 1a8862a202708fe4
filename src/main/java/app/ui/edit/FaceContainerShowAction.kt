/*
 * Unless input is ready, clears and refreshes faces, shows loading, hides the panel and container,
 * then runs leftCallback.
 */
package app.ui.edit

class FaceContainerShowAction(private val owner: BottomFaceFragment) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) {
        if (owner.isReadyForInput) return
        owner.faceViewModel.clearSelection()
        owner.faceViewModel.refreshFaces()
        owner.setLoading(true)
        owner.setPanelVisible(false)
        owner.hidePanel()

        owner.postVisibility(owner.binding.faceContainer, false)
        owner.leftCallback?.invoke()
    }
}
