/*
 * Carries one media item's metadata as 33 nullable read-only properties, each taken from the
 * same-named Builder property when the constructor runs. A caller fills a Builder, then passes it
 * to MediaInfo(builder). Reassigning a Builder property afterwards leaves an already built
 * MediaInfo unchanged. Null on any property means that detail was not given. The companion's KEY_
 * constants give one snake_case string per property, in the same order, as the names of its Bundle
 * entries.
 */
package media

import android.net.Uri
import android.os.Bundle
import app.listener3.BundleParser

/** Descriptive data of a media item (titles, artwork, ratings, dates), read back from a Bundle. */
class MediaInfo(builder: Builder) : BundleParser {
    val title: CharSequence? = builder.title
    val artist: CharSequence? = builder.artist
    val albumTitle: CharSequence? = builder.albumTitle
    val albumArtist: CharSequence? = builder.albumArtist
    val displayTitle: CharSequence? = builder.displayTitle
    val subtitle: CharSequence? = builder.subtitle
    val description: CharSequence? = builder.description
    /**
     * Holds the same array the Builder had, not a copy, so writing into that array later changes
     * this value too.
     */
    val artworkData: ByteArray? = builder.artworkData
    val artworkDataType: Int? = builder.artworkDataType
    val artworkUri: Uri? = builder.artworkUri
    val writer: CharSequence? = builder.writer
    val composer: CharSequence? = builder.composer
    val conductor: CharSequence? = builder.conductor
    val genre: CharSequence? = builder.genre
    val compilation: CharSequence? = builder.compilation
    val station: CharSequence? = builder.station
    /**
     * Likewise the Builder's own Bundle object, so entries put into it afterwards show up here.
     */
    val extras: Bundle? = builder.extras
    /**
     * A Score restored by Score.READER from a Bundle with no stored value gets -1f, which counts
     * as unrated.
     */
    val userRating: Score? = builder.userRating
    val overallRating: Score? = builder.overallRating
    /**
     * Kept as Int? so an unset count (null) stays distinct from 0.
     */
    val trackNumber: Int? = builder.trackNumber
    val totalTrackCount: Int? = builder.totalTrackCount
    val folderType: Int? = builder.folderType
    /**
     * Boolean? allows three states: true, false, or null when not given.
     */
    val isBrowsable: Boolean? = builder.isBrowsable
    val isPlayable: Boolean? = builder.isPlayable
    /**
     * Year, month and day are separate, so a year alone can be given with month and day left null.
     * The same holds for the release date.
     */
    val recordingYear: Int? = builder.recordingYear
    val recordingMonth: Int? = builder.recordingMonth
    val recordingDay: Int? = builder.recordingDay
    val releaseYear: Int? = builder.releaseYear
    val releaseMonth: Int? = builder.releaseMonth
    val releaseDay: Int? = builder.releaseDay
    val discNumber: Int? = builder.discNumber
    val totalDiscCount: Int? = builder.totalDiscCount
    val mediaType: Int? = builder.mediaType

    /** Every field starts unset (null). */
    class Builder {
        /**
         * Properties are plain vars assigned one by one, and any left alone stay null in the
         * MediaInfo built from it.
         */
        var title: CharSequence? = null
        var artist: CharSequence? = null
        var albumTitle: CharSequence? = null
        var albumArtist: CharSequence? = null
        var displayTitle: CharSequence? = null
        var subtitle: CharSequence? = null
        var description: CharSequence? = null
        var artworkData: ByteArray? = null
        var artworkDataType: Int? = null
        var artworkUri: Uri? = null
        var writer: CharSequence? = null
        var composer: CharSequence? = null
        var conductor: CharSequence? = null
        var genre: CharSequence? = null
        var compilation: CharSequence? = null
        var station: CharSequence? = null
        var extras: Bundle? = null
        var userRating: Score? = null
        var overallRating: Score? = null
        var trackNumber: Int? = null
        var totalTrackCount: Int? = null
        var folderType: Int? = null
        var isBrowsable: Boolean? = null
        var isPlayable: Boolean? = null
        var recordingYear: Int? = null
        var recordingMonth: Int? = null
        var recordingDay: Int? = null
        var releaseYear: Int? = null
        var releaseMonth: Int? = null
        var releaseDay: Int? = null
        var discNumber: Int? = null
        var totalDiscCount: Int? = null
        var mediaType: Int? = null
    }

    /**
     * Key strings for the Bundle entries, one per property; KEY_ARTWORK_URI, for example, is
     * "artwork_uri".
     */
    companion object {
        const val KEY_TITLE = "title"
        const val KEY_ARTIST = "artist"
        const val KEY_ALBUM_TITLE = "album_title"
        const val KEY_ALBUM_ARTIST = "album_artist"
        const val KEY_DISPLAY_TITLE = "display_title"
        const val KEY_SUBTITLE = "subtitle"
        const val KEY_DESCRIPTION = "description"
        const val KEY_ARTWORK_DATA = "artwork_data"
        const val KEY_ARTWORK_DATA_TYPE = "artwork_data_type"
        const val KEY_ARTWORK_URI = "artwork_uri"
        const val KEY_WRITER = "writer"
        const val KEY_COMPOSER = "composer"
        const val KEY_CONDUCTOR = "conductor"
        const val KEY_GENRE = "genre"
        const val KEY_COMPILATION = "compilation"
        const val KEY_STATION = "station"
        const val KEY_EXTRAS = "extras"
        const val KEY_USER_RATING = "user_rating"
        const val KEY_OVERALL_RATING = "overall_rating"
        const val KEY_TRACK_NUMBER = "track_number"
        const val KEY_TOTAL_TRACK_COUNT = "total_track_count"
        const val KEY_FOLDER_TYPE = "folder_type"
        /**
         * The two boolean keys keep the is_ prefix of isBrowsable and isPlayable.
         */
        const val KEY_IS_BROWSABLE = "is_browsable"
        const val KEY_IS_PLAYABLE = "is_playable"
        const val KEY_RECORDING_YEAR = "recording_year"
        const val KEY_RECORDING_MONTH = "recording_month"
        const val KEY_RECORDING_DAY = "recording_day"
        const val KEY_RELEASE_YEAR = "release_year"
        const val KEY_RELEASE_MONTH = "release_month"
        const val KEY_RELEASE_DAY = "release_day"
        const val KEY_DISC_NUMBER = "disc_number"
        const val KEY_TOTAL_DISC_COUNT = "total_disc_count"
        const val KEY_MEDIA_TYPE = "media_type"
    }
}
