package app.skin

/** Where the skin models lie on disk (resourceConfig gives the model and bundle folders). */
class ModelPathManager private constructor() {
    val resourceConfig: SkinModelPaths.PathProvider
        get() = SkinModelPaths.getInstance().pathProvider

    companion object {
        @JvmStatic
        val instance: ModelPathManager by lazy { ModelPathManager() }
    }
}
