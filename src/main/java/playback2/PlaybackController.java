/*
 * Drives a PlayerWrapper through a Playlist: next and previous requests are resolved by the
 * Playlist into a PlaybackDecision, and these and direct-index requests are announced to the
 * PlaybackListener before the actual load is scheduled on an RxJava timer that fires on the
 * Android main thread. Only one pending load exists at a time, because each new request disposes
 * the previous timer. A player callback registered in the constructor moves to the next item,
 * replays, or waits when a media ends. Every listener call is wrapped so an exception is reported
 * through EpisodeAction2 instead of breaking playback, and states such as a null playlist are
 * reported rather than thrown.
 */
package playback2;

import android.util.Log;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.player2.EpisodeAction2;
import app.player2.PlayerWrapper;
import io.reactivex.rxjava3.disposables.Disposable;
import media.Playable;
import queue.PlaybackQueue;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * 播放控制器
 */
public class PlaybackController {
    private static final String TAG = "c";
    protected PlayMode mode = PlayMode.DEFAULT;
    protected Playlist playlist;
    protected PlayerWrapper player;
    /**
     * When false, the end of a media that would advance only logs, and playNext must be called by
     * the owner.
     */
    private boolean autoChange = true;
    /**
     * Not a list position: 1 means the playlist has not started and 2 means it has, toggled by
     * notifyPlaylistStarted and notifyPlaylistStopped so each start or stop event fires once per
     * transition.
     */
    private int currentIndex = 1;
    private Playable currentMedia = null;
    private Disposable disposable;
    private PlaybackListener listener;

    /**
     * Passed inverted to updatePlayWhenReady before each user-triggered play; with the default
     * true, false is passed.
     */
    private boolean locked = true;
    public PlaybackController(PlayerWrapper player) {
        this(player, Playlist.EMPTY_PLAYLIST);
    }

    public PlaybackController(PlayerWrapper player, Playlist playlist) {
        this(player, playlist, null, null);
    }

    /**
     * The player listener is registered before the playlist is set; a null mode and listener fall
     * back to PlayMode.DEFAULT and PlaybackListener.EMPTY, and a null playlist is only reported,
     * leaving the field null.
     */
    public PlaybackController(PlayerWrapper player, Playlist playlist, PlayMode mode, NoOpPlaybackListener listener) {
        this.player = player;
        addMediaListener();
        setPlaylist(playlist);
        setMode(mode);
        setListener(listener);
    }

    private void notifyPlaylistStopped(PlaybackQueue playbackQueue) {
        // Fires onPlaylistStop only after a start, then clears the flag so the next play raises
        // onPlaylistStart again.
        if (2 == currentIndex) {
            currentIndex = 1;

            try {
                listener.onPlaylistStop(playbackQueue);
            } catch (Exception ex) {
                EpisodeAction2.report(ex);
            }

        }
    }

    private void notifyPlaylistStarted(PlaybackQueue playbackQueue) {
        // The guard makes the repeated calls from startPlaybackAt and playIndex emit
        // onPlaylistStart a single time until a stop resets it.
        if (1 == currentIndex) {
            currentIndex = 2;

            try {
                listener.onPlaylistStart(playbackQueue);
            } catch (Exception ex) {
                EpisodeAction2.report(ex);
            }

        }
    }

    /**
     * Called from the timer subscription; tick is the value Observable.timer emits and is not
     * used.
     */
    private void playDelayed(int index, long startPos, boolean reload, Long tick) throws Exception {
        playIndex(index, startPos, reload);
    }

    private void setMode(PlayMode mode) {
        if (mode == null) {
            mode = PlayMode.DEFAULT;
        }

        this.mode = mode;
    }

