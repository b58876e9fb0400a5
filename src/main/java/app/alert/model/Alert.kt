/*
 * Defines a closed set of alert values that can travel through Android Parcels. Four sealed
 * branches group the leaves: category, widget, transient (top and app) and simple. Each leaf fixes
 * its own label string and AlertGroup. Leaves without data each keep one shared companion
 * instance: writing puts a single int marker into the Parcel, and reading consumes that int and
 * hands back the shared instance. Leaves with data write their fields in a fixed order, and the
 * matching CREATOR reads them back in the same order to build a new object. Because Alert and its
 * branches are sealed, a `when` over an Alert can be exhaustive without an else branch.
 */
package app.alert.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Base of all alerts. Stateless alerts are shared instances that parcel as a single
 * marker int and unparcel to that instance.
 */
sealed class Alert(open val label: String, group: AlertGroup) : Parcelable {
    /**
     * No subclass overrides this, so every alert reports 0, meaning no special contents such as
     * file descriptors. This holds even for MessengerCacheAlert, which carries a Bitmap.
     */
    override fun describeContents() = 0

    /**
     * Each groupName is the constant's name with a GROUP_ prefix, for example BATTERY to
     * "GROUP_BATTERY". Alert receives a group in its constructor but does not store it itself.
     */
    enum class AlertGroup(val groupName: String) {
        WIDGET("GROUP_WIDGET"),
        CRITICAL("GROUP_CRITICAL"),
        BATTERY("GROUP_BATTERY"),
        MEMORY("GROUP_MEMORY"),
        ANTIHACK("GROUP_ANTIHACK"),
        GAMES("GROUP_GAMES"),
        SECURITY("GROUP_SECURITY"),
        CPU("GROUP_CPU"),
        BONUS("GROUP_BONUS"),
        MAIN("GROUP_MAIN"),
        UNKNOWN("GROUP_UNKNOWN")
    }

    /**
     * CategoryAlert passes its group up to Alert but declares no group property, so code holding a
     * category alert cannot read which group it was built with.
     */
    sealed class CategoryAlert(override val label: String, group: AlertGroup) : Alert(label, group) {

        /**
         * All stateless leaves below follow this same pattern. writeToParcel writes only the int
         * 1, because the object has no fields to save. The CREATOR ignores that value and returns
         * the shared instance.
         */
        class MemoryCategoryAlert : CategoryAlert("MEMORY", AlertGroup.MEMORY) {
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            companion object {
                // The shared instance is what every unparcel returns. The constructor is public,
                // so `MemoryCategoryAlert()` makes a distinct object, and equals is not
                // overridden, so == compares identity. Compare against `instance` or test with
                // `is` instead.
                val instance = MemoryCategoryAlert()
                // @JvmField exposes CREATOR as a static field on the class. The Parcelable
                // framework looks up a field with exactly this name when it rebuilds the object.
                @JvmField
                val CREATOR = object : Parcelable.Creator<MemoryCategoryAlert> {
                    override fun createFromParcel(source: Parcel): MemoryCategoryAlert {
                        // Reading the marker moves the read position past the int that
                        // writeToParcel wrote, so any values after this alert in the same Parcel
                        // stay aligned. The marker's value is not checked.
                        source.readInt()
                        return instance
                    }
                    // Required by Parcelable.Creator so that typed arrays of this alert can be
                    // unparceled. All slots start as null.
                    override fun newArray(size: Int) = arrayOfNulls<MemoryCategoryAlert>(size)
                }
            }
        }

        class SecurityCategoryAlert : CategoryAlert("SECURITY", AlertGroup.SECURITY) {
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            companion object {
                val instance = SecurityCategoryAlert()
                @JvmField
                val CREATOR = object : Parcelable.Creator<SecurityCategoryAlert> {
                    override fun createFromParcel(source: Parcel): SecurityCategoryAlert {
                        source.readInt()
                        return instance
                    }
                    override fun newArray(size: Int) = arrayOfNulls<SecurityCategoryAlert>(size)
                }
            }
        }

