/*
 * A battery-group transient top alert that carries a charge time and a charge level across process
 * boundaries through Parcelable. Only these two values go into the parcel; the alert label and
 * group are restored by the constructor's fixed values.
 */
package app.alert.model

import android.os.Parcel
import android.os.Parcelable

class ChargingTimeAction : Alert.TransientAlert.TransientTopAlert {
    val chargeTime: Long
    val level: Int

    /**
     * The label and group are constant, so every instance compares by label as the same alert
     * type.
     */
    constructor(chargeTime: Long, level: Int) : super("TRAN_BOT_CHARGING_TIME", Alert.AlertGroup.BATTERY) {
        this.chargeTime = chargeTime
        this.level = level
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order, long then int, must match the read order in createFromParcel or the values
     * come back swapped or corrupt.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(chargeTime)
        out.writeInt(level)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChargingTimeAction> =
            object : Parcelable.Creator<ChargingTimeAction> {
                // Rebuilds through the public constructor, which also resets the fixed label and
                // group.
                override fun createFromParcel(parcel: Parcel): ChargingTimeAction {
                    return ChargingTimeAction(
                        parcel.readLong(),
                        parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<ChargingTimeAction?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
