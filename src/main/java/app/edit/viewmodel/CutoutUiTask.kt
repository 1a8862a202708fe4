package app.edit.viewmodel

/**
 * GL-thread task for a CutoutViewModel; kind 0 runs after an export and releases the textures the
 * cutout session holds.
 */
class CutoutUiTask(
    private val target: Any,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            else -> (target as CutoutViewModel).toolRunner.textureInfos.values.forEach { it.release() }
        }
    }
}
