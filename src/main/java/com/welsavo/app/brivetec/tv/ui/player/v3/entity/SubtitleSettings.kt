/*
 * Models a player's subtitle options as one sealed Parcelable hierarchy: a language configuration,
 * single languages, the entries of the subtitle menu, size levels and background states. Each case
 * writes itself to a Parcel and is rebuilt through its own CREATOR, which must read values in
 * exactly the order writeToParcel wrote them. The stateless cases are singleton objects that write
 * one placeholder int; their CREATOR reads and discards that int and returns the same object, so
 * identity checks still hold after unparceling.
 */
package com.welsavo.app.brivetec.tv.ui.player.v3.entity

import android.os.Parcel
import android.os.Parcelable

sealed class SubtitleSettings : Parcelable {
    /**
     * Both optional languages are stored behind a presence flag. Because isSubtitleAlwaysOn is a
     * var in a data class, changing it also changes equals and hashCode.
     */
    data class SubtitleLanguageConfig(
        var isSubtitleAlwaysOn: Boolean = false,
        val languages: List<Language> = emptyList(),
        val primaryLanguage: Language? = null,
        val secondaryLanguage: Language? = null,
    ) : SubtitleSettings() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The boolean is stored as 1 or 0, and the reader treats any nonzero int as true.
            dest.writeInt(if (isSubtitleAlwaysOn) 1 else 0)
            // The count goes before the elements so the reader can build a List of exactly that
            // length. For example, two languages write 2 followed by four strings.
            dest.writeInt(languages.size)
            // Each language writes only its two strings, with no class marker, so the reader must
            // call Language.CREATOR directly for each one.
            languages.forEach { it.writeToParcel(dest, flags) }
            // A flag of 0 means null. A flag of 1 is followed by the language's two strings, and
            // the reader checks only for 0.
            if (primaryLanguage == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                primaryLanguage?.writeToParcel(dest, flags)
            }
            // The same flag-then-data layout as the primary language, and it must stay last to
            // match the read order.
            if (secondaryLanguage == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                secondaryLanguage?.writeToParcel(dest, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SubtitleLanguageConfig> {
                // Kotlin evaluates these arguments left to right, which mirrors the write order.
                // For example, alwaysOn true, one language, a primary and no secondary give the
                // ints 1 and 1, two strings, 1, two strings, then 0.
                override fun createFromParcel(parcel: Parcel) = SubtitleLanguageConfig(
                    parcel.readInt() != 0,
                    List(parcel.readInt()) { Language.CREATOR.createFromParcel(parcel) },
                    if (parcel.readInt() == 0) null else Language.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Language.CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int): Array<SubtitleLanguageConfig?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * The two strings are written in order and read back in the same order.
     */
    data class Language(val localeCode: String, val localeName: String) : SubtitleSettings() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(localeCode)
            dest.writeString(localeName)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Language> {
                // The !! throws if the parcel holds null at either position, for instance when the
                // reader is out of step with the writer.
                override fun createFromParcel(parcel: Parcel): Language = Language(
                    parcel.readString()!!,
                    parcel.readString()!!
                )

                override fun newArray(size: Int): Array<Language?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * These menu entries reuse the names Size, Background and Language, so code outside this class
     * must qualify which type it means.
     */
    sealed class MainItem : SubtitleSettings() {
        object Size : MainItem() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // The object has no state. The int only gives createFromParcel something to
                // consume, keeping write and read symmetric.
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Size> {
                override fun createFromParcel(parcel: Parcel): Size {
                    // Consumes the placeholder so the parcel position advances past it. Skipping
                    // this read would shift every value read after it.
                    parcel.readInt()
                    return Size
                }

                override fun newArray(size: Int): Array<Size?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object Background : MainItem() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Background> {
                override fun createFromParcel(parcel: Parcel): Background {
                    parcel.readInt()
                    return Background
                }

                override fun newArray(size: Int): Array<Background?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object Language : MainItem() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Language> {
                override fun createFromParcel(parcel: Parcel): Language {
                    parcel.readInt()
                    return Language
                }

                override fun newArray(size: Int): Array<Language?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * The available subtitle sizes. Each one uses the same single placeholder int layout as the
     * menu entries.
     */
    sealed class Size : SubtitleSettings() {
        object Large : Size() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Large> {
                override fun createFromParcel(parcel: Parcel): Large {
                    parcel.readInt()
                    return Large
                }

                override fun newArray(size: Int): Array<Large?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object Medium : Size() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Medium> {
                override fun createFromParcel(parcel: Parcel): Medium {
                    parcel.readInt()
                    return Medium
                }

                override fun newArray(size: Int): Array<Medium?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object Small : Size() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Small> {
                override fun createFromParcel(parcel: Parcel): Small {
                    parcel.readInt()
                    return Small
                }

                override fun newArray(size: Int): Array<Small?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Whether the subtitle background is shown. Both states follow the same write-one-int,
     * read-and-discard layout.
     */
    sealed class Background : SubtitleSettings() {
        object Enabled : Background() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Enabled> {
                override fun createFromParcel(parcel: Parcel): Enabled {
                    // The read value is ignored, so any int at this position still yields Enabled.
                    parcel.readInt()
                    return Enabled
                }

                override fun newArray(size: Int): Array<Enabled?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object Disabled : Background() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Disabled> {
                override fun createFromParcel(parcel: Parcel): Disabled {
                    // The read value is ignored, so any int at this position yields Disabled.
                    parcel.readInt()
                    return Disabled
                }

                override fun newArray(size: Int): Array<Disabled?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
