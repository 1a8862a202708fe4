package app.viewmodel3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.curve.GuideCatalog
import app.model.GuideSequence
import app.ui.edit.ListLoader

/**
 * Guides of the help screen: one category a title of GuideCatalog.guidesByTitleRes, each with
 * its guide items.
 */
class GuideViewModel : ViewModel() {

    val guideLiveData = MutableLiveData<ListLoader.Loaded<GuideSequence>>()

    /**
     * Posts every category and the row of the one holding group [primaryKey] (a key of
     * guidesByFeatureId, e.g. 100 for Pro purchase); an unknown key (-1) shows the top.
     * [secondaryKey] names the item inside the group; the help list opens at its category.
     */
    fun selectGuide(primaryKey: Int, secondaryKey: Int) {
        val sequences = GuideCatalog.guidesByTitleRes.map { (titleRes, guides) ->
            GuideSequence(titleRes, guides.map { it.clone() })
        }
        val group = GuideCatalog.guidesByFeatureId[primaryKey]
        val byGroup = GuideCatalog.guidesByTitleRes.values.indexOfFirst { it === group }
        val byItem = GuideCatalog.guidesByTitleRes.values.indexOfFirst { list -> list.any { it.featureId == secondaryKey } }
        val position = if (byGroup >= 0) byGroup else maxOf(byItem, 0)
        guideLiveData.value = ListLoader.Loaded(
            if (sequences.isEmpty()) ListLoader.LoadStatus.FAILED else ListLoader.LoadStatus.SUCCESS,
            sequences, position
        )
    }
}
