package utils;

/** Range checks on indexes. */
public final class RangeUtils {

    private RangeUtils() {
    }

    /** Whether value lies in [from, until): from included, until left out, as for list indexes. */
    public static boolean isInRange(long value, long from, long until) {
        return value >= from && value < until;
    }
}