        class BatteryCategoryAlert : CategoryAlert("BATTERY", AlertGroup.BATTERY) {
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            companion object {
                val instance = BatteryCategoryAlert()
                @JvmField
                val CREATOR = object : Parcelable.Creator<BatteryCategoryAlert> {
                    override fun createFromParcel(source: Parcel): BatteryCategoryAlert {
                        source.readInt()
                        return instance
                    }
                    override fun newArray(size: Int) = arrayOfNulls<BatteryCategoryAlert>(size)
                }
            }
        }

        class CpuCategoryAlert : CategoryAlert("CPU", AlertGroup.CPU) {
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            companion object {
                val instance = CpuCategoryAlert()
                @JvmField
                val CREATOR = object : Parcelable.Creator<CpuCategoryAlert> {
                    override fun createFromParcel(source: Parcel): CpuCategoryAlert {
                        source.readInt()
                        return instance
                    }
                    override fun newArray(size: Int) = arrayOfNulls<CpuCategoryAlert>(size)
                }
            }
        }

        /**
         * Label "MAIN" is paired here with AlertGroup.UNKNOWN, while AlertGroup.MAIN is the group
         * used by MainWidgetAlert.
         */
        class MainCategoryAlert : CategoryAlert("MAIN", AlertGroup.UNKNOWN) {
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            companion object {
                val instance = MainCategoryAlert()
                @JvmField
                val CREATOR = object : Parcelable.Creator<MainCategoryAlert> {
                    override fun createFromParcel(source: Parcel): MainCategoryAlert {
                        source.readInt()
                        return instance
                    }
                    override fun newArray(size: Int) = arrayOfNulls<MainCategoryAlert>(size)
                }
            }
        }
    }

    /**
     * Unlike CategoryAlert and TransientAlert, WidgetAlert keeps its group as a public property.
     * Every widget label starts with "WIDGET_".
     */
    sealed class WidgetAlert(override val label: String, val group: AlertGroup) : Alert(label, group) {
        /**
         * Built with AlertGroup.MAIN. Like the other widget leaves it carries no data, so it
         * parcels as the single marker int.
         */
        class MainWidgetAlert : WidgetAlert("WIDGET_MAIN", AlertGroup.MAIN) {
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            companion object {
                val instance = MainWidgetAlert()
                @JvmField
                val CREATOR = object : Parcelable.Creator<MainWidgetAlert> {
                    override fun createFromParcel(source: Parcel): MainWidgetAlert {
                        source.readInt()
                        return instance
                    }
                    override fun newArray(size: Int) = arrayOfNulls<MainWidgetAlert>(size)
                }
            }
        }

        class WidgetAntihackAlert : WidgetAlert("WIDGET_ANTIHACK", AlertGroup.ANTIHACK) {
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            companion object {
                val instance = WidgetAntihackAlert()
                @JvmField
                val CREATOR = object : Parcelable.Creator<WidgetAntihackAlert> {
                    override fun createFromParcel(source: Parcel): WidgetAntihackAlert {
                        source.readInt()
                        return instance
                    }
                    override fun newArray(size: Int) = arrayOfNulls<WidgetAntihackAlert>(size)
                }
            }
        }

        class WidgetGamesAlert : WidgetAlert("WIDGET_GAMES", AlertGroup.GAMES) {
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            companion object {
                val instance = WidgetGamesAlert()
                @JvmField
                val CREATOR = object : Parcelable.Creator<WidgetGamesAlert> {
                    override fun createFromParcel(source: Parcel): WidgetGamesAlert {
                        source.readInt()
                        return instance
                    }
                    override fun newArray(size: Int) = arrayOfNulls<WidgetGamesAlert>(size)
                }
            }
        }

