/*
 * Callbacks PlaybackController raises as it moves through a playlist, with an EMPTY instance for
 * when no listener is given.
 */
package playback2;

import media.Playable;
import queue.PlaybackQueue;

/**
 * {@link playback2.PlaybackController} 使用的回调监听器
 */
public interface PlaybackListener<P extends Playable> {
    /**
     * Raw-typed no-op instance that setListener substitutes for null, so the controller never has
     * to check for a missing listener.
     */
    PlaybackListener EMPTY = new PlaybackListener() {
        @Override
        public void onMediaChanged(PlaybackQueue playbackQueue, Playable oldPlayable, Playable newPlayable) {
        }

        @Override
        public void onMediaReplay(Playable playable) {
        }

        @Override
        public void onPlaylistStop(PlaybackQueue playbackQueue) {
        }

        @Override
        public void onMediaChanging(PlaybackQueue playbackQueue, Playable oldPlayable, Playable newPlayable, long delayMillis) {
        }

        @Override
        public void onPlaylistStart(PlaybackQueue playbackQueue) {
        }

        @Override
        public void onPlaylistEnd(PlaybackQueue playbackQueue) {
        }

        @Override
        public void onPlaylistIndexChanged(PlaybackQueue playbackQueue, int index, int position) {

        }
    };
    /**
     * Sent from playIndex when the item is actually handed to the player, after the timer delay.
     */
    void onMediaChanged(PlaybackQueue<P> playbackQueue, P oldPlayable, P newPlayable);

    void onMediaReplay(P playable);

    void onPlaylistStop(PlaybackQueue<P> playbackQueue);

    /**
     * Sent from startPlaybackAt before the delay starts, with delayMillis being that pending wait.
     */
    void onMediaChanging(PlaybackQueue<P> playbackQueue, P oldPlayable, P newPlayable, long delayMillis);

    void onPlaylistStart(PlaybackQueue<P> playbackQueue);

    void onPlaylistEnd(PlaybackQueue<P> playbackQueue);

    /**
     * The controller passes the previous playlist index as index and the newly set one as
     * position.
     */
    void onPlaylistIndexChanged(PlaybackQueue<P> playbackQueue, int index, int position);
}
