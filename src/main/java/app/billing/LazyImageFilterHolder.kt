/*
 * Keeps four lazy values, each built on first access by its own loader object, plus a helper that
 * copies a setting list.
 */
package app.billing

import app.model.SettingItem

class LazyImageFilterHolder {
    val primaryLazy =
        lazy(FirstKeyLoader())
    val secondaryLazy =
        lazy(SecondKeyLoader())
    val tertiaryLazy =
        lazy(ThirdKeyLoader())
    val quaternaryLazy =
        lazy(SettingsListLoader())

    companion object Companion {
        @Volatile
        var instance: LazyImageFilterHolder? = null

        // Returns a new list holding each item's clone() in the original order. An empty input
        // gives an empty list.
        fun cloneList(list: List<SettingItem>): ArrayList<Any?> {
            val list2 = ArrayList<Any?>()
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                list2.add((iterator.next() as SettingItem).clone())
            }
            return list2
        }
    }
}
