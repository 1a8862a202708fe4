package app.billing

import app.model.SettingItem

class LazyImageFilterHolder {
    val primaryLazy =
        dp.k_2.e(FirstKeyLoader())
    val secondaryLazy =
        dp.k_2.e(SecondKeyLoader())
    val tertiaryLazy =
        dp.k_2.e(ThirdKeyLoader())
    val quaternaryLazy =
        dp.k_2.e(SettingsListLoader())

    companion object Companion {
        @Volatile
        private var instance: LazyImageFilterHolder? = null

        // Returns a new list holding a clone of each item. Empty input gives an empty list.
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
