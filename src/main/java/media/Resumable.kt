package media

/**
 * A [Playable] that decides whether PlayerWrapper seeks to the stored position after loading.
 */
interface Resumable {
    fun shouldResume(): Boolean
}
