/*
 * Holds shared, preset navigation request items and defines the parcelable item type they use.
 * Each item is written to a Parcel field by field in writeToParcel and rebuilt by its creator,
 * which reads the fields back in the same order, so both methods must change together.
 */
package com.alnolix.midaza.data.factory

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import app.types.EditMode
object NavigationRequestFactory {


    /**
     * This is the only preset with isVisible false, and its id of -1 matches the constructor
     * default.
     */
    @JvmField
    val defaultRequest = NavigationRequestItem(-1, false, EditMode.NORMAL)

    init {
        NavigationRequestItem(0, true, EditMode.NORMAL)
    }

    /**
     * Only the id is given, so the item takes the other defaults: visible, NORMAL mode, locked,
     * not available and an empty route path.
     */
    @JvmField
    val secondRequest = NavigationRequestItem(2)

    @JvmField
    val thirdRequest = NavigationRequestItem(3)

    @JvmField
    val fourthRequest = NavigationRequestItem(4)

    @JvmField
    val fifthRequest = NavigationRequestItem(5)

    @SuppressLint("ParcelCreator")
    class NavigationRequestItem(
        @JvmField val id: Int = -1,
        @JvmField val isVisible: Boolean = true,
        @JvmField val from: EditMode = EditMode.NORMAL,
        @JvmField val isLocked: Boolean = true,
        @JvmField val isAvailable: Boolean = false,
        @JvmField val functionRoutePath: String = ""
    ) : Parcelable {

        companion object {
            // 必须命名为 CREATOR，且是公开静态字段
            @JvmField
            val CREATOR: Parcelable.Creator<NavigationRequestItem> = NavigationRequestItemCreator()
        }

        class NavigationRequestItemCreator : Parcelable.Creator<NavigationRequestItem> {
            override fun createFromParcel(parcel: Parcel): NavigationRequestItem {
                // Fields are read in the exact order writeToParcel writes them. valueOf throws if
                // the stored name matches no EditMode constant, and the !! fails on a null string.
                return NavigationRequestItem(
                    id = parcel.readInt(),
                    isVisible = parcel.readInt() != 0,
                    from = EditMode.valueOf(parcel.readString()!!),
                    isLocked = parcel.readInt() != 0,
                    isAvailable = parcel.readInt() != 0,
                    functionRoutePath = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<NavigationRequestItem?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            // Booleans are written as 1 or 0 and read back as non-zero checks.
            dest.writeInt(if (isVisible) 1 else 0)
            dest.writeString(from.name)
            dest.writeInt(if (isLocked) 1 else 0)
            dest.writeInt(if (isAvailable) 1 else 0)
            dest.writeString(functionRoutePath)
        }
    }


}
