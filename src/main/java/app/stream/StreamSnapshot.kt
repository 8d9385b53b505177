/*
 * Copies a player capture into display-ready values, with the companion extensions converting
 * level, speed ratio and position.
 */
package app.stream

import app.player2.PlayerCapture
import java.util.Locale

class StreamSnapshot private constructor(snapshot: PlayerCapture.Snapshot) {
  val level: String = snapshot.resolution.formatLevel()
  val name: String? = snapshot.language
  val ratio: String = snapshot.speed.formatRatio()
  val index: Int = snapshot.volume
  val seconds: Int = snapshot.capturePositionInMillis.toSeconds()

  companion object {
    fun from(snapshot: PlayerCapture.Snapshot): StreamSnapshot {
      return StreamSnapshot(snapshot)
    }

    // Integer division truncates, so 1999 ms gives 1.
    fun Long.toSeconds() = (this / 1000).toInt()

    // -1 gives "AUTO", and 720 gives "720".
    fun Int.formatLevel() = if (this == -1) "AUTO" else "$this"

    // The default locale decides the separator, so 1.5 may become "1,50".
    fun Float.formatRatio() = String.format(Locale.getDefault(), "%.2f", this)
  }
}
