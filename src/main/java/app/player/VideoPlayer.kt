/*
 * Playback contract with Int-valued queries, path loading, play, pause and seek control, an
 * optional VideoControls and a two-Int size-change callback.
 */
package app.player

interface VideoPlayer {
    fun getDuration(): Int
    fun getVolume(): Int
    fun getCurrentPosition(): Int
    fun getBufferPercentage(): Int
    fun setVideoPath(videoUrl: String)
    fun play()
    fun seekTo(videoPosition: Int)
    fun pause()
    fun resume()
    fun stopPlayback()
    fun setMediaController2(controls: VideoControls?)
    fun setOnVideoSizeChangedBlock(block: (Int, Int) -> Unit)

}
