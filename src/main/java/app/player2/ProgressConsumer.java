/*
 * Delivers one progress snapshot to a ProgressListener on the main thread; a single instance per
 * dispatch is shared by all listeners. It drops the call once the owner is released. When a
 * non-idle player with a known, fixed duration reports a position past that duration, it stops the
 * player and sends onEnded to every PlayerCallback itself. It then stores the position as the
 * owner's lastPosition and forwards the values.
 */
package app.player2;

import io.reactivex.rxjava3.functions.Consumer;

import android.annotation.SuppressLint;
import android.util.Log;

import media.Playable;

/**
 * 进度调用
 */
class ProgressConsumer implements Consumer<PlayerWrapper.ProgressListener> {

  final PlayerWrapper owner;
  final long position;
  final long duration;
  final long bufferedPosition;
  final long bufferedDuration;
  final long contentPosition;
  final long contentDuration;

  ProgressConsumer(PlayerWrapper owner, long position, long duration, long bufferedPosition, long bufferedDuration, long contentPosition, long contentDuration) {
    this.owner = owner;
    this.position = position;
    this.duration = duration;
    this.bufferedPosition = bufferedPosition;
    this.bufferedDuration = bufferedDuration;
    this.contentPosition = contentPosition;
    this.contentDuration = contentDuration;
  }

  @Override
  @SuppressLint("CheckResult")
  public void accept(PlayerWrapper.ProgressListener progressListener) {
    try {
      if (!PlayerWrapper.isPreparedOf(owner)) {
        return;
      }
      // 1: idle
      if (1 != owner.getPlaybackState()
          && 0 < position
          && 0 < duration
          && position > duration
          && !owner.isPlaceholderDuration()) {
        // For example, position 61000 with duration 60000 on a non-dynamic item forces the end; a
        // dynamic item or an unknown duration never does.
        Log.d(PlayerWrapper.getTag(), "Force trigger onMediaFinish().");
        Playable item = PlayerWrapper.getMediaItemOf(owner);
        owner.stop();
        for (PlayerWrapper.PlayerCallback listener : PlayerWrapper.getPlayerListenersOf(owner)) {
          try {
            listener.onEnded(item);
          } catch (Exception e) {
            EpisodeAction2.report(e);
          }
        }
      }
      PlayerWrapper.setLastPositionOf(owner,position);
      progressListener.onProgress(
          position, bufferedPosition, duration,
          bufferedDuration, contentPosition, contentDuration);
    } catch (Exception e) {
      EpisodeAction2.report(e);
    }
  }

}
