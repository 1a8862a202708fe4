/*
 * Base state for a menu entry: size limits, name, view type, level, compare style, an integer
 * value and feature keys, all mutable after construction. The init block copies the constructor
 * arguments into the properties, and the unlock feature becomes the subtitle. Equality and hash
 * codes cover the same ten properties and read the subtitle through the overridable getter.
 */
package app.menu

import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
abstract class BaseMenuItem (minWidth: Int = -1, minHeight: Int = -1, name: String, viewType: EditMode, level: EditLevel, menuStyle: CompareMode, default: Int, groupFeature: String = "", itemFeature: String = "", unLockFeature: String = ""){
    open var minWidth = -1

    open var minHeight = -1

    open var name: String = ""

    @JvmField var subtitle: String = ""
    val action = MenuActionInvoker()

    var level = EditLevel.Level0

    var viewType = EditMode.ResTextMinor

    var menuStyle = CompareMode.NoChange
        set(value) {
            field = value
        }

    open var value = 0

    open var groupFeature: String = groupFeature

    open var itemFeature: String = itemFeature

    init {
        this.name = name
        this.value = default
        this.menuStyle = menuStyle
        this.viewType = viewType
        this.level = level
        this.minWidth = minWidth
        this.minHeight = minHeight
        // setSubtitle is open and called during construction, so an override runs before any
        // subclass property initializers have executed.
        setSubtitle(unLockFeature)
    }

    open fun getSubtitle() = subtitle

    /**
     * 保存 unLockFeature 作为副标题
     */
    open fun setSubtitle(unLockFeature: String) {
        this.subtitle = unLockFeature
    }

    fun normalize(value: Float, minValue: Float, maxValue: Float): Float {
        val valueRange = maxValue - minValue
        return ((1 * value / valueRange)) + 0.0f
    }

    /**
     * Compares field by field; action is not compared, so two items with different invoker
     * instances can still be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseMenuItem) return false
        if (minWidth != other.minWidth) return false
        if (minHeight != other.minHeight) return false
        if (name != other.name) return false
        if (viewType != other.viewType) return false
        if (level != other.level) return false
        if (menuStyle != other.menuStyle) return false
        if (value != other.value) return false
        if (groupFeature != other.groupFeature) return false
        if (itemFeature != other.itemFeature) return false
        if (getSubtitle() != other.getSubtitle()) return false
        return true
    }

    /**
     * Combines the same fields as equals with the multiplier 31, so items that compare equal hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = minWidth
        result = 31 * result + minHeight
        result = 31 * result + name.hashCode()
        result = 31 * result + viewType.hashCode()
        result = 31 * result + level.hashCode()
        result = 31 * result + menuStyle.hashCode()
        result = 31 * result + value
        result = 31 * result + groupFeature.hashCode()
        result = 31 * result + itemFeature.hashCode()
        result = 31 * result + getSubtitle().hashCode()
        return result
    }

}
