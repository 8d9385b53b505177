package app.util.io

import java.io.File

/**
 * Returns the length of file path root.
 */
private fun getRootLength(pathname: String): Int {
    // A result of 0 means no root; hasRoot tests for a positive length.
    val name = pathname
    val sep = File.separatorChar
    val index = name.indexOf(sep, 0)
    return if (index == 0) {
        // Path starts with a separator.
        if (name.length > 1 && name[1] == sep) {
            // With two leading separators the root runs through two further separator searches; if
            // the first is not found the root length is 1, and if the second is not found the
            // whole name is root.
            val nextIndex = name.indexOf(sep, 2)
            if (nextIndex >= 0) {
                val rootEnd = name.indexOf(sep, nextIndex + 1)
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
    } else if (index == -1 && name.endsWith(':')) {
        // A name ending with ':' and no separator counts as entirely root.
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
