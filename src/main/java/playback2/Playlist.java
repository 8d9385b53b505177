/*
 * Holds a PlaybackQueue with a current position and asks a PlaylistNavigator which index comes
 * next or previous, turning its answer into a PlaybackDecision. Integer.MIN_VALUE marks no current
 * item, both for the stored index and in resolved decisions. The constructor checks the queue and
 * its items once, and setIndex keeps index either in range or at that sentinel.
 */
package playback2;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import app.player2.EpisodeAction2;

import media.Playable;
import navigation.DefaultPlaylistNavigator;
import navigation.PlaylistNavigator;
import queue.PlaybackQueue;
import utils.RangeUtils;

public class Playlist<P extends Playable> {
    public static final Playlist EMPTY_PLAYLIST = new Playlist(PlaybackQueue.EMPTY);
    private CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<Object>();
    private PlaybackQueue<P> items;
    private PlaylistNavigator navigator;
    private int index = Integer.MIN_VALUE;

    public Playlist(PlaybackQueue<P> items) {
        this(items, Integer.MIN_VALUE);
    }

    public Playlist(PlaybackQueue<P> items, int index) {
        this(items, index, new DefaultPlaylistNavigator());
    }

    /**
     * The do-while leaves the loop normally only when it meets a null item, which throws; reaching
     * the end of the iterator assigns the fields and returns, so every item is checked before
     * anything is stored.
     */
    public Playlist(PlaybackQueue<P> playbackQueue, int index, PlaylistNavigator navigator) {
        if (playbackQueue == null) {
            throw new IllegalArgumentException("Playlist cannot be null.");
        } else {
            Iterator i = playbackQueue.getMediaList().iterator();

            Playable item;
            do {
                if (!i.hasNext()) {
                    this.items = playbackQueue;
                    this.navigator = navigator;
                    this.setIndex(index);
                    return;
                }
                item = (Playable) i.next();
            } while (item != null);

            throw new IllegalArgumentException("Media in the playlistCase cannot be null.");
        }
    }

    /**
     * Turns a navigator step into a decision: for a 3-item list and a step index of 5, get throws,
     * the exception is reported, next stays null, and the result has stopAtEnd true and index
     * Integer.MIN_VALUE.
     */
    private PlaybackDecision resolveState(PlaylistNavigator.Step state) {
        Playable next = null;
        if (Integer.MIN_VALUE != state.index) {
            try {
                next = (Playable) items.getMediaList().get(state.index);
            } catch (Exception ex) {
                EpisodeAction2.report(ex);
            }
        }
        int idx = state.index;
        boolean terminal = idx == Integer.MIN_VALUE || next == null;
        if (next == null) {
            idx = Integer.MIN_VALUE;
        }
        return new PlaybackDecision(state.autoAdvance, terminal, state.reload, idx, next);
    }

    public int getIndex() {
        return index;
    }

    public P getCurrentMedia() {
        if (Integer.MIN_VALUE == index) {
            return null;
        } else {
            return (P) items.getMediaList().get(index);
        }
    }

    public PlaybackDecision getNextState() {
        // Hands the current index, possibly the sentinel, and the item count to the navigator,
        // which decides the step.
        return this.resolveState(navigator.next(index, items.getMediaList().size()));
    }

    public PlaybackQueue<P> getItems() {
        return items;
    }

    public PlaybackDecision getPreviousState() {
        return this.resolveState(navigator.previous(index, items.getMediaList().size()));
    }

    public boolean hasNext() {
        return navigator.hasNext(index, items.getMediaList().size());
    }

    public boolean hasPrevious() {
        return navigator.hasPrevious(index, items.getMediaList().size());
    }

    /**
     * An empty queue, or an index RangeUtils.isInRange rejects for bounds 0 and size, stores
     * Integer.MIN_VALUE instead of throwing.
     */
    public void setIndex(int index) {
        if (items.getMediaList().size() == 0) {
            this.index = Integer.MIN_VALUE;
        } else if (!RangeUtils.isInRange(index, 0L, items.getMediaList().size())) {
            this.index = Integer.MIN_VALUE;
        } else {
            this.index = index;
        }
    }


}
