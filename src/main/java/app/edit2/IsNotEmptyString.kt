/*
 * Predicate that is false only for a zero-length string.
 */
package app.edit2

class IsNotEmptyString : (String) -> Boolean {
    override fun invoke(value: String): Boolean {
        return value != ""
    }
}
