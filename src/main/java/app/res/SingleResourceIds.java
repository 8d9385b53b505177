package app.res;

/**
 * The constant is inlined into callers at compile time, so they must be rebuilt when it changes.
 */
public final class SingleResourceIds {
    // Generated resource identifier
    public static final int resId = 2130969801;
}
