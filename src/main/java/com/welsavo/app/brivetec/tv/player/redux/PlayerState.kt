/*
 * Holds the player's current playable item plus played and live flags, and flattens them into a
 * Parcel and back. writeToParcel and createFromParcel must keep the same order: a presence int,
 * the item itself only when present, then the two flags as ints.
 */
package com.welsavo.app.brivetec.tv.player.redux

import android.os.Parcel
import android.os.Parcelable
import app.store.PlayerStateSurface
import com.welsavo.app.brivetec.tv.player.entity.PlayableData

data class PlayerState(
    val playableData: PlayableData? = null,
    val isPlayed: Boolean = false,
    val isLive: Boolean = false
) : PlayerStateSurface, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // A leading 1 or 0 marks whether the nested item follows, so a null item costs one int
            // and the reader knows whether to call PlayableData.CREATOR.
            playableData?.let { value ->
                this.writeInt(1)
                value.writeToParcel(dest, flags)
            } ?: kotlin.run {
                this.writeInt(0)
            }
            this.writeInt(if (isPlayed) 1 else 0)
            this.writeInt(if (isLive) 1 else 0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PlayerState> = PlayerStateCreator()
    }

    class PlayerStateCreator : Parcelable.Creator<PlayerState> {

        override fun createFromParcel(parcel: Parcel): PlayerState {

            val playableData = parcel.run {
                val hasPlayableData = readInt()
                // Only a 0 marker gives null; any other value reads the item.
                when (hasPlayableData == 0) {
                    true -> null
                    else -> PlayableData.CREATOR.createFromParcel(this)
                }
            }
            // The flags are read after the item so the cursor is already past it; any nonzero int
            // reads as true.
            val isPlayed = parcel.readInt().run { this != 0 }
            val isLive = parcel.readInt().run { this != 0 }

            return PlayerState(
                playableData = playableData,
                isPlayed = isPlayed,
                isLive = isLive
            )
        }

        override fun newArray(size: Int): Array<out PlayerState?> = arrayOfNulls(size)
    }
}
