/*
 * Tracks the items on a canvas in one combined list plus one list per kind, chosen by runtime
 * type: MaskStickerItem goes to the layer list, SpacerItem to text, ShapeItem to adjust and
 * StickerItem to effect. Adding or cloning puts the item at index 0 of both its kind list and the
 * combined list, moves the dirty flag to it as the current selection, and makes it the only
 * visible item of its kind. Adding, removing and replacing are refused while locked or rendering.
 * Listeners registered here hear of adds, removals, replacements, selection and render start and
 * end.
 */
package app.editor2

import android.content.Context
import androidx.recyclerview.widget.LogHelpers
import app.image.EventBus
import app.imagefilter.LogUtil
import app.model2.Scene
import app.model2.ShapeItem
import app.model2.SpacerItem
import app.model2.StickerItem
import app.sticker.item.BoundItem
import app.sticker.item.LottieStickerItem
import app.sticker.item.MaskStickerItem
import com.alnolix.midaza.net.could_ai.bean.LayerConfig
import com.alnolix.midaza.net.remote.AppCapabilities
import com.alnolix.midaza.utils.normal.DeviceConfigUtils
import graphics.item.BaseItem
import debug.DebugLogger
import xd.LayerListener
import xd.ListenerRegistry

class LayerManager(val context: Context) {
    /**
     * While this is null the list getters return fresh empty lists, addItem and insertClone
     * refuse, and findSelectedItem and getOtherItems find nothing.
     */
    var renderer: Scene? = null

    // 当前选中的图层
    var selectedItem: BaseItem? = null

    // 为真时不能增删或替换图层
    var locked = false

    /** True while a layer is edited on its own page; the sticker list clears it on entry. */
    @JvmField
    var editMode = false

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    // 是否正在渲染
    @Volatile
    @JvmField
    var rendering = false
    /**
     * Reset and dropped by clearAll along with the listed items.
     */
    var pendingOp: LottieStickerItem? = null
    /**
     * addListener skips a listener already present, so each one is called once per event.
     */
    val listeners = ListenerRegistry()

    /**
     * 管理画布上所有项目的列表，包括图层和单个项目
     */
    val allItemList = ArrayList<BaseItem>()

    /**
     * 管理所有图层的列表
     */
    val layerItemList = ArrayList<BaseItem>()
    /**
     * Holds StickerItem entries, newest first.
     */
    val effectItemList = ArrayList<BaseItem>()
    /**
     * Holds SpacerItem entries, newest first.
     */
    val textItemList = ArrayList<BaseItem>()
    /**
     * Holds ShapeItem entries, newest first.
     */
    val adjustItemList = ArrayList<BaseItem>()

    //图层配置相关 start----
    // 图层限制配置
    var layerConfig: LayerConfig? = AppCapabilities.getLayerLimitConfig()

    //图层配置相关 end----

    /**
     * 添加图层监听函数
     */
    fun addListener(listener: LayerListener) {
        if (!listeners.items.contains(listener)) {
            listeners.items.add(listener)
        }
    }

    //移除图层监听函数
    fun removeListener(listener: LayerListener) {
        listeners.items.remove(listener)
    }

    /**
     * 清空所有图层内容
     */
    fun clearAll() {
        // Each item is reset before the lists are emptied in place, so references handed out by
        // getLayerItems and the like see empty lists afterwards.
        for (item in allItemList) {
            item.reset2()
        }
        pendingOp?.reset2()
        pendingOp = null
        allItemList.clear()
        layerItemList.clear()
        effectItemList.clear()
        textItemList.clear()
        adjustItemList.clear()
        selectedItem = null
    }

