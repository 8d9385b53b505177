package com.welsavo.app.brivetec.tv.ui.player.v3

import android.os.Bundle
import app.database.model.ContentRecord
import app.playback7.QuavoNiaLoader
import app.playback8.VideoViewTracker
import app.tv.player.PlayerOverlayTimer
import error.ErrorInfo

/*
 * The names the official player uses for parts that stand elsewhere under other names.
 */

/** The episode number a watch record is for; the record keeps it in episodeAvailable. */
internal val ContentRecord.episode: Int get() = episodeAvailable

/** How far the episode was watched, in milliseconds; the record keeps it in expiresAt. */
internal val ContentRecord.position: Long get() = expiresAt

/** The episode's length, in milliseconds; the record keeps it in playedAt. */
internal val ContentRecord.duration: Long get() = playedAt

internal val ErrorInfo.exception: Throwable get() = throwable

internal fun VideoViewTracker.save(): Bundle = saveState()

internal fun VideoViewTracker.restore(bundle: Bundle?) = restoreState(bundle)

internal fun VideoViewTracker.stop() = stopTriggers()

internal fun PlayerOverlayTimer.release() = dispose()

/** While not visible, no sponsor logo is fetched. */
internal fun QuavoNiaLoader.setVisible(visible: Boolean) = setEnabled(visible)

/**
 * Fetches the sponsor logo of the placement eventId. The loader asks by placement alone and reads
 * the member from the current profile itself, so the playback details are not sent.
 */
@Suppress("UNUSED_PARAMETER")
internal fun QuavoNiaLoader.trackEvent(
    eventId: String,
    dramaId: String?,
    episodeCount: Int?,
    userId: String?,
    episodeId: String?,
    isLive: Boolean
) = load(placementUnitId = eventId)
