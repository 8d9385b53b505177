package playable

/**
 * What a [com.welsavo.app.brivetec.tv.player.entity.PlayableData] stands for: a drama episode, a
 * behind-the-scenes clip, a plain http(s) url, a url whose scheme the player can't play, or
 * nothing known.
 */
enum class PlayableType {
    UNKNOWN,
    DRAMA,
    BTS,
    HTTP,
    UNSUPPORTED_URI
}
