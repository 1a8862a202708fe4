package app.ui.edit

import app.gl2.GlTextureInfo

/** Delayed body page steps; kind 0 hands the body texture to the body view model. */
class BodyEditRunnable(
    private val kind: Int,
    private val fragment: BodyEditFragment,
    private val textureInfo: GlTextureInfo?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> fragment.bodyViewModel.bodyAdjustState.value = textureInfo
        }
    }
}
