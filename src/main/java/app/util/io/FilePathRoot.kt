package app.util.io

import Eg.r_2
import java.io.File

/**
 * Returns the length of file path root.
 */
private fun getRootLength(pathname: String): Int {
    // A result of 0 means no root; hasRoot tests for a positive length.
    val name = pathname
    val sep = File.separatorChar
    val index = r_2.l0(name, sep, 0, false, 4, null)
    return if (index == 0) {
        // Path starts with a separator.
        if (name.length > 1 && name[1] == sep) {
            // With two leading separators the root runs through two further separator searches; if
            // the first is not found the root length is 1, and if the second is not found the
            // whole name is root.
            val nextIndex = r_2.l0(name, sep, 2, false, 4, null)
            if (nextIndex >= 0) {
                val rootEnd = r_2.l0(name, sep, nextIndex + 1, false, 4, null)
                if (rootEnd >= 0) rootEnd + 1 else name.length
            } else {
                1
            }
        } else {
            1
        }
    } else if (index > 0 && name[index - 1] == ':') {
        // A separator right after ':' is included in the root.
        index + 1
    } else if (index == -1 && r_2.c0(name, ':', false, 2, null)) {
        // A name containing ':' and no separator counts as entirely root.
        name.length
    } else {
        0
    }
}

/**
 * Whether the path has a root.
 */
val File.hasRoot: Boolean
    get() {
        return getRootLength(path) > 0
    }
