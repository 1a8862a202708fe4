/*
 * Handles a tap on a search result. It logs the section of the result, then opens the function at
 * the item's route.
 */
package app.ui.edit

import analytics.EventLogger
import midaza.bodyeditor.faceapp.R
import app.curve.FunctionSearchRepository

class SearchItemClickAction(
    private val owner: FunctionSearchSheet
) : Function2<Int, FunctionSearchRepository.SearchItem, Unit> {


    override fun invoke(p1: Int, p2: FunctionSearchRepository.SearchItem) {
        val section = p1
        val item: FunctionSearchRepository.SearchItem = p2

        // Sections other than these three give null. The click is then not logged, but the
        // function still opens.
        val sectionDesc: String? = when (section) {
            R.string.bottom_edit_menu_portrait -> "Portrait"
            R.string.bottom_edit_menu_tools -> "Tools"
            R.string.function_search_section_featured -> "Featured"
            else -> null
        }
        if (sectionDesc != null) {
            // The event is logged with the section label as its content.
            EventLogger.logContent(
                owner.appContext,
                "ToolSearch_SearchPage_ItemClick",
                sectionDesc
            )
        }
        owner.openFunction(item.routePath)
    }}
