package app.player2

import android.annotation.SuppressLint
import androidx.media3.exoplayer.f_2

class LoadControlProvider {
    /**
     * Each call builds a new instance, so callers never share one.
     */
    companion object {
        @SuppressLint("UnsafeOptInUsageError")
        fun createLoadControl(): f_2 = f_2.b_2()
            .b(40_000, 60_000, 2500, 10_000)
            .a()
    }
}
