// Stands in for media3's HlsMediaPlaylist (androidx.media3:media3-exoplayer-hls), which Maven
// Central does not serve. Only the base URI, which the app matches against its CDN host patterns.
package androidx.media3.exoplayer.hls.playlist;

public final class HlsMediaPlaylist {

    /** The base URI of the playlist. */
    public final String baseUri;

    HlsMediaPlaylist(String baseUri) {
        this.baseUri = baseUri;
    }
}
