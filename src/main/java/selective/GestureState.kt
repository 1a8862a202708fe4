/*
 * Lists the touch gesture states; each gesture other than Unknown and Idle carries the key of the
 * item it acts on.
 */
package selective

sealed class GestureState {
    data object Unknown : GestureState()

    data object Idle : GestureState()

    data class FixedAreaGesture(val key: SelectiveItemKey) : GestureState()

    data class DraggablePoint(
        val key: SelectiveItemKey,
        val startSource: AIEnhanceFragment,
    ) : GestureState()

    data class DeleteTap(val key: SelectiveItemKey) : GestureState()
}
