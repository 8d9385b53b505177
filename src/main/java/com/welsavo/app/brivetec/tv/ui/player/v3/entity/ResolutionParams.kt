/*
 * Models a playback resolution choice as a sealed Parcelable. Params carries an explicit width,
 * height and support flag, while Auto and HD are singletons with fixed values. Each subtype writes
 * its own data with no type tag, so a reader has to use the CREATOR of the subtype that was
 * written. The singletons write only a marker int, and their creators read it back to keep the
 * parcel position in step, then return the existing instance rather than a new object.
 */
package com.welsavo.app.brivetec.tv.ui.player.v3.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Callers read width, height and supported here, and each subtype sets them through this
 * constructor.
 */
sealed class ResolutionParams(val width: Int, val height: Int, val supported: Boolean) : Parcelable {
    /**
     * Parcel layout: w, h and isSupport, each as an int.
     */
    data class Params(
            private val w: Int,
            private val h: Int,
            private val isSupport: Boolean
    ) : ResolutionParams(w, h, isSupport) {
        @Suppress("unused")
        class ResolutionParamsParamsCreator : Parcelable.Creator<Params> {
            /**
             * The boolean travels as an int, and any nonzero value reads back as supported: 1
             * gives true and 0 gives false.
             */
            override fun createFromParcel(parcel: Parcel): Params = Params(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<Params?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            writeInt(w)
            writeInt(h)
            writeInt(if (isSupport) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Params> = ResolutionParamsParamsCreator()
        }
    }

    /**
     * Auto has no concrete size: width and height are both -1, yet it still reports itself as
     * supported.
     */
    object Auto : ResolutionParams(width = -1, height = -1, supported = true) {
        @Suppress("unused")
        class ResolutionParamsAutoCreator : Parcelable.Creator<Auto> {
            /**
             * The marker value is read and discarded, so any int there yields the same Auto.
             */
            override fun createFromParcel(parcel: Parcel): Auto = parcel.run {
                parcel.readInt()

                Auto
            }

            override fun newArray(size: Int): Array<Auto?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        // Singleton: only a marker int is written
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            writeInt(1)
        }

        /**
         * Every Auto reference counts as equal, which matches the constant hashCode below.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is Auto) return false

            return true
        }

        override fun hashCode(): Int = -1498513068

        override fun toString(): String = "Auto"

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<Auto> = ResolutionParamsAutoCreator()
    }

    object HD : ResolutionParams(width = 1280, height = 720, supported = true) {
        @Suppress("unused")
        class ResolutionParamsHdCreator : Parcelable.Creator<HD> {
            /**
             * apply returns the HD singleton itself once the marker int is consumed.
             */
            override fun createFromParcel(parcel: Parcel): HD = HD.apply {
                parcel.readInt()
            }

            override fun newArray(size: Int): Array<HD?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        // Singleton: only a marker int is written
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            writeInt(1)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is HD) return false

            return true
        }

        override fun hashCode(): Int = 892294593

        override fun toString(): String = "HD"

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<HD> = ResolutionParamsHdCreator()
    }
}
