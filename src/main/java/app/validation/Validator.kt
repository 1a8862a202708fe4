/*
 * Base for chainable validators, where filter returns the validator that continues the chain.
 * create wraps any non-null value in a PassingValidator with ContrastFilter as its fallback.
 */
package app.validation

abstract class Validator<out T : Any> {

    abstract val value: T

    /**
     * 验证是否有效
     */
    abstract fun filter(errorMessage: String?, condition: (T) -> Boolean): Validator<T>

    internal object ValidatorFactory {

        fun <T : Any> T.create(
            name: String?,
            verificationMode: ClothesReleaseReference
        ): Validator<T> = PassingValidator(value = this, name = name, verificationMode = verificationMode, fallback = ContrastFilter)

    }

    companion object {

        /**
         * Gives the message, then " value: ", then the value, e.g. "too small value: 3".
         */
        internal fun describeValue(value: Any, message: String) = "$message value: $value"

    }

}
