package app.purchase.ui

import android.os.Bundle

/**
 * How the Pro page was entered (ProFragment's entry type).
 */
object CropView {

    /** Declaration order matters: ProFragment maps ordinal 2 and 3 to the free-trial entries. */
    enum class EntryType { REGULAR, DISCOUNT, FREE_TRIAL_OLD_PAGE, FREE_TRIAL_NEW_RETAIN }

    /** The entry named by the page arguments ("Key_Pro_Entry_Type"); REGULAR when absent or unknown. */
    @JvmStatic
    fun parseEntryType(arguments: Bundle?): EntryType {
        val name = arguments?.getString("Key_Pro_Entry_Type") ?: return EntryType.REGULAR
        return EntryType.values().firstOrNull { it.name == name } ?: EntryType.REGULAR
    }
}
