/*
 * Locale option with a code and version; selected is mutable state kept outside the constructor.
 */
package app.model

import java.util.Locale

public class LocaleEntry
(
        public val code: String = "",
        public val locale: Locale? = null,
        public val version: Int = 0
) : Cloneable {

    public var selected = false

    public override fun clone(): LocaleEntry {
        return try {
            // The copy keeps selected too; a failed cast gives a default entry.
            super.clone() as? LocaleEntry ?: LocaleEntry()
        } catch (ignore: CloneNotSupportedException) {
            LocaleEntry()
        }
    }

}
