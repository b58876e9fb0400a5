/*
 * Bundles launch and navigation flags, an optional minimum boost count, a queue of BoostType kinds
 * and a nested Screen, and flattens them into a Parcel. writeToParcel and createFromParcel must
 * visit the fields in the same order, because the reader passes values positionally to the
 * constructor. Adding, removing or reordering a field on one side only shifts every later read.
 */
package app.ui.screen

import android.os.Parcel
import android.os.Parcelable

data class ScreenOptions(
        val isFirstLaunch: Boolean = false,
        val isFromWidget: Boolean = false,
        val isFromTap: Boolean = false,
        val isFromBoostUp: Boolean = false,
        val isRedIndicator: Boolean = false,
        val isFromPush: Boolean = false,
        val minBoostsCount: Int? = null,
        val isLocalPush: Boolean = false,
        val isServerPush: Boolean = false,
        val boosts: MutableList<BoostType> = mutableListOf(),
        var screenState: Screen = Screen(),
        var canForceStartBoostUp: Boolean = false,
        var afterLaunch: Boolean = false
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Booleans are written as ints, 1 for true and 0 for false; the reader treats any non-zero
        // value as true.
        out.writeInt(if (isFirstLaunch) 1 else 0)
        out.writeInt(if (isFromWidget) 1 else 0)
        out.writeInt(if (isFromTap) 1 else 0)
        out.writeInt(if (isFromBoostUp) 1 else 0)
        out.writeInt(if (isRedIndicator) 1 else 0)
        out.writeInt(if (isFromPush) 1 else 0)
        val minBoostsCount = minBoostsCount
        // A leading 0/1 flag separates null from a real count, since 0 is itself a valid count.
        if (minBoostsCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(minBoostsCount)
        }
        out.writeInt(if (isLocalPush) 1 else 0)
        out.writeInt(if (isServerPush) 1 else 0)
        // The list is written as its size followed by each constant's name; [MEMORY, CPU] writes
        // 2, "MEMORY", "CPU".
        out.writeInt(boosts.size)
        boosts.forEach {
            out.writeString(it.name)
        }
        // The nested Screen writes its fields inline at this point, so Screen.CREATOR must read
        // them at the same point.
        screenState.writeToParcel(out, flags)
        out.writeInt(if (canForceStartBoostUp) 1 else 0)
        out.writeInt(if (afterLaunch) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScreenOptions> {
        override fun createFromParcel(parcel: Parcel): ScreenOptions {
            return ScreenOptions(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt().let {
                        if (it != 0) {
                            parcel.readInt()
                        } else {
                            null
                        }
                    },
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt().let {
                        val list = mutableListOf<BoostType>()
                        // Reads exactly the stored number of names; BoostType.valueOf throws on a
                        // name that matches no constant.
                        list.addAll(Array(it) { BoostType.valueOf(parcel.readString()!!) }.toList())
                        list
                    },
                    Screen.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ScreenOptions?> {
            return arrayOfNulls(size)
        }
    }
}