        class WidgetMemoryAlert : WidgetAlert("WIDGET_MEMORY", AlertGroup.MEMORY) {
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            companion object {
                val instance = WidgetMemoryAlert()
                @JvmField
                val CREATOR = object : Parcelable.Creator<WidgetMemoryAlert> {
                    override fun createFromParcel(source: Parcel): WidgetMemoryAlert {
                        source.readInt()
                        return instance
                    }
                    override fun newArray(size: Int) = arrayOfNulls<WidgetMemoryAlert>(size)
                }
            }
        }

        class WidgetSecurityAlert : WidgetAlert("WIDGET_SECURITY", AlertGroup.SECURITY) {
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            companion object {
                val instance = WidgetSecurityAlert()
                @JvmField
                val CREATOR = object : Parcelable.Creator<WidgetSecurityAlert> {
                    override fun createFromParcel(source: Parcel): WidgetSecurityAlert {
                        source.readInt()
                        return instance
                    }
                    override fun newArray(size: Int) = arrayOfNulls<WidgetSecurityAlert>(size)
                }
            }
        }

        class WidgetBatteryAlert : WidgetAlert("WIDGET_BATTERY", AlertGroup.BATTERY) {
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            companion object {
                val instance = WidgetBatteryAlert()
                @JvmField
                val CREATOR = object : Parcelable.Creator<WidgetBatteryAlert> {
                    override fun createFromParcel(source: Parcel): WidgetBatteryAlert {
                        source.readInt()
                        return instance
                    }
                    override fun newArray(size: Int) = arrayOfNulls<WidgetBatteryAlert>(size)
                }
            }
        }

        class WidgetCpuAlert : WidgetAlert("WIDGET_CPU", AlertGroup.CPU) {
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            companion object {
                val instance = WidgetCpuAlert()
                @JvmField
                val CREATOR = object : Parcelable.Creator<WidgetCpuAlert> {
                    override fun createFromParcel(source: Parcel): WidgetCpuAlert {
                        source.readInt()
                        return instance
                    }
                    override fun newArray(size: Int) = arrayOfNulls<WidgetCpuAlert>(size)
                }
            }
        }
    }

    /**
     * TransientAlert, like CategoryAlert, does not keep its group as a property. Labels start with
     * "TRAN_TOP_" for the top branch and "TRAN_CENT_" for the app branch.
     */
    sealed class TransientAlert(override val label: String, group: AlertGroup) : Alert(label, group) {
        /**
         * The three top leaves all carry no data and resolve to their shared instances when
         * unparceled.
         */
        sealed class TransientTopAlert(override val label: String, group: AlertGroup) : TransientAlert(label, group) {
            class TopJunkFilesAlert : TransientTopAlert("TRAN_TOP_JUNK_FILES", AlertGroup.MEMORY) {
                override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

                companion object {
                    val instance = TopJunkFilesAlert()
                    @JvmField
                    val CREATOR = object : Parcelable.Creator<TopJunkFilesAlert> {
                        override fun createFromParcel(source: Parcel): TopJunkFilesAlert {
                            source.readInt()
                            return instance
                        }
                        override fun newArray(size: Int) = arrayOfNulls<TopJunkFilesAlert>(size)
                    }
                }
            }

            class TopMemoryUsageAlert : TransientTopAlert("TRAN_TOP_MEMORY_USAGE_REPORT", AlertGroup.MEMORY) {
                override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

                companion object {
                    val instance = TopMemoryUsageAlert()
                    @JvmField
                    val CREATOR = object : Parcelable.Creator<TopMemoryUsageAlert> {
                        override fun createFromParcel(source: Parcel): TopMemoryUsageAlert {
                            source.readInt()
                            return instance
                        }
                        override fun newArray(size: Int) = arrayOfNulls<TopMemoryUsageAlert>(size)
                    }
                }
            }