    /**
     * 监听播放器回调,自动切剧
     */
    protected void addMediaListener() {
        player.addPlayerListener(new PlayerWrapper.PlayerCallback() {

            @Override
            public void onReady(Playable playable) {}
            @Override
            public void onFirstBuffer(Playable playable) {}
            @Override
            public void onEnded(Playable playable) {
                Log.d(TAG, "onMediaFinish");
                // Asks the playlist what follows the finished item: a decision with autoAdvance
                // false means replay, so the listener is told and the player seeks back to zero.
                PlaybackDecision next = playlist.getNextState();
                if (!next.autoAdvance) {
                    try {
                        listener.onMediaReplay(currentMedia);
                    } catch (Exception ex) {
                        EpisodeAction2.report(ex);
                    }

                    player.seekTo(0L);
                } else if (!autoChange) {
                    Log.d(TAG, "Auto change is disabled. Must play next manually.");
                } else {
                    Log.d(TAG, "Auto change to next");
                    playNext();
                }

            }
            @Override
            public void onBuffering(Playable playable) { }
            @Override
            public void onMediaItemLoaded(Playable playable) {}

            @Override
            public void onModeChanged(Playable playable, int playbackState) {}
        });
    }
    public void stopPlayback() {
        if (disposable != null) {
            disposable.dispose();
        }

        player.stop();
    }

    public synchronized void playNext() {
        playNextDelayed(0L);
    }

    public synchronized void playPrevious() {
        playPreviousDelayed(0L);
    }

