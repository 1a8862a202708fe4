/*
 * Keeps a star rating and turns each new value into a RateUIState posted through uiState, choosing
 * icon, texts and flags per star count. setRating is the only writer of both: it compares against
 * the stored rating, posts the matching state, then stores the value. stars is a five-entry list
 * of false that playStar wraps and nothing here changes.
 */
package app.viewmodel3

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import midaza.bodyeditor.faceapp.R

class RateViewModel : ViewModel() {

    val stars = mutableListOf<Boolean>().apply {
        for (i in 1..5) {
            add(false)
        }
    }

    /**
     * The JVM setter is renamed because its default name, setRating(int), would clash with the
     * setRating function below; the start value -1 lies outside 0..5, so the first call always
     * passes the equality check.
     */
    @set:JvmName("setRatingValue") var rating = -1

    /**
     * States 1 to 5 set hintMessage to -1 and fill title and message, while state 0 keeps the
     * defaults, so exactly one of the two text groups holds real resources.
     */
    data class RateUIState(
        val icon: Int,
        val hintMessage: Int = R.string.rate_initial_message,
        @StringRes val title: Int = -1,
        @StringRes val message: Int = -1,
        val clickable: Boolean,
        val commendable: Boolean,
    )

    val uiState = MutableLiveData(
        RateUIState(
            icon = R.drawable.icon_rate_smile,
            clickable = false,
            commendable = false
        )
    )

    /**
     * Wraps the same list object as stars, not a copy.
     */
    val playStar = MutableLiveData(stars)

    fun setRating(star: Int) {
        /**
         * Repeating the current star posts nothing; setRating(3) twice emits one state.
         */
        if (rating == star) return

        /**
         * A value outside 0..5 matches no branch, so nothing is posted, yet it is still stored as
         * rating.
         */
        when (star) {
            0 -> {
                uiState.postValue(
                    RateUIState(
                        icon = R.drawable.icon_rate_smile,
                        clickable = false,
                        commendable = false
                    )
                )
            }

            1 -> {
                uiState.postValue(
                    RateUIState(
                        icon = R.drawable.icon_rate_cry,
                        hintMessage = -1,
                        title = R.string.rate_low_mark_title,
                        message = R.string.rate_low_mark_message,
                        clickable = true,
                        commendable = false
                    )
                )
            }

            2 -> {
                uiState.postValue(
                    RateUIState(
                        icon = R.drawable.icon_rate_sad,
                        hintMessage = -1,
                        title = R.string.rate_low_mark_title,
                        message = R.string.rate_low_mark_message,
                        clickable = true,
                        commendable = false
                    )
                )
            }

            3 -> {
                uiState.postValue(
                    RateUIState(
                        icon = R.drawable.icon_rate_wronged,
                        hintMessage = -1,
                        title = R.string.rate_low_mark_title,
                        message = R.string.rate_low_mark_message,
                        clickable = true,
                        commendable = false
                    )
                )
            }

            // Only 5 sets commendable to true; 4 and 5 share the high-mark texts, while 1 to 3
            // share the low-mark texts and differ only by icon.
            4 -> {
                uiState.postValue(
                    RateUIState(
                        icon = R.drawable.icon_rate_love,
                        hintMessage = -1,
                        title = R.string.rate_high_mark_title,
                        message = R.string.rate_high_mark_message,
                        clickable = true,
                        commendable = false
                    )
                )
            }

            5 -> {
                uiState.postValue(
                    RateUIState(
                        icon = R.drawable.icon_rate_praise,
                        hintMessage = -1,
                        title = R.string.rate_high_mark_title,
                        message = R.string.rate_high_mark_message,
                        clickable = true,
                        commendable = true
                    )
                )
            }
        }
        rating = star
    }


}
