package app.player.tracks

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.MappingTrackSelector

import android.content.Context
import android.util.Log

import androidx.media3.common.C
import androidx.media3.common.Format

import androidx.media3.exoplayer.ExoPlaybackException

import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks

import subtitle.SubtitleTrackUtils

/**
 * Custom track selector that supports a primary and a secondary text track.
 * Overrides the track selection to also assign a secondary text track to a free text renderer.
 */
class DualTextTrackSelector(context: Context) :
    DefaultTrackSelector(context) {

    companion object

    private var currentTracks: Tracks? = null

    private var secondarySubtitle: SelectedSubtitleTrack? = null

    private val tag = "DualTextTrackSelector"

    private fun applySecondaryTextTrack(
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        rendererFormatSupports: Array<Array<IntArray>>,
        rendererMixedMimeTypeAdaptationSupports: IntArray,
        params: DefaultTrackSelector.Parameters,
        definitions: Array<ExoTrackSelection.Definition?>
    ): Array<ExoTrackSelection.Definition?> {
        // Works on a copy so the base definitions stay untouched; if this method throws, the
        // caller can still return them unchanged.
        val overrides = definitions.copyOf()

        // A conflict with any selected text group clears the stored secondary track for good, not
        // just for this pass; it must be selected again.
        secondarySubtitle?.let {
            for (override in overrides) {
                if (override == null || override.group == null) {
                    continue
                }
                val group = override.group
                if (group.type == C.TRACK_TYPE_TEXT && SubtitleTrackUtils.hasConflict(
                        group,
                        secondarySubtitle!!.trackGroup
                    )
                ) {
                    /*
                     Selected text track conflicts with the secondary track.
                     Do not select secondary track.
                     */
                    Log.i(
                        tag,
                        "Warning: Subtitle track conflict detected between primary and secondary tracks"
                    )
                    secondarySubtitle = null
                }
            }
        }

        // allocate a text renderer if available and not used already
        var textRendererIndex = -1
        // Picks the first text renderer the base selection left empty; if there is none, the index
        // stays -1 and no secondary track is assigned.
        for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
            if (mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_TEXT && overrides[rendererIndex] == null) {
                textRendererIndex = rendererIndex
                break
            }
        }

        val secondaryTrackGroup = secondarySubtitle?.trackGroup
        if (null != secondaryTrackGroup && -1 != textRendererIndex) {
                // assign the secondary track to the renderer
                overrides[textRendererIndex] =
                    ExoTrackSelection.Definition(secondaryTrackGroup, secondarySubtitle!!.renderIndex)
                val trackId = secondaryTrackGroup.getFormat(secondarySubtitle!!.renderIndex).id
                Log.i(
                    tag,
                    "Assigns track $trackId to render $textRendererIndex "
                )
                // mark it has been selected
                secondarySubtitle?.selectedIndex = textRendererIndex
        }
        return overrides
    }

    @Throws(ExoPlaybackException::class)
    override fun selectAllTracks(
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        rendererFormatSupports: Array<Array<IntArray>>,
        rendererMixedMimeTypeAdaptationSupports: IntArray,
        params: DefaultTrackSelector.Parameters
    ): Array<ExoTrackSelection.Definition?> {
        val overrides = super.selectAllTracks(
            mappedTrackInfo,
            rendererFormatSupports,
            rendererMixedMimeTypeAdaptationSupports,
            params
        )

        // Any failure while adding the secondary track falls back to the base selection, so
        // primary tracks are still applied.
        return try {
                applySecondaryTextTrack(
                    mappedTrackInfo,
                    rendererFormatSupports,
                    rendererMixedMimeTypeAdaptationSupports,
                    params,
                    overrides
                )
        } catch (ignored: Exception) {
            Log.e(tag, "Handles secondary text track occur unexpected error", ignored)
            overrides
        }
    }

    /**
     * Resets the stored tracks and the selected secondary track.
     */
    fun reset() {
        currentTracks = null
        secondarySubtitle = null
    }

    /**
     * @return The currently selected secondary subtitle track, or `null` if not set.
     */
    val secondarySubtitleTrack: SelectedSubtitleTrack?
        get() = secondarySubtitle

    /**
     * Selects a secondary text track.
     * Stores the selected secondary text track and invalidates the current selection,
     * so that it is applied on the next track selection.
     * @param group the track representing a group of tracks as its members
     * @param trackIndex the index of the track within the group
     */
    fun selectSecondaryTextTrack(group: TrackGroup, trackIndex: Int) {
        // Does nothing until setTracks has been called.
        val tracks = currentTracks ?: return
        // making sure we have primary text track selected
        val primaryTrackGroup =
            SubtitleTrackUtils.findTrackGroup(tracks, C.TRACK_TYPE_TEXT)
                ?: return
        // making sure we don't pick a track that conflicts with the primary one
        if (SubtitleTrackUtils.hasConflict(primaryTrackGroup, group)) {
            // A conflicting request is dropped silently, and any earlier secondary track is kept.
            return
        }
        secondarySubtitle = SelectedSubtitleTrack(group, trackIndex)
        invalidate()
    }

    /**
     * Sets tracks.
     * @param tracks available track groups
     */
    fun setTracks(tracks: Tracks) {
        this.currentTracks = tracks
    }

    class SelectedSubtitleTrack(
        val trackGroup: TrackGroup,
        val renderIndex: Int
    ) {
        /**
         * -1 means no renderer has been assigned yet; applySecondaryTextTrack sets it.
         */
        var selectedIndex: Int = -1
            set(index) {
                field = index
            }
            get() {
                return field
            }

        fun hasSelection(): Boolean {
            return selectedIndex != -1
        }

        /**
         * Both values are read once, at construction.
         */
        val id: String = trackGroup.id
        val format: Format = trackGroup.getFormat(renderIndex)

    }
}
