/*
 * Collects numeric values and turns each one into the edit button container's bottom margin: 60dp
 * converted to pixels plus the value.
 */
package app.coordinator

class EditButtonMarginCollector(private val fragment: CoordinatorHairColorEditFragment) :
    kotlinx.coroutines.flow.FlowCollector<Number> {
    override suspend fun emit(value: Number) {
        // The value is truncated, so 12.7 becomes 12; with dpToPx giving 180 for 60dp, the margin
        // becomes 192.
        val margin = value.toInt()
        val containerParams =
            fragment.binding.editBtnContainer.layoutParams
        // For any other layout param type, the margin is left unchanged.
        if (containerParams is androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) {
            app.filter3.LogHelper.log(
                margin,
                "margin = ",
                "hairColorEditCoordinatorViewModel"
            )
            containerParams.bottomMargin = app.image.DisplayUtils.dpToPx(
                fragment.appContext,
                60f
            ) + margin
            // Reassigning the params is what makes the view lay out again with the new margin.
            fragment.binding.editBtnContainer.layoutParams =
                containerParams
        }
    }
}
