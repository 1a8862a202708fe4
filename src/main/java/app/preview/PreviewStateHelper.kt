package app.preview

import app.container.ContainerMatrixState

/** The preview's zoom and focus state shared by the edit pages. */
object PreviewStateHelper {
    /** Back to the unzoomed preview, as a page opens or closes. */
    fun reset() = ContainerMatrixState.resetContainerState()
}
