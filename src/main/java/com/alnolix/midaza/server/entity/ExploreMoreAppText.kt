/*
 * Holds the localized title, description, action and short description of one explore entry. The
 * desc field is read from JSON under the "description" key, and all four texts are parceled as
 * strings in a fixed order.
 */
package com.alnolix.midaza.server.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class ExploreMoreAppText(
    @SerializedName("title")
    var title: String?,
    @SerializedName("description")
    var desc: String?,
    @SerializedName("action")
    var action: String?,
    @SerializedName("shotDesc")
    var shotDesc: String?,
) : Parcelable {

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Parcelable unmarshalling
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<ExploreMoreAppText> {

        /**
         * A null object gives null. Missing keys become empty strings through optString, and an
         * exception is printed and yields null.
         */
        fun fromJson(json: JSONObject?): ExploreMoreAppText? {
            return if (json == null) null else try {
                ExploreMoreAppText(
                    title = json.optString("title"),
                    desc = json.optString("description"),
                    action = json.optString("action"),
                    shotDesc = json.optString("shotDesc")
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        override fun createFromParcel(parcel: Parcel) = ExploreMoreAppText(
            title = parcel.readString(),
            desc = parcel.readString(),
            action = parcel.readString(),
            shotDesc = parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<ExploreMoreAppText?>(size)
    }

    constructor() : this(
        title = null,
        desc = null,
        action = null,
        shotDesc = null
    )

    /**
     * Must write in the same order that createFromParcel reads: title, desc, action, shotDesc.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(desc)
        dest.writeString(action)
        dest.writeString(shotDesc)
    }

    override fun describeContents() = 0
}
