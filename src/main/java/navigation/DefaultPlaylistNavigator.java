package navigation;

/** Plays the list in order and stops after its last item; the next item plays on by itself. */
public class DefaultPlaylistNavigator implements PlaylistNavigator {

    @Override
    public Step next(int index, int size) {
        return new Step(hasNext(index, size) ? index + 1 : Integer.MIN_VALUE, true, false);
    }

    @Override
    public Step previous(int index, int size) {
        return new Step(hasPrevious(index, size) ? index - 1 : Integer.MIN_VALUE, false, false);
    }

    @Override
    public boolean hasNext(int index, int size) {
        return index != Integer.MIN_VALUE && index + 1 < size;
    }

    @Override
    public boolean hasPrevious(int index, int size) {
        return index != Integer.MIN_VALUE && index > 0 && index - 1 < size;
    }
}