    public void playItem(int index) {
        playItemAt(index, 0L);
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public boolean hasNext() {
        return playlist != null && playlist.hasNext();
    }

    public boolean hasPrevious() {
        return playlist != null && playlist.hasPrevious();
    }

    /**
     * Always reloads and starts without delay, with playerState as the start position handed
     * through to loadMediaItemInternal.
     */
    public void playItemAt(int index, long playerState) {
        player.updatePlayWhenReady(!locked);
        startPlaybackAt(index, playerState, 0L, true);
    }

    /**
     * Listener events fire immediately, while the player load waits delayMillis; get(index) for
     * onMediaChanging may throw for a bad index, which is reported, setIndex may then store
     * Integer.MIN_VALUE, and playIndex later reports the range error.
     */
    public void startPlaybackAt(int index, long playerState, long delayMillis, boolean reload) {
        if (playlist == null) {
            EpisodeAction2.report(new NullPointerException("Playlist cannot be null."));
        } else {
            PlaybackQueue PlaybackQueue = playlist.getItems();
            notifyPlaylistStarted(PlaybackQueue);

            try {
                listener.onMediaChanging(PlaybackQueue, currentMedia, (Playable) PlaybackQueue.getMediaList().get(index), delayMillis);
            } catch (Exception ex) {
                EpisodeAction2.report(ex);
            }

            // Captures the old playlist position before setIndex so onPlaylistIndexChanged
            // receives the old then the new index; this local shadows the field of the same name.
            int currentIndex = playlist.getIndex();

            playlist.setIndex(index);

            try {
                listener.onPlaylistIndexChanged(PlaybackQueue, currentIndex, index);
            } catch (Exception ex) {
                EpisodeAction2.report(ex);
            }

            // Disposing a still-pending timer cancels the earlier request, so rapid next or
            // previous calls load only the last index.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(delayMillis1 -> playDelayed(index, playerState, reload, delayMillis1));
        }
    }
    private void playIndex(int index, long ms, boolean reload) {
        if (playlist == null) {
            EpisodeAction2.report(new IllegalStateException("Playlist cannot be null."));
        } else {
            PlaybackQueue mediaQueue = playlist.getItems();
            List mediaList = mediaQueue.getMediaList();

            // An empty list or an index outside 0 to size minus one is reported and nothing is
            // loaded, leaving currentMedia unchanged.
            if (mediaList.size() == 0) {
                EpisodeAction2.report(new IllegalStateException("Playlist media list is empty."));
            } else if (index >= 0 && mediaList.size() > index) {
                // currentMedia is updated before onMediaChanged so later replay and
                // onMediaChanging calls see the new item; the old one is passed as oldPlayable.
                Playable oldMedia = currentMedia;
                currentMedia = (Playable) mediaList.get(index);
                notifyPlaylistStarted(mediaQueue);

                try {
                    listener.onMediaChanged(playlist.getItems(), oldMedia, currentMedia);
                } catch (Exception ex) {
                    EpisodeAction2.report(ex);
                }

                player.loadMediaItemInternal(currentMedia, ms, reload);
            } else {
                EpisodeAction2.report(new IndexOutOfBoundsException("Index is out of playlistCase range."));
            }
        }
    }

    public synchronized void playNextDelayed(long startPos) {
        playNextWithDelays(startPos, 0L);
    }

    public synchronized void playNextWithDelays(long startPos, long delayMillis) {
        player.updatePlayWhenReady(!locked);
        playNextImpl(startPos, delayMillis, true);
    }

    public synchronized void playNextImpl(long startPos, long delayMillis, boolean reload) {
        if (playlist == null) {
            EpisodeAction2.report(new IndexOutOfBoundsException("Playlist cannot be null."));
        } else {
            PlaybackQueue playbackQueue = playlist.getItems();
            // An empty queue returns silently, without a report or any listener event.
            if (playbackQueue.getMediaList().size() == 0) {
                return;
            }

            PlaybackDecision nextState = playlist.getNextState();
            // A decision with reload set that still has a media is announced as onPlaylistEnd
            // before moving on.
            if (nextState.reload && !nextState.stopAtEnd) {
                try {
                    listener.onPlaylistEnd(playlist.getItems());
                } catch (Exception ex) {
                    EpisodeAction2.report(ex);
                }
            }

            // When the navigator yields no playable item, playback stops and the started flag is
            // reset so onPlaylistStop fires.
            if (nextState.stopAtEnd) {
                stopPlayback();
                notifyPlaylistStopped(playbackQueue);
                return;
            }

            startPlaybackAt(nextState.index, startPos, delayMillis, reload);
        }
    }

    public synchronized void playPreviousDelayed(long startPos) {
        playPreviousWithDelays(startPos, 0L);
    }

    public synchronized void playPreviousWithDelays(long startPos, long delayMillis) {
        player.updatePlayWhenReady(!locked);
        playPreviousImpl(startPos, delayMillis, true);
    }

    public synchronized void playPreviousImpl(long startPos, long delayMillis, boolean reload) {
        if (playlist == null) {
            EpisodeAction2.report(new IndexOutOfBoundsException("Playlist cannot be null."));
        } else {
            PlaybackQueue PlaybackQueue = playlist.getItems();
            if (PlaybackQueue.getMediaList().size() == 0) {
                return;
            }

            PlaybackDecision previousState = playlist.getPreviousState();
            // Unlike the next path, onPlaylistEnd fires on reload even when stopping, and stopping
            // here does not call notifyPlaylistStopped, so the started flag stays set.
            if (previousState.reload) {
                try {
                    listener.onPlaylistEnd(playlist.getItems());
                } catch (Exception ex) {
                    EpisodeAction2.report(ex);
                }
            }

            if (previousState.stopAtEnd) {
                stopPlayback();
                return;
            }

            startPlaybackAt(previousState.index, startPos, delayMillis, reload);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Cancels any pending load before releasing the player.
        if (disposable != null) {
            disposable.dispose();
        }

        if (player != null) {
            player.release();
        }

    }

    public void setAutoChange(boolean autoChange) {
        this.autoChange = autoChange;
    }

    public void setListener(PlaybackListener listener) {
        // Null is replaced by PlaybackListener.EMPTY so every listener call site can skip null
        // checks.
        this.listener = listener == null ? PlaybackListener.EMPTY : listener;
    }

    public void setPlaylist(Playlist playlist) {
        if (playlist == null) {
            EpisodeAction2.report(new IllegalArgumentException("Playlist cannot be null."));
        } else {
            this.playlist = playlist;
        }

    }

    /**
     * Repeat, shuffle and delay settings; DEFAULT has repeat and shuffle off and zero delay.
     */
    public static class PlayMode {
        static final PlayMode DEFAULT = new PlayMode(false, false, 0L);
        public final long delayMillis;
        public final boolean repeat;
        public final boolean shuffle;

        public PlayMode(boolean repeat, boolean shuffle, long delayMillis) {
            this.repeat = repeat;
            this.shuffle = shuffle;
            this.delayMillis = delayMillis;
        }
    }
}
