/*
 * Maps a source string to FirstParty only on an exact, case-sensitive match with FirstParty.value;
 * any other string becomes Unknown.
 */
package app.home.model

sealed class PlaybackSource(val value: String) {
    companion object {
        fun fromSource(source: String): PlaybackSource {
            return when (source) {
                FirstParty.value -> FirstParty
                else -> Unknown
            }
        }
    }

    object FirstParty : PlaybackSource("linetv")
    object Unknown : PlaybackSource("unknown")
}
