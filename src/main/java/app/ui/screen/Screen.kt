/*
 * Carries an optional screen state through a Parcel by writing a presence flag and then the enum
 * constant's name; the creator reads them back in the same order and rebuilds the constant from
 * that name.
 */
package app.ui.screen

import android.os.Parcel
import android.os.Parcelable
import app.ads.AnalyticsEvent

data class Screen(
        var state: AnalyticsEvent.ScreenState? = null) :
        Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        val state = state
        if (state == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(state.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Screen> {
        override fun createFromParcel(parcel: Parcel): Screen {
            return Screen(
                    when (parcel.readInt()) {
                        0 -> null
                        else -> AnalyticsEvent.ScreenState.valueOf(parcel.readString()!!)
                    }
            )
        }

        override fun newArray(size: Int): Array<Screen?> {
            return arrayOfNulls(size)
        }
    }
}
