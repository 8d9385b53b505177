package navigation;

/**
 * Chooses the playlist item that comes after or before the current one. Integer.MIN_VALUE stands
 * for "no item", as in Playlist.
 */
public interface PlaylistNavigator {

    Step next(int index, int size);

    Step previous(int index, int size);

    boolean hasNext(int index, int size);

    boolean hasPrevious(int index, int size);

    /** One move: the item to go to, whether it plays on by itself, and whether it is loaded anew. */
    class Step {
        public final int index;
        public final boolean autoAdvance;
        public final boolean reload;

        public Step(int index, boolean autoAdvance, boolean reload) {
            this.index = index;
            this.autoAdvance = autoAdvance;
            this.reload = reload;
        }
    }
}
