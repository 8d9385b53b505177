/*
 * Holds three int resource identifier constants as compile-time values for other code to
 * reference.
 */
package app.res;

public final class DimenResourceIds {
    // Generated resource identifiers
    public static final int resIdFirst = 2131165379;
    public static final int resIdSecond = 2131165380;
    public static final int resIdThird = 2131165381;
}