    /**
     * 在第一层插入[item]项目并选中它，[notify]为真时通知监听者。
     */
    fun addItem(item: BaseItem?, notify: Boolean): Boolean {
        // Returns false only here; a null item passes the guard and yields true with nothing
        // changed.
        if (renderer == null || locked || rendering) {
            return false
        }
        run {
            // The kind checks run in this order and stop at the first match, so an item is filed
            // in one kind list at most.
            if (item is MaskStickerItem) {
                layerItemList.add(0, item)
            } else if (item is SpacerItem) {
                textItemList.add(0, item)
            } else if (item is ShapeItem) {
                adjustItemList.add(0, item)
            } else if (item is StickerItem) {
                effectItemList.add(0, item)
            }
            if (item != null) {
                // Clearing the old item's dirty flag keeps a single dirty item, which
                // findSelectedItem relies on.
                selectedItem?.dirty = false
                item.dirty = true
                // Only mask layers stay unlocked after being added.
                item.locked = item !is MaskStickerItem
                allItemList.add(0, item)
                selectedItem = item
                markSelected(item)
                if (notify) {
                    // Selection is announced before onLayerAdded, so listeners see the new
                    // selection when told of the add.
                    listeners.notifySelected(item)
                    for (listener in listeners.items) {
                        listener.onLayerAdded(item)
                    }
                }
            }
        }
        return true
    }

    /**
     * 隐藏 [viewsToHide] 中的项目并通知监听者。
     * 如果[isLayerHidden]为真，先清空所有项目。
     */
    fun hideItems(viewsToHide: List<BaseItem>, isLayerHidden: Boolean) {
        // With isLayerHidden true every list is emptied before listeners are told, so they get
        // viewsToHide but an empty manager.
        if (isLayerHidden) {
            clearAll()
        }

        // 通知监听者有关隐藏项目
        for (listener in listeners.items) {
            listener.onLayersHidden(viewsToHide, isLayerHidden)
        }

        // 延迟解除锁定
        EventBus.postDelayed(DeferredTask(this, 0), 210L)
    }

    /**
     * Returns the live list, not a copy, once a renderer is set; later changes made here show
     * through the returned list.
     */
    val adjustItems: List<BaseItem>
        get() = if (renderer == null) {
            ArrayList()
        } else this.adjustItemList

    val effectItems: List<BaseItem>
        get() = if (renderer == null) {
            ArrayList()
        } else effectItemList

    fun getTextItems(): List<BaseItem> {
        return if (renderer == null) {
            ArrayList()
        } else this.textItemList
    }

    /**
     * Same live list as allItemList, typed with nullable elements for callers.
     */
    val allItems: List<BaseItem?>
        get() = if (renderer == null) {
            ArrayList()
        } else this.allItemList

    /**
     * 返回当前选中的项目
     */
    fun findSelectedItem(): BaseItem? {
        // The result comes from the dirty flag, not from the selectedItem field.
        if (renderer == null || renderer?.firstLayer == null) {
            return null
        }
        // Scans front to back, so if two items were dirty the newer one, nearer index 0, wins.
        for (item in this.allItemList) {
            if (item.dirty) {
                return item
            }
        }
        return null
    }

    val layerItems: List<BaseItem>
        get() = if (renderer == null) {
            ArrayList()
        } else this.layerItemList

    /**
     * 获取其他类型元素
     */
    fun getOtherItems(): ArrayList<BaseItem> {
        // Without a renderer or its first layer the result is an empty list.
        val firstLayer =
            renderer?.firstLayer ?: return ArrayList()
        val newItems = ArrayList<BaseItem>()
        for (item in this.allItemList) {
            // Skips the scene's first layer and any item whose selected flag is set.
            if (item != firstLayer && !item.selected) {
                newItems.add(item)
            }
        }
        // Returns a separate list, so callers can change it without touching the manager.
        return ArrayList(newItems)
    }

    /** The live lists under the callers' function names (LayerStateUtil adds restored copies to them). */
    @JvmName("layerItemList2")
    fun getLayerItems(): ArrayList<BaseItem> = layerItemList

