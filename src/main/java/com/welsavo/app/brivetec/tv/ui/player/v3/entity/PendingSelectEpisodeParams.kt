/*
 * Carries a pending episode selection (list index, episode id and watch-record time in
 * milliseconds) through a Parcel. It writes and reads the three fields in the documented order, so
 * the creator rebuilds an equal object.
 */
package com.welsavo.app.brivetec.tv.ui.player.v3.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcel layout:
 * 1. int (select index)
 * 2. int (episode id)
 * 3. long (watch record time in millis)
 */
data class PendingSelectEpisodeParams(val index: Int, val episodeId: Int, val watchRecordTimeInMillis: Long) : Parcelable {
    @Suppress("unused")
    class PendingSelectEpisodeParamsCreator : Parcelable.Creator<PendingSelectEpisodeParams> {
        /**
         * Reads must follow writeToParcel's order exactly, because swapping the two ints would
         * silently exchange index and episode id.
         */
        override fun createFromParcel(parcel: Parcel): PendingSelectEpisodeParams = PendingSelectEpisodeParams(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong()
        )

        override fun newArray(size: Int): Array<PendingSelectEpisodeParams?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeInt(index)
        writeInt(episodeId)
        writeLong(watchRecordTimeInMillis)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PendingSelectEpisodeParams> = PendingSelectEpisodeParamsCreator()
    }
}
