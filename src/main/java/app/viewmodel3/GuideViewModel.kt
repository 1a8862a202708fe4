package app.viewmodel3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.curve.GuideCatalog
import app.model.GuideSequence
import app.model.GuideTargetTracker
import app.ui.edit.ListLoader
import java.util.concurrent.atomic.AtomicInteger

/**
 * Guides of the help screen (one category a title of GuideCatalog.guidesByTitleRes, each with its
 * guide items) and of the guide page (the items of one group, the active row playing).
 */
class GuideViewModel : ViewModel() {

    /** Rows of the guide page and the row to open at. */
    val actionLiveData = MutableLiveData<ListLoader.Loaded<GuideTargetTracker>>()

    /** Row whose animation plays; null shows only first frames. */
    val callbackLiveData = MutableLiveData<Int?>()

    /** Row the guide page shows most (GuideTargetTracker.bind). */
    val targetPosition = AtomicInteger(-1)

    /** Passes a new active row on to callbackLiveData. */
    inner class PositionTracker {
        fun track(position: Int, tag: String) {
            if (callbackLiveData.value != position) callbackLiveData.postValue(position)
        }
    }

    val tracker = PositionTracker()

    /** First row shown and its top offset, kept while the page lives. */
    var scrollPosition = 0
    var scrollOffset = 0

    /** Values kept under a key while the view model lives (e.g. "TargetPosition"). */
    class SavedState {
        private val values = HashMap<String, Any?>()

        fun save(value: Any?, key: String) {
            values[key] = value
        }
    }

    @JvmField
    val savedState = SavedState()

    fun saveScrollPosition(position: Int, offset: Int) {
        scrollPosition = position
        scrollOffset = offset
    }

    /**
     * Posts the guides of group [primaryKey] (a key of guidesByFeatureId) and opens at the item
     * whose featureId is [secondaryKey], else at that index, else at the top.
     */
    fun setKeys(primaryKey: Int, secondaryKey: Int) {
        val guides = GuideCatalog.guidesByFeatureId[primaryKey].orEmpty()
        val byId = guides.indexOfFirst { it.featureId == secondaryKey }
        val position = if (byId >= 0) byId else if (secondaryKey in guides.indices) secondaryKey else 0
        val rows = guides.map { GuideTargetTracker(it.clone(), this) }
        actionLiveData.value = ListLoader.Loaded(
            if (rows.isEmpty()) ListLoader.LoadStatus.FAILED else ListLoader.LoadStatus.SUCCESS,
            rows, position
        )
    }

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
