/*
 * Logs each video size change. For nonzero dimensions, it reports to the callback whether the
 * frame is wider than tall, and its display aspect ratio.
 */
package app.player2

import android.util.Log
import androidx.media3.common.VideoSize

class VideoSizeLogger {
    companion object {
        private val TAG = VideoSizeLogger::class.java.simpleName

        fun reportVideoSize(videoSize: VideoSize, callback: (Boolean, Float) -> Unit) {
            Log.i(TAG, " 畫質改變 , height : ${videoSize.height} , width : ${videoSize.width} ")
            if(videoSize.height == 0 || videoSize.width == 0) return
            // Applies the pixel ratio: 1440x1080 at 1.333 gives 1920/1080 ≈ 1.78. The landscape
            // check uses the raw width.
            val range = (videoSize.width * videoSize.pixelWidthHeightRatio) / videoSize.height
            callback(videoSize.height < videoSize.width, range)
        }
    }
}
