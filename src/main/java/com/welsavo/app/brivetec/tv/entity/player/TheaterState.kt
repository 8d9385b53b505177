package com.welsavo.app.brivetec.tv.entity.player

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What TheaterFragment keeps across its recreation: either a plain media URL, or a drama episode
 * with the position (ms) to resume from and the progress tracker's last position.
 */
@Parcelize
data class TheaterState(
    val mediaUrl: String? = null,
    val dramaId: String? = null,
    val dramaName: String? = null,
    val episodeId: String? = null,
    val episodeName: String? = null,
    val mediaTitle: String? = null,
    val mediaPosition: Long? = null,
    val lastPosition: Long = 0L
) : Parcelable
