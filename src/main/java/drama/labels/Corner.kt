/*
 * Declares a file-private enum of three corners: top left, top right, bottom left.
 */
package drama.labels

private enum class Corner { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT }
