/*
 * Models playback speed as a sealed Parcelable: Params holds an arbitrary float speed, and Normal
 * is a singleton at 1.0. Params writes one float, while Normal writes a single marker int that its
 * creator reads and ignores before returning the shared instance.
 */
package com.welsavo.app.brivetec.tv.ui.player.v3.entity

import android.os.Parcel
import android.os.Parcelable

sealed class SpeedParams(val speed: Float) : Parcelable {
    data class Params(private val s: Float) : SpeedParams(s) {
        @Suppress("unused")
        class SpeedParamsParamsCreator : Parcelable.Creator<Params> {
            /**
             * Reads the single float written by writeToParcel, so for example 1.5f round-trips to
             * Params(1.5f).
             */
            override fun createFromParcel(parcel: Parcel): Params = Params(parcel.readFloat())

            override fun newArray(size: Int): Array<Params?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            writeFloat(s)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Params> = SpeedParamsParamsCreator()
        }
    }

    object Normal : SpeedParams(speed = 1.0f) {
        @Suppress("unused")
        class SpeedParamsNormalCreator : Parcelable.Creator<Normal> {
            override fun createFromParcel(parcel: Parcel): Normal {
                // Consuming the marker keeps the parcel position aligned with what writeToParcel
                // wrote.
                parcel.readInt()

                return Normal
            }

            override fun newArray(size: Int): Array<Normal?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        // Singleton: only a marker int is written
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            writeInt(1)
        }

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<Normal> = SpeedParamsNormalCreator()
    }
}
