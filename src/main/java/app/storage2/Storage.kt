/*
 * String key-value contract implemented by the preference-backed stores in this package.
 */
package app.storage2

interface Storage {

    fun get(key: String): String?

    fun putString(key: String, value: String?)

    fun remove(key: String)

}
