/*
 * Casts its argument to String, throwing ClassCastException for any other type.
 */
package app.analytics2

class StringIdentityFunction : Function1<Any, String> {
    override fun invoke(p1: Any): String {
        return p1 as String
    }
}
