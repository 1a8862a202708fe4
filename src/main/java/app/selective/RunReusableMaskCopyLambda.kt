/*
 * Copies an existing result's mask files into a new session of the manager's store, returning
 * sources for the copies.
 */
package app.selective

class RunReusableMaskCopyLambda(private val manager: AreaRecognitionManager, private val result: AreaMaskResult) {
    operator fun invoke(): AreaMaskResult {

        val manager = manager
        val result = result
        val loader = manager.loader
        loader.ensureOpen()
        if (result.subject == null && result.skin == null && result.clothes == null) {
            return AreaMaskStore.createResult(null, null, null)
        }
        // Result unused: the call only throws if mask sizes differ or a file is missing or
        // malformed, before any directory is made.
        loader.commonDimensions(result)
        return loader.withSession(OptionalMaskSaver(result.subject, result.skin, result.clothes, loader))
    }
}