    /**
     * The JVM name avoids a clash with the getter that the effectItems property already generates
     * under the name getEffectItems.
     */
    @JvmName("effectItemList2")
    fun getEffectItems(): ArrayList<BaseItem> = effectItemList

    /**
     * Renamed for the same reason, since the adjustItems property already owns getAdjustItems on
     * the JVM.
     */
    @JvmName("adjustItemList2")
    fun getAdjustItems(): ArrayList<BaseItem> = adjustItemList

    /**
     * Renamed because the allItems property already owns getAllItems on the JVM.
     */
    @JvmName("allItemList2")
    fun getAllItems(): ArrayList<BaseItem> = allItemList

    /** The live text list, for callers that rebuild it. */
    val textItems: ArrayList<BaseItem>
        /**
         * Renamed because the function getTextItems already owns that JVM name.
         */
        @JvmName("textItemList2")
        get() = textItemList

    /** The layer list (mask stickers). */
    fun getLayerList(): List<BaseItem> = layerItems

    /**
     * Same list as layerItems, so empty while no renderer is set.
     */
    val layers: List<BaseItem>
        get() = layerItems

    /** The adjust layers (ShapeItem) the adjust panels walk. */
    val items: List<BaseItem>
        get() = adjustItems

    /**
     * Renamed because the items property already owns getItems on the JVM.
     */
    @JvmName("adjustItemsOf")
    fun getItems(): List<BaseItem> = adjustItems

    /**
     * Counts every item of any kind, not only mask layers.
     */
    fun hasLayers(): Boolean = hasItems()

    /** Edit observers are the layer listeners. */
    fun addEditObserver(listener: LayerListener) = addListener(listener)

    fun removeEditObserver(listener: LayerListener) = removeListener(listener)

    /**
     * 判断是否含有元素
     */
    fun hasItems(): Boolean {
        return !this.allItemList.isEmpty()
    }

    /**
     * 检查图层数量是否达到设备限制的最大值
     */
    val isMaxLayerCountReached: Boolean
        get() {
            // A missing config is fetched again on each read until one is returned.
            if (layerConfig == null) {
                layerConfig = AppCapabilities.getLayerLimitConfig()
            }

            // Counts only mask layers, and is zero while no renderer is set.
            val currentLayerCount = this.layerItems.size

            //高配设备
            val maxHighLayerCount = layerConfig?.highCount ?: 16
            //中高配设备
            val maxSecondHighLayerCount = layerConfig?.secondHighCount ?: 10
            //低配设备
            val lowLayerCount = layerConfig?.lowCount ?: 6
            // Logs the three limits in use before the device check.
            DebugLogger.log(
                lowLayerCount,
                "isMaxLayerCountReached",
                LogHelpers.beginMessage(
                    maxHighLayerCount,
                    "maxHighLayerCount:",
                    maxSecondHighLayerCount,
                    ",maxSecondHighLayerCount:",
                    ",lowLayerCount:"
                )
            )
            val deviceConfigType: Int =
                DeviceConfigUtils.getDeviceConfigType(context)
            // Type 4096 uses the highCount limit, 3072 the secondHighCount limit, and any other
            // type the lowCount limit; with no config, 10 layers on type 3072 gives 10 >= 10, so
            // true, while 5 layers on another type gives 5 >= 6, false.
            return when (deviceConfigType) {
                4096 -> currentLayerCount >= maxHighLayerCount
                3072 -> currentLayerCount >= maxSecondHighLayerCount
                else -> currentLayerCount >= lowLayerCount
            }
        }

    /**
     * 设置是否正在渲染，并通知监听者。
     */
    fun setRendering(value: Boolean) {
        // The flag is set before listeners run, so they read the new value; being volatile, other
        // threads see it too.
        rendering = value
        LogUtil.logFlag("mIsRendering:", "setRenderIng", value)
        if (value) {
            for (listener in listeners.items) {
                listener.onRenderStart()
            }
        } else {
            for (listener in listeners.items) {
                listener.onRenderEnd()
            }
        }
    }

