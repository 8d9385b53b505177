// Stands in for media3's HlsManifest (androidx.media3:media3-exoplayer-hls), which Maven Central
// does not serve. Only what app/playback7/PlayerTracker and app/tv/player/UserDebugLogDispatcher
// read: the media playlist of the player's current manifest. Without the HLS module no media
// source makes one, so the player's current manifest is never of this type.
package androidx.media3.exoplayer.hls;

import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;

public final class HlsManifest {

    /** The media playlist the manifest was loaded from. */
    public final HlsMediaPlaylist mediaPlaylist;

    HlsManifest(HlsMediaPlaylist mediaPlaylist) {
        this.mediaPlaylist = mediaPlaylist;
    }
}
