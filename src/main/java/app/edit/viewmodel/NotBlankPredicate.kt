/*
 * True only when the string has a non-whitespace character.
 */
package app.edit.viewmodel

class NotBlankPredicate : Function1<String, Boolean> {
    override fun invoke(data: String): Boolean {
        return !data.isBlank()
    }
}
