/*
 * Finds where the spacer's lookup feature sits in the items list, matching on itemName. The result
 * goes into the shared indexRef, or -1 when nothing matches, and the caller reads it from there
 * after run returns.
 */
package app.edit.viewmodel

import app.collage.BottomItemNodeFilter
import lookup.property.LookupProperty
import app.model2.SpacerItem
import kotlin.jvm.internal.Ref

class FilterPositionJob(private val spacer: SpacerItem, private val indexRef: Ref.IntRef, private val items: List<BottomItemNodeFilter>) {
    fun run() {
        // Throws ClassCastException if the effect is not a LookupProperty.
        val property = spacer.effect as LookupProperty
        var r = -1
        // 选中时取首个匹配位置，否则取最后一个匹配位置
        if (property.selected) {
            var i = 0
            for (backRemoveWithBean in items) {
                if (backRemoveWithBean.itemName.equals(property.feature)) {
                    r = i
                    break
                }
                i++
            }
        } else {
            // Starts past the end so previous() walks backward. After previous() returns element
            // k, nextIndex() is k, so for [A, B, A] with feature A the result is 2.
            val iterator = items.listIterator(items.size)
            while (iterator.hasPrevious()) {
                val backRemoveWithBean2 = iterator.previous()
                if (backRemoveWithBean2.itemName.equals(property.feature)) {
                    r = iterator.nextIndex()
                    break
                }
            }
        }
        indexRef.element = r
    }
}
