package app.util.io

import java.io.File

/**
 * Whole-file text reads and writes in UTF-8, the behaviour IoUtils gives its callers.
 */
open class EpisodeAction2 {

    fun readText(file: File): String = file.readText()

    fun writeText(file: File, text: String) {
        file.writeText(text)
    }
}
