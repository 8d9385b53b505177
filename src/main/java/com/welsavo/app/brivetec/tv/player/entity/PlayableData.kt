/*
 * Records what is to be played and how far playback has progressed, and can be sent through a
 * Parcel. Each secondary constructor builds it from a DramaMediaSource, a BtsItem or a
 * UrlMediaSource and tags it with the matching PlayableType. getDisplayTitle picks its text by
 * that type. The Parcel holds the type's enum name, six nullable strings and two longs, in
 * constructor order.
 */
package com.welsavo.app.brivetec.tv.player.entity

import android.os.Parcel
import android.os.Parcelable
import app.bts.BtsItem
import playable.PlayableType
import app.player.source.DramaMediaSource
import app.player.source.UrlMediaSource

data class PlayableData(
        val playableType: PlayableType = PlayableType.UNKNOWN,
        val dramaId: String? = null,
        val dramaName: String? = null,
        val episodeId: String? = null,
        val episodeName: String? = null,
        val mediaTitle: String? = null,
        val mediaUri: String? = null,
        var mediaPositionMs: Long = 0L,
        var accumulateMs: Long = 0
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayableData> = PlayableDataCreator()
    }

    /**
     * Drama sources leave mediaUri null, and episodeId takes the episode index as a string.
     */
    constructor(playable: DramaMediaSource) : this(
            PlayableType.DRAMA,
            playable.dramaId,
            playable.dramaName,
            playable.episodeIndex.toString(),
            playable.episodeName,
            playable.name,
            null,
            playable.episodeId.takeIf { it > 0 } ?: 0L,
            0L
    )

    /**
     * The BTS id goes into the episodeId slot, and the URI is stored as a string.
     */
    constructor(playable: BtsItem) : this(
            PlayableType.BTS,
            playable.dramaId,
            null,
            playable.btsId,
            null,
            playable.name,
            playable.uri.toString(),
            0L,
            0L
    )

    /**
     * The last two arguments are omitted, so mediaPositionMs and accumulateMs take their default
     * of 0.
     */
    constructor(playable: UrlMediaSource) : this(
            PlayableType.HTTP,
            null,
            null,
            null,
            null,
            playable.name,
            playable.uri.toString()
    )

    /**
     * 是否為支援的播放類型
     */
    val isSupported: Boolean = playableType != PlayableType.UNSUPPORTED_URI
            && playableType != PlayableType.UNKNOWN

    /**
     * 取得影片顯示名稱
     */
    fun getDisplayTitle(): String = when (playableType) {
        // String templates print a null as the text "null", so dramaName "A" with a null
        // episodeName gives "A - null".
        PlayableType.DRAMA -> "$dramaName - $episodeName"
        // A null mediaTitle becomes an empty string.
        PlayableType.HTTP, PlayableType.BTS -> mediaTitle ?: ""
        else -> ""
    }

    class PlayableDataCreator : Parcelable.Creator<PlayableData> {
        override fun newArray(size: Int): Array<PlayableData?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): PlayableData = with(parcel) {
            // valueOf throws IllegalArgumentException if the written name is not a PlayableType.
            // isSupported is not in the parcel and is recomputed by the constructor.
            PlayableData(PlayableType.valueOf(readString()!!), readString(), readString(),
                    readString(), readString(), readString(), readString(),
                    readLong(), readLong())
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // The type is stored by its enum name, so reading the parcel needs a constant with
            // that same name.
            writeString(playableType.name)
            writeString(dramaId)
            writeString(dramaName)
            writeString(episodeId)
            writeString(episodeName)
            writeString(mediaTitle)
            writeString(mediaUri)
            writeLong(mediaPositionMs)
            writeLong(accumulateMs)
        }
    }
}
