package app.player2

import android.util.Log
import e2.I_2

class VideoSizeLogger {
    companion object {
        private val TAG = VideoSizeLogger::class.java.simpleName

        /**
         * The callback receives whether b < a, plus range.
         */
        fun reportVideoSize(videoSize: I_2, callback: (Boolean, Float) -> Unit) {
            Log.i(TAG, " 畫質改變 , height : ${videoSize.b} , width : ${videoSize.a} ")
            // Returning when either value is zero keeps the division below from dividing by zero,
            // and the callback is then not called.
            if(videoSize.b == 0 || videoSize.a == 0) return
            val range = (videoSize.a * videoSize.d) / videoSize.b
            callback(videoSize.b < videoSize.a, range)
        }
    }
}