            /**
             * Grouped under CPU rather than MEMORY. LowRamAlert in SimpleAlert uses the same
             * group.
             */
            class TopLowRamAlert : TransientTopAlert("TRAN_TOP_LOW_RAM_MEMORY", AlertGroup.CPU) {
                override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

                companion object {
                    val instance = TopLowRamAlert()
                    @JvmField
                    val CREATOR = object : Parcelable.Creator<TopLowRamAlert> {
                        override fun createFromParcel(source: Parcel): TopLowRamAlert {
                            source.readInt()
                            return instance
                        }
                        override fun newArray(size: Int) = arrayOfNulls<TopLowRamAlert>(size)
                    }
                }
            }
        }

        /**
         * This branch mixes the two parcel styles. AppInstallAlert carries a string, while the
         * other two leaves are marker-only singletons.
         */
        sealed class TransientAppAlert(override val label: String, group: AlertGroup) : TransientAlert(label, group) {
            /**
             * This leaf has no shared instance, so each unparcel builds a new object. The value is
             * nullable: writeString(null) is read back as null by readString, so a null value
             * round-trips.
             */
            class AppInstallAlert(val value: String?) : TransientAppAlert("TRAN_CENT_INSTALL_APP", AlertGroup.MEMORY) {
                /**
                 * Only the string is written, with no marker int, so the CREATOR must read exactly
                 * one string and nothing else.
                 */
                override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(value)

                companion object {
                    @JvmField
                    val CREATOR = object : Parcelable.Creator<AppInstallAlert> {
                        override fun createFromParcel(source: Parcel) = AppInstallAlert(source.readString())
                        override fun newArray(size: Int) = arrayOfNulls<AppInstallAlert>(size)
                    }
                }
            }

            /**
             * Marker-only singleton, so it resolves to `instance` when unparceled, exactly like
             * the category and widget leaves.
             */
            class AppUninstallAlert : TransientAppAlert("TRAN_CENT_UNINSTALL_APP", AlertGroup.MEMORY) {
                override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

                companion object {
                    val instance = AppUninstallAlert()
                    @JvmField
                    val CREATOR = object : Parcelable.Creator<AppUninstallAlert> {
                        override fun createFromParcel(source: Parcel): AppUninstallAlert {
                            source.readInt()
                            return instance
                        }
                        override fun newArray(size: Int) = arrayOfNulls<AppUninstallAlert>(size)
                    }
                }
            }

            /**
             * Grouped under BATTERY, unlike the two MEMORY leaves beside it. It has no data and
             * parcels as the marker int.
             */
            class AppBatteryTooFastAlert : TransientAppAlert("TRAN_CENT_USING_BATTERY_TOO_FAST", AlertGroup.BATTERY) {
                override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

                companion object {
                    val instance = AppBatteryTooFastAlert()
                    @JvmField
                    val CREATOR = object : Parcelable.Creator<AppBatteryTooFastAlert> {
                        override fun createFromParcel(source: Parcel): AppBatteryTooFastAlert {
                            source.readInt()
                            return instance
                        }
                        override fun newArray(size: Int) = arrayOfNulls<AppBatteryTooFastAlert>(size)
                    }
                }
            }
        }
    }

    /**
     * SimpleAlert keeps its group as a public property, as WidgetAlert does. Labels start with
     * "LOC_". Its leaves include both marker-only singletons and data-carrying classes.
     */
    sealed class SimpleAlert(override val label: String, val group: AlertGroup) : Alert(label, group) {
        /**
         * This leaf and the six that follow are marker-only singletons, each returning its own
         * shared instance when unparceled.
         */
        class CriticalAlert : SimpleAlert("LOC_CRITICAL", AlertGroup.CRITICAL) {
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            companion object {
                val instance = CriticalAlert()
                @JvmField
                val CREATOR = object : Parcelable.Creator<CriticalAlert> {
                    override fun createFromParcel(source: Parcel): CriticalAlert {
                        source.readInt()
                        return instance
                    }
                    override fun newArray(size: Int) = arrayOfNulls<CriticalAlert>(size)
                }
            }
        }

