/*
 * Runs detection for a category, then refreshes the category views and display only if the
 * fragment is ready and its selected tab still maps to that same category.
 */
package app.ui.edit

import app.removal.AutoCategory
import app.removal.AutoCategoryResult
import app.purchase.ui.PermissionUtils
import com.alnolix.midaza.utils.normal.ToastHelper
import midaza.bodyeditor.faceapp.R

suspend fun AIRemoveFragment.applyAutoCategoryCoroutine(
    category: AutoCategory,
    result: AutoCategoryResult
) {
    val detectAutoCategory = getRemoveViewModel().checkAndDetect(category)

    if (isUiReady() && AIRemoveFragment.categoryOf(selectedTab) == category) {
        // The toast appears only when detection found nothing, the result asks to be told about
        // empty results, and the host activity is valid.
        if (!detectAutoCategory && result.notifyWhenEmpty && !PermissionUtils.isActivityInvalid(getHostActivity())) {
            ToastHelper.showToast(getString(R.string.remove_no_subject_detected))
        }
        AIRemoveFragment.refreshCategoryViews(this)
        renderDisplayState(currentDisplayState(), false)
    }
}
