package app.player

interface VideoPlayer {
    val duration: Int
    val volume: Int
    val currentPosition: Int
    val bufferPercentage: Int
    fun setVideoPath(videoUrl: String)
    fun play()
    fun seekTo(videoPosition: Int)
    fun pause()
    fun resume()
    fun stopPlayback()
    /**
     * Accepts null, so a player can run without controls attached.
     */
    fun setMediaController2(controls: VideoControls?)
    fun setOnVideoSizeChangedBlock(block: (Int, Int) -> Unit)

}