        class LowBatteryAlert : SimpleAlert("LOC_LOW_BATTERY", AlertGroup.BATTERY) {
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            companion object {
                val instance = LowBatteryAlert()
                @JvmField
                val CREATOR = object : Parcelable.Creator<LowBatteryAlert> {
                    override fun createFromParcel(source: Parcel): LowBatteryAlert {
                        source.readInt()
                        return instance
                    }
                    override fun newArray(size: Int) = arrayOfNulls<LowBatteryAlert>(size)
                }
            }
        }

        class DrainsBatteryAlert : SimpleAlert("LOC_DRAINS_BATTERY", AlertGroup.BATTERY) {
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            companion object {
                val instance = DrainsBatteryAlert()
                @JvmField
                val CREATOR = object : Parcelable.Creator<DrainsBatteryAlert> {
                    override fun createFromParcel(source: Parcel): DrainsBatteryAlert {
                        source.readInt()
                        return instance
                    }
                    override fun newArray(size: Int) = arrayOfNulls<DrainsBatteryAlert>(size)
                }
            }
        }

        class LowMemoryAlert : SimpleAlert("LOC_LOW_MEMORY", AlertGroup.MEMORY) {
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            companion object {
                val instance = LowMemoryAlert()
                @JvmField
                val CREATOR = object : Parcelable.Creator<LowMemoryAlert> {
                    override fun createFromParcel(source: Parcel): LowMemoryAlert {
                        source.readInt()
                        return instance
                    }
                    override fun newArray(size: Int) = arrayOfNulls<LowMemoryAlert>(size)
                }
            }
        }

        class SecurityIssuesAlert : SimpleAlert("LOC_SECURITY_ISSUES", AlertGroup.SECURITY) {
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            companion object {
                val instance = SecurityIssuesAlert()
                @JvmField
                val CREATOR = object : Parcelable.Creator<SecurityIssuesAlert> {
                    override fun createFromParcel(source: Parcel): SecurityIssuesAlert {
                        source.readInt()
                        return instance
                    }
                    override fun newArray(size: Int) = arrayOfNulls<SecurityIssuesAlert>(size)
                }
            }
        }

        class SecurityAuditAlert : SimpleAlert("LOC_SECURITY_AUDIT", AlertGroup.SECURITY) {
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            companion object {
                val instance = SecurityAuditAlert()
                @JvmField
                val CREATOR = object : Parcelable.Creator<SecurityAuditAlert> {
                    override fun createFromParcel(source: Parcel): SecurityAuditAlert {
                        source.readInt()
                        return instance
                    }
                    override fun newArray(size: Int) = arrayOfNulls<SecurityAuditAlert>(size)
                }
            }
        }

        /**
         * Grouped under BONUS, the only leaf in the shown code that uses that group.
         */
        class DailyBonusAlert : SimpleAlert("LOC_DAILY_BONUS", AlertGroup.BONUS) {
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            companion object {
                val instance = DailyBonusAlert()
                @JvmField
                val CREATOR = object : Parcelable.Creator<DailyBonusAlert> {
                    override fun createFromParcel(source: Parcel): DailyBonusAlert {
                        source.readInt()
                        return instance
                    }
                    override fun newArray(size: Int) = arrayOfNulls<DailyBonusAlert>(size)
                }
            }
        }

        /**
         * Carries a Date and has no shared instance, so each unparcel yields a new
         * MemoryUsageAlert.
         */
        class MemoryUsageAlert(val date: Date) : SimpleAlert("LOC_MEMORY_USAGE_REPORT", AlertGroup.MEMORY) {
            /**
             * Date is Serializable, so it goes into the Parcel through Java serialization. The
             * reader gets back a separate Date with the same time, not the same object.
             */
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeSerializable(date)

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<MemoryUsageAlert> {
                    // The cast is non-nullable. It succeeds because writeToParcel always writes
                    // the non-null date at this position, so the next value read here is that
                    // Date.
                    override fun createFromParcel(source: Parcel) = MemoryUsageAlert(source.readSerializable() as Date)
                    override fun newArray(size: Int) = arrayOfNulls<MemoryUsageAlert>(size)
                }
            }
        }

