package app.util.io

/**
 * Scroll direction.
 */
enum class ScrollDirection {

    /**
     * Top-down scroll.
     */
    TOP_DOWN,

    /**
     * Bottom-up scroll.
     */
    BOTTOM_UP;
}