    /**
     * 移除 [item] 项目。 它也将从内部列表中删除。 删除后，听者会被通知。
     */
    fun removeItem(item: BaseItem?, notify: Boolean) {
        // Unlike addItem this does not need a renderer; a null item, locked or rendering makes it
        // return with nothing changed.
        if (locked || rendering || item == null) {
            return
        }
        run {
            // Each kind check runs on its own, so an item matching more than one type leaves every
            // list it was in.
            if (item is MaskStickerItem) {
                layerItemList.remove(item)
            }
            if (item is StickerItem) {
                effectItemList.remove(item)
            }
            if (item is SpacerItem) {
                textItemList.remove(item)
            }
            if (item is ShapeItem) {
                adjustItemList.remove(item)
            }
            item.dirty = false
            allItemList.remove(item)
        }
        if (notify) {
            for (listener in listeners.items) {
                listener.onLayerRemoved(item)
            }
        }

        // Listeners are told before the reset, so they still see the item in its prior state.
        item.reset2()
    }

    /**
     * 取消选中当前项目，[notify]为真时通知监听者。
     */
    fun deselectItem(notify: Boolean) {
        // Works from the selectedItem field, not from a dirty scan, and does nothing when that
        // field is null.
        val selectedItem: BaseItem? = this.selectedItem
        if (selectedItem != null) {
            selectedItem.dirty = false
            this.selectedItem = null
            if (notify) {
                for (listener in listeners.items) {
                    listener.onLayerDeselected(selectedItem)
                }
            }
        }
    }

    /**
     * 在[item]所属的同类列表中，只把[item]标记为当前显示项目。
     */
    fun markSelected(item: BaseItem) {
        // Within the item's own kind list only the item ends up visible; an item missing from that
        // list leaves the whole list invisible, and the other kinds are left alone.
        when (item) {
            is MaskStickerItem -> {
                for (layerItem in layerItemList) {
                    layerItem.visible = (item == layerItem)
                }
            }

            is SpacerItem -> {
                for (textItem in this.textItemList) {
                    textItem.visible = (item == textItem)
                }
            }

            is ShapeItem -> {
                for (adjustItem in this.adjustItemList) {
                    adjustItem.visible = (item == adjustItem)
                }
            }

            is StickerItem -> {
                for (filterItem in this.effectItemList) {
                    filterItem.visible = (item == filterItem)
                }
            }
        }
    }

    /**
     * 用 [newItem] 项目替换 [oldItem] 项目，不改变其他项目的顺序。
     * 如果[oldItem]已选中，[newItem]成为选中项目。替换后通知监听者并释放[oldItem]。
     */
    fun replaceItem(oldItem: BaseItem?, newItem: BaseItem?): Boolean {
        // The two items must share their exact runtime class; a subclass does not count.
        if (newItem == null || oldItem == null || locked || rendering || oldItem.javaClass != newItem.javaClass) {
            return false
        }

        // The new item takes over the old one's selection and lock state, while its selected flag
        // is always cleared.
        val restoredSelection: Boolean = oldItem.dirty
        newItem.dirty = restoredSelection
        newItem.locked = oldItem.locked
        newItem.selected = false
        if (restoredSelection) {
            selectedItem?.dirty = false
            selectedItem = newItem
        }

        // The index in the combined list decides the return value, while the kind list is patched
        // on its own.
        val index: Int = this.allItemList.indexOf(oldItem)
        if (index >= 0) {
            this.allItemList[index] = newItem
        }
        if (oldItem is MaskStickerItem) {
            val itemIndex = layerItemList.indexOf(oldItem)
            if (itemIndex >= 0) {
                layerItemList[itemIndex] = newItem
            }
        } else if (oldItem is SpacerItem) {
            val itemIndex = this.textItemList.indexOf(oldItem)
            if (itemIndex >= 0) {
                textItemList[itemIndex] = newItem
            }
        } else if (oldItem is StickerItem) {
            val itemIndex = this.effectItemList.indexOf(oldItem)
            if (itemIndex >= 0) {
                effectItemList[itemIndex] = newItem
            }
        } else if (oldItem is ShapeItem) {
            val itemIndex = this.adjustItemList.indexOf(oldItem)
            if (itemIndex >= 0) {
                adjustItemList[itemIndex] = newItem
            }
        }
        // Listeners are told and the old item is reset even when it was not in the combined list,
        // in which case the result is false.
        for (listener in listeners.items) {
            listener.onLayerReplaced(newItem)
        }
        oldItem.reset2()
        return index >= 0
    }

