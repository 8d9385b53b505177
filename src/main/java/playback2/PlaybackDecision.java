/*
 * Immutable result of a playlist navigation step, built by Playlist.resolveState and read by
 * PlaybackController.
 */
package playback2;

import media.Playable;

public class PlaybackDecision {

    public final boolean autoAdvance;

    /**
     * True when no media could be resolved; index is then Integer.MIN_VALUE and media null.
     */
    public final boolean stopAtEnd;

    public final boolean reload;

    public final int index;

    public final Playable media;

    public PlaybackDecision(boolean autoAdvance, boolean stopAtEnd, boolean reload, int index, Playable media) {
        this.autoAdvance = autoAdvance;
        this.stopAtEnd = stopAtEnd;
        this.reload = reload;
        this.index = index;
        this.media = media;
    }
}
