/*
 * Generic PlaybackListener whose media-change, replay and playlist start, stop and end callbacks
 * have empty bodies, so it can be supplied where a listener is required and extended to handle
 * chosen events.
 */
package playback2;

import media.Playable;
import queue.PlaybackQueue;

/**
 * 空的监听器
 */
public class NoOpPlaybackListener<P extends Playable> implements PlaybackListener<P> {

    @Override
    public void onMediaChanged(PlaybackQueue<P> playbackQueue, P oldPlayable, P newPlayable) {
    }

    @Override
    public void onMediaReplay(P playable) {
    }

    @Override
    public void onPlaylistStop(PlaybackQueue<P> playbackQueue) {
    }

    @Override
    public void onMediaChanging(PlaybackQueue<P> playbackQueue, P oldPlayable, P newPlayable, long delayMillis) {
    }

    @Override
    public void onPlaylistStart(PlaybackQueue<P> playbackQueue) {
    }

    @Override
    public void onPlaylistEnd(PlaybackQueue<P> playbackQueue) {
    }

    @Override
    public void onPlaylistIndexChanged(PlaybackQueue playbackQueue, int index, int position) {
        throw null;
    }

}