    companion object {
        /**
         * 在 [layerManager] 中选中 [item] 项目。
         * [broadcast]: 是否广播选中信号。
         */
        @JvmStatic
        @JvmOverloads
        fun selectItem(
            layerManager: LayerManager,
            item: BaseItem?,
            force: Boolean = false,
            broadcast: Boolean = true
        ): Boolean {
            // force becomes trackAdjust and forceSelect is always false, so lock state is reset on
            // selection.
            return layerManager.applySelection(item, force, false, broadcast)
        }

        /**
         * 取消选中 [target]，并选中下一个可用图层。
         */
        @JvmStatic
        fun clearSelection(layerManager: LayerManager, target: BaseItem? = null, force: Boolean = false) {
            // Does nothing when something other than target is selected.
            layerManager.removeAndSelectNext(target, force)
        }

        /**
         * 插入并返回已克隆的项目。
         */
        @JvmStatic
        @Throws(CloneNotSupportedException::class)
        fun insertClone(layerManager: LayerManager, item: BoundItem): BaseItem? {
            // Returns null with no change when there is no renderer, or while locked or rendering.
            val scene = layerManager.renderer
            return if (scene == null || layerManager.locked || layerManager.rendering) {
                null
            } else {
                // A BoundItem clone also stamps its child with a fresh nanoTime create time, so
                // the copy is told apart from its source.
                val clone = item.copy()
                if (clone is BoundItem) {
                    clone.child?.createTime = System.nanoTime()
                    clone.createTime = System.nanoTime()
                }
                clone.createTime = System.nanoTime()
                val isMask = clone is MaskStickerItem
                if (isMask) {
                    layerManager.layerItemList.add(0, clone)
                } else if (clone is SpacerItem) {
                    layerManager.textItemList.add(0, clone)
                } else if (clone is ShapeItem) {
                    layerManager.adjustItemList.add(0, clone)
                } else if (clone is StickerItem) {
                    layerManager.effectItemList.add(0, clone)
                }
                val selectedItem: BaseItem? = layerManager.selectedItem
                if (selectedItem != null) {
                    selectedItem.dirty = false
                }
                clone.dirty = true
                // Only mask clones stay unlocked, as in addItem.
                clone.locked = !isMask
                layerManager.allItemList.add(0, clone)
                layerManager.selectedItem = clone
                layerManager.markSelected(clone)
                // Listeners hear onLayerInserted here, not onLayerAdded as in addItem.
                layerManager.listeners.notifySelected(clone)
                val it: MutableIterator<LayerListener> = layerManager.listeners.items.iterator()
                while (it.hasNext()) {
                    it.next().onLayerInserted(clone)
                }
                clone
            }
        }
    }

    /**
     * Instance forms of the companion helpers, as the touch and effect code call them. The
     * history flags are the caller's: selecting itself records no step.
     */
    fun selectItem(
        item: BaseItem?,
        isNeedSaveToHistory: Boolean = false,
        isNeedCutLastHistory: Boolean = false
    ): Boolean = applySelection(item, false, false, true)

    /** Clones [item] in front of its list and selects the clone; null while locked or rendering. */
    fun insertClone(item: BoundItem): BaseItem? = insertClone(this, item)

