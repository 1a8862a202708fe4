/*
 * Holds one promoted app entry with per-language texts. It is built from a JSONObject by fromJson,
 * or by Gson through the SerializedName keys, and is passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same order: seven strings,
 * the map size, each key followed by its text, then id.
 */
package com.alnolix.midaza.server.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class ExploreMoreApp(
    @SerializedName("appPackageName")
    var appPackageName: String? = null,
    @SerializedName("backgroundUrl")
    var backgroundUrl: String? = null,
    @SerializedName("desc")
    var desc: String? = null,
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("circleIcon")
    var circleIcon: String? = null,
    @SerializedName("link")
    var link: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("textMap")
    var textMap: HashMap<String, ExploreMoreAppText> = HashMap(),
    @SerializedName("id")
    var id: Int = 0,
) : Parcelable {

    /**
     * Tries the exact language key first, then "en", then whichever entry the HashMap yields
     * first. With only "fr" present, a request for "de" returns the French text. The result is
     * null only when the map is empty.
     */
    fun getTextByLanguage(language: String): ExploreMoreAppText? = textMap[language]
        ?: textMap["en"]
        ?: textMap.values.firstOrNull()

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        HashMap<String, ExploreMoreAppText>().apply {
            // The count is read once as the loop bound. Every entry still consumes its key and
            // value from the parcel, but an entry with a null key or a null text is dropped, so
            // the map can come back smaller than it was written.
            for (i in 0 until parcel.readInt()) {
                val key = parcel.readString()
                parcel.readParcelable<ExploreMoreAppText?>(
                    ExploreMoreAppText::class.java.classLoader
                )?.also {
                    if (key != null) {
                        put(key, it)
                    }
                }
            }
        },
        parcel.readInt(),
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(appPackageName)
        writeString(backgroundUrl)
        writeString(desc)
        writeString(icon)
        writeString(circleIcon)
        writeString(link)
        writeString(title)
        writeInt(textMap.size)
        textMap.forEach { (key, value) ->
            writeString(key)
            writeParcelable(value, flags)
        }
        writeInt(id)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<ExploreMoreApp> {

        /**
         * Missing keys give empty strings and id 0 through optString and optInt. Any exception is
         * printed and makes the whole result null.
         */
        fun fromJson(json: JSONObject?): ExploreMoreApp? = if (json == null) null else try {
            val app = ExploreMoreApp(
                appPackageName = json.optString("appPackageName"),
                backgroundUrl = json.optString("backgroundUrl"),
                desc = json.optString("desc"),
                icon = json.optString("icon"),
                circleIcon = json.optString("circleIcon"),
                link = json.optString("link"),
                title = json.optString("title"),
                id = json.optInt("id"),
            )
            val textMapJson = json.optJSONObject("textMap")
            // A textMap value that is not a JSON object reaches ExploreMoreAppText.fromJson as
            // null and is skipped.
            textMapJson?.keys()?.forEach {
                ExploreMoreAppText.fromJson(textMapJson.optJSONObject(it))?.also { api ->
                    app.textMap[it] = api
                }
            }
            app
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        override fun createFromParcel(parcel: Parcel): ExploreMoreApp = ExploreMoreApp(parcel)

        override fun newArray(size: Int): Array<ExploreMoreApp?> = arrayOfNulls(size)
    }
}
