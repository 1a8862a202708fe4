/*
 * A validator in the passing state: filter keeps returning it while conditions hold, and on the
 * first failure it hands value, name, message, fallback and mode to ClothesRecognizeLambda.
 */
package app.validation

class PassingValidator<out T : Any>(
    override val value: T,
    private val name: String?,
    private val verificationMode: ClothesReleaseReference,
    private val fallback: ContrastFilter
) : Validator<T>() {


    override fun filter(errorMessage: String?, condition: (T) -> Boolean): Validator<T> {
        return if (condition(value)) this
        else ClothesRecognizeLambda(value, name, errorMessage, fallback, verificationMode)
    }

}