    /** Drops the selection of [item] (e.g. after its deletion) and selects the next free mask layer. */
    fun deselectByReference(item: BaseItem?) = removeAndSelectNext(item, false)

    /**
     * Acts only when nothing is selected or item is the selection; otherwise returns with no
     * change.
     */
    fun removeAndSelectNext(item: BaseItem?, force: Boolean) {
        val target: BaseItem? = this.selectedItem
        if (target == null || target == item) {
            val layers: List<BaseItem> = layerItems
            var visibleLayerCount = 0
            for (layer in layers) {
                // Counts mask layers free to take the selection: unlocked, not dirty and not
                // selected.
                if (layer is MaskStickerItem && !layer.locked && !layer.dirty && !layer.selected) {
                    visibleLayerCount += 1
                    // Guards against the count wrapping past Int.MAX_VALUE.
                    if (visibleLayerCount < 0) {
                        throw ArithmeticException("Count overflow has happened.")
                    }
                }
            }
            // With no free mask layer and a current selection it just deselects with notice; with
            // no selection it carries on.
            if (visibleLayerCount == 0 && this.selectedItem != null) {
                deselectItem(true)
                return
            }
            // The item loses its dirty flag, and the selection field is dropped if it pointed at
            // item.
            item?.dirty = false
            if (this.selectedItem == item) {
                selectedItem = null
            }
            // force allows one more free layer: with one free layer force gives true and no force
            // gives false.
            val shouldRemove = if (force) visibleLayerCount <= 1 else visibleLayerCount <= 0
            // A reversed copy, so the list kept here stays untouched and the search runs from the
            // oldest layer, since new ones go to index 0.
            val nextLayers =
                layerItems.toMutableList().asReversed()
            if (!shouldRemove) {
                // The item leaves the candidates only when shouldRemove is false, so otherwise it
                // can be picked again.
                nextLayers.remove(item)
            }
            // Example: layers [A, B, C], A selected and passed in, B locked: only C counts, so 1;
            // shouldRemove is false without force, A is dropped from [C, B, A], and C is selected.
            val nextIterator = nextLayers.listIterator()
            while (nextIterator.hasNext()) {
                val layer = nextIterator.next()
                if (layer is MaskStickerItem) {
                    val locked = layer.locked
                    if (!locked && !layer.selected) {
                        // The first unlocked, unselected mask layer is selected with notice; dirty
                        // is not checked here.
                        selectItem(this, layer as BaseItem?)
                        return
                    }
                }
            }
        }
    }

    /**
     * 在 LayerManager 中选中 [item] 项目。
     * [updateState]: 通知监听者被选中的项目。
     */
    fun applySelection(
        item: BaseItem?,
        trackAdjust: Boolean,
        forceSelect: Boolean,
        updateState: Boolean
    ): Boolean {
        // Returns whether the item's state had to change: it was selected, or it was a locked
        // mask.
        var rearrangeRequired = false
        if (item == null) {
            return false
        }
        // The previous selection is found by the dirty scan, so without a renderer or first layer
        // its dirty flag is left set.
        val previous: BaseItem? = findSelectedItem()
        previous?.dirty = false

        item.dirty = true

        // Unless trackAdjust is set, a selected flag is cleared and reported in the result.
        if (!trackAdjust) {
            rearrangeRequired = item.selected
            item.selected = false
        }

        // Unless forceSelect is set, lock state is reset: mask layers unlock, every other kind
        // locks; a locked mask with selected false returns true.
        if (!forceSelect) {
            if (item.locked && item is MaskStickerItem) {
                rearrangeRequired = true
            }
            item.locked = item !is MaskStickerItem
        }

        markSelected(item)
        selectedItem = item
        // Without updateState the selection changes quietly and listeners are not told.
        if (updateState) {
            listeners.notifySelected(item)
        }
        return rearrangeRequired
    }
}