        /**
         * The Long is written as one 8-byte value and read back unchanged, so a value of 0 or a
         * negative number round-trips as is.
         */
        class JunkFilesAlert(val value: Long) : SimpleAlert("LOC_NEW_JUNK_FILES", AlertGroup.MEMORY) {
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeLong(value)

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<JunkFilesAlert> {
                    override fun createFromParcel(source: Parcel) = JunkFilesAlert(source.readLong())
                    override fun newArray(size: Int) = arrayOfNulls<JunkFilesAlert>(size)
                }
            }
        }

        /**
         * Both fields are nullable. The message string is written first and the Bitmap second, and
         * reading must follow that same order.
         */
        class MessengerCacheAlert(val value: String?, val image: Bitmap?) : SimpleAlert("LOC_MESSENGER_CACHE", AlertGroup.MEMORY) {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(value)
                // The outer flags are passed through so the Bitmap writes itself under the same
                // flags. A null image is recorded as null and read back as null by readParcelable.
                out.writeParcelable(image, flags)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<MessengerCacheAlert> {
                    // Kotlin evaluates arguments left to right, so the string is read before the
                    // Bitmap, matching the write order. This class's own class loader is used to
                    // resolve the Bitmap class while reading.
                    override fun createFromParcel(source: Parcel) = MessengerCacheAlert(source.readString(), source.readParcelable(MessengerCacheAlert::class.java.classLoader))
                    override fun newArray(size: Int) = arrayOfNulls<MessengerCacheAlert>(size)
                }
            }
        }

        /**
         * Carries a Long and an Int. Each unparcel creates a new object with the same two values.
         */
        class BatteryFullAlert(val value: Long, val level: Int) : SimpleAlert("LOC_BATTERY_FULLY_CHARGED", AlertGroup.BATTERY) {
            /**
             * The order is the contract with the CREATOR. For example, value 1000L and level 100
             * are written as the long 1000 followed by the int 100.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeLong(value)
                out.writeInt(level)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<BatteryFullAlert> {
                    // readLong then readInt run in argument order, matching writeToParcel. With
                    // the example above, this rebuilds BatteryFullAlert(1000, 100). Swapping
                    // either side alone would misread both fields.
                    override fun createFromParcel(source: Parcel) = BatteryFullAlert(source.readLong(), source.readInt())
                    override fun newArray(size: Int) = arrayOfNulls<BatteryFullAlert>(size)
                }
            }
        }

        /**
         * Grouped under SECURITY. It parcels its single Long the same way JunkFilesAlert does.
         */
        class LongTimeAlert(val value: Long) : SimpleAlert("LOC_SECURITY_LONG_TIME", AlertGroup.SECURITY) {
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeLong(value)

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<LongTimeAlert> {
                    override fun createFromParcel(source: Parcel) = LongTimeAlert(source.readLong())
                    override fun newArray(size: Int) = arrayOfNulls<LongTimeAlert>(size)
                }
            }
        }

        /**
         * Grouped under CPU, like TopLowRamAlert. The Int level is the only thing written.
         */
        class LowRamAlert(val level: Int) : SimpleAlert("LOC_LOW_RAM_MEMORY", AlertGroup.CPU) {
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(level)

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<LowRamAlert> {
                    // Reads back the one Int written above, so any level, including 0 or a
                    // negative number, returns unchanged.
                    override fun createFromParcel(source: Parcel) = LowRamAlert(source.readInt())
                    override fun newArray(size: Int) = arrayOfNulls<LowRamAlert>(size)
                }
            }
        }
    }
}
