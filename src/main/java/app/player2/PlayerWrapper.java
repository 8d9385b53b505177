/*
 * Wraps an ExoPlayer built from injected components and implements ExoPlayer itself, passing most
 * calls straight through while adding its own loading, track-choice, progress and callback layer.
 * A Playable is loaded through prepareInternal: its media source is created on an io thread and
 * delivered on the main thread. There it is prepared, optionally resumed at a position, and
 * started according to the active and suspended flags. The inner player's state, error, track and
 * timeline events become PlayerCallback calls carrying the current Playable. A ProgressTracker
 * feeds ProgressListeners through ProgressConsumer, which also records the last position that
 * reloadCurrentItem reuses. The prepared flag, guarded by the synchronized initPlayer,
 * ensurePrepared and release, lets a released wrapper rebuild its inner player on the next call
 * that goes through ensurePrepared.
 */
package app.player2;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.exoplayer.trackselection.TrackSelector;

import androidx.media3.exoplayer.upstream.BandwidthMeter;
import androidx.media3.exoplayer.video.VideoFrameMetadataListener;

import io.reactivex.rxjava3.disposables.Disposable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.image.ImageOutput;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.VideoSize;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;

import error.DefaultErrorHandler;
import error.ErrorHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import androidx.media3.exoplayer.RenderersFactory;

import media.Playable;
import media.Resumable;

import androidx.media3.exoplayer.analytics.AnalyticsCollector;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import app.player.tracks.CustomRenderersFactory;
import app.player.tracks.DualTextTrackSelector;
import playback.ErrorListenerProvider;
import playback.ProgressTracker;

import subtitle.SubtitleFilter;
import subtitle.TrackMatcher;

import androidx.media3.common.util.Util;

import androidx.media3.exoplayer.source.TrackGroupArray;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import androidx.media3.exoplayer.text.TextOutput;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.common.AudioAttributes;

/**
 * Overrides without extra logic forward unchanged to the inner player held in player. Only methods
 * that reach ensurePrepared, directly or through another method, rebuild that player after
 * release.
 */
@SuppressLint("UnsafeOptInUsageError")
public class PlayerWrapper implements ExoPlayer {

  /**
   * Log tag for the Log.v calls here, also read by ProgressConsumer through getTag.
   */
  private static final String TAG = "e";

  /**
   * Each callback gets the Playable that was current when the event was dispatched, which is null
   * before any load. Calls come from the inner player's listener, setMode, prepareInternal and
   * ProgressConsumer. A callback that throws is reported without stopping the remaining callbacks.
   */
  public interface PlayerCallback {
    void onReady(Playable playable);

    void onFirstBuffer(Playable playable);

    void onBuffering(Playable playable);

    /**
     * Fired on the ended state only while playWhenReady is true, and also by ProgressConsumer when
     * the position passes the duration.
     */
    void onEnded(Playable playable);

    void onMediaItemLoaded(Playable playable);

    /**
     * mode is 1 when isPlaceholderDuration holds at a timeline change and 0 otherwise; -1 is never
     * delivered because setMode does not notify for it.
     */
    void onModeChanged(Playable playable, int mode);
  }

  /**
   * Fans each CueGroup out to every added TextOutput. The copy-on-write set lets listeners be
   * added or cleared while a dispatch iterates its snapshot, and it keeps a listener added twice
   * only once. Each listener's exception is swallowed so later listeners still receive the cues.
   */
  private static final class ErrorListenerSet implements TextOutput {
    private final CopyOnWriteArraySet<TextOutput> listeners = new CopyOnWriteArraySet<>();

    void addListener(TextOutput listener) {
      listeners.add(listener);
    }

    void clearListeners() {
      listeners.clear();
    }

    @Override
    public void onCues(CueGroup error) {
      for (TextOutput listener : listeners) {
        try {
          listener.onCues(error);
        } catch (Exception e) {
          // safe guard
        }
      }
    }
  }

  /**
   * Called on the main thread with the tracker's values in this order. Delivery stops once the
   * owner is no longer prepared, because ProgressConsumer checks that first.
   */
  public interface ProgressListener {

    void onProgress(long position, long bufferedPosition, long duration, long bufferedDuration,
                    long extensionPosition, long extensionDuration);

  }

  /**
   * The selector the inner player is built with. Track queries and selections act only when it is
   * a DefaultTrackSelector, and the secondary subtitle features only when it is a
   * DualTextTrackSelector.
   */
  private TrackSelector trackSelector;

  /**
   * Replaced on each initPlayer call, so a reference taken from getInnerPlayer no longer matches
   * after a release and rebuild.
   */
  private ExoPlayer player;
  private CopyOnWriteArraySet<PlayerCallback> playerListeners = new CopyOnWriteArraySet<>();
  private CopyOnWriteArraySet<ProgressListener> progressListeners = new CopyOnWriteArraySet<>();
  private final CopyOnWriteArraySet<VideoFrameMetadataListener> frameMetadataListeners =
      new CopyOnWriteArraySet<>();
  /**
   * Single listener installed on the inner player that forwards each frame's timing and format to
   * the registered frameMetadataListeners in turn. Unlike ErrorListenerSet, it does not catch an
   * exception thrown by one of them.
   */
  private final VideoFrameMetadataListener frameMetadataDispatcher =
      (presentationTimeUs, releaseTimeNs, format, mediaFormat) -> {
        for (VideoFrameMetadataListener listener : frameMetadataListeners) {
          listener.onVideoFrameAboutToBeRendered(presentationTimeUs, releaseTimeNs, format, mediaFormat);
        }
      };

  /**
   * True from initPlayer until release. ProgressConsumer checks it, so progress that arrives after
   * release is dropped.
   */
  private boolean prepared = false;

  /**
   * Written by ProgressConsumer on each progress delivery and read by reloadCurrentItem as the
   * start position. It keeps its value across loads until new progress arrives.
   */
  private long lastPosition = 0;

  // 1: idle
  private int playbackState = 1;
  /**
   * Created and attached in initPlayer, reset on each load that tracks progress, and released in
   * release.
   */
  private ProgressTracker progressTracker;
  /**
   * Gets the first chance at every player error; when handle returns false, the error is reported
   * instead.
   */
  private ErrorHandler loadErrorHandler = new DefaultErrorHandler();

  /**
   * Subscription of the most recent asynchronous media source load. cancelPendingLoad disposes it
   * so an older result cannot reach onMediaResolved.
   */
  private Disposable loadDisposable;
  // -1: no mode
  private int selectedMode = -1;
  /**
   * The constructor arguments are kept so that initPlayer can build a fresh inner player after
   * release.
   */
  private Context context;
  private RenderersFactory renderersFactory;
  private LoadControl loadControl;
  private DrmSessionManager drmSessionManager;
  private BandwidthMeter bandwidthMeter;
  private AnalyticsCollector analyticsCollector;
  private Looper looper;
  /**
   * Set at the start of prepareInternal, before its media source exists, so events raised during
   * loading already carry the new item.
   */
  private Playable mediaItem;
  /**
   * Null unless the renderers factory is an ErrorListenerProvider or a CustomRenderersFactory;
   * addErrorListener and release check for null.
   */
  private ErrorListenerSet errorListeners;
  /**
   * Combined with active in isPlaybackEnabled: the inner player is told to play only when active
   * is true and suspended is false.
   */
  private boolean suspended = false;
  private boolean active = true;

  /**
   * Builds the inner player at once through initPlayer, so the wrapper is prepared as soon as it
   * exists. The ErrorListenerProvider check comes first, so a factory that is both types is wired
   * through that interface.
   */
  protected PlayerWrapper(
      Context context,
      RenderersFactory renderersFactory,
      TrackSelector trackSelector,
      LoadControl loadControl,
      DrmSessionManager drmSessionManager,
      BandwidthMeter bandwidthMeter,
      AnalyticsCollector analyticsCollector,
      Looper looper) {
    this.context = context;
    this.renderersFactory = renderersFactory;
    this.trackSelector = trackSelector;
    this.loadControl = loadControl;
    this.drmSessionManager = drmSessionManager;
    this.bandwidthMeter = bandwidthMeter;
    this.analyticsCollector = analyticsCollector;
    this.looper = looper;
    if (renderersFactory instanceof ErrorListenerProvider) {
      errorListeners = new ErrorListenerSet();
      ((ErrorListenerProvider) renderersFactory).setOutput(errorListeners);
    } else if (renderersFactory instanceof CustomRenderersFactory) {
      errorListeners = new ErrorListenerSet();
      ((CustomRenderersFactory) renderersFactory).setOutput(errorListeners);
    }
    initPlayer();
  }

  /**
   * 按分辨率保留码率最高的格式，短边小于 360 的格式被忽略
   */
  private HashMap<String, TrackFormat> buildResolutionMap(TrackGroup groups) {
    // Two formats share a key only when both width and height match. For example, two 1280x720 entries
    // collapse to the one with the larger bitrate.
    HashMap<String, TrackFormat> formatMap = new HashMap<>();
    for (int index = 0; index < groups.length; index++) {
      final Format format = groups.getFormat(index);
      // Formats whose roleFlags are nonzero are never offered.
      if (0 != format.roleFlags) {
        continue;
      }
      // The format is dropped when the smaller of width and height is under 360. When they are equal, neither
      // branch matches, so a square format is kept at any size.
      if (format.height > format.width && format.width < 360
          || format.height < format.width && format.height < 360) {
        continue;
      }
      // index is the format's position inside this group, as counted by getFormat.
      TrackFormat trackFormat = new TrackFormat(index, format);
      String resolution = format.width + "x" + format.height;
      // The comparison is strict, so on equal bitrate the first format seen keeps the slot.
      TrackFormat selected = formatMap.get(resolution);
      if (null == selected) {
        formatMap.put(resolution, trackFormat);
      } else if (format.bitrate > selected.format.bitrate) {
        formatMap.put(resolution, trackFormat);
      }
    }
    return formatMap;
  }

  /**
   * Builds the inner player with an HTTP data source behind the default media source factory, adds
   * the listener that drives PlayerCallback, then attaches and starts the progress tracker.
   * prepared is set last. Because ensurePrepared and release share this object's lock, a rebuild
   * cannot interleave with a release.
   */
  @SuppressLint("CheckResult")
  private synchronized void initPlayer() {
    DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
    DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
    player = new ExoPlayer.Builder(context,
        renderersFactory,
        mediaSourceFactory,
        trackSelector,
        loadControl,
        bandwidthMeter,
        analyticsCollector)
        .build();
    player.addListener(new Player.Listener() {
      @Override
      public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Log.v(TAG, "onShuffleModeEnabledChanged: " + (shuffleModeEnabled ? "true" : "false"));
      }

      @Override
      public void onPositionDiscontinuity(int reason) {
        Log.v(TAG, "onPositionDiscontinuity: " + reason);
      }

      @Override
      public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.v(TAG, "onPlayerStateChanged playWhenReady: " + (playWhenReady ? "true" : "false")
            + ", playbackState: " + playbackState);
        // Read once, so every callback for this event gets the same Playable.
        Playable item = mediaItem;
        // idle -> buffering
        if (1 == PlayerWrapper.this.playbackState
            && 2 == playbackState) {
          // The previous stored state is checked before it is overwritten below. Only buffering
          // that follows idle fires onFirstBuffer, and onBuffering then follows in the same event.
          for (PlayerCallback listener : playerListeners) {
            try {
              listener.onFirstBuffer(item);
            } catch (Exception e) {
              EpisodeAction2.report(e);
            }
          }
        }
        // Stored after the first-buffer check, which needs the previous value. A later report of
        // idle arms the check again for the next buffering.
        PlayerWrapper.this.playbackState = playbackState;
        switch (playbackState) {
          case 2: // buffering
            for (PlayerCallback listener : playerListeners) {
              try {
                listener.onBuffering(item);
              } catch (Exception e) {
                EpisodeAction2.report(e);
              }
            }
            break;
          case 3: // ready
            for (PlayerCallback listener : playerListeners) {
              try {
                listener.onReady(item);
              } catch (Exception e) {
                EpisodeAction2.report(e);
              }
            }
            break;
          case 4: // ended
            // An ended state reached with playWhenReady false raises no onEnded.
            if (playWhenReady) {
              for (PlayerCallback listener : playerListeners) {
                try {
                  listener.onEnded(item);
                } catch (Exception e) {
                  EpisodeAction2.report(e);
                }
              }
            }
            break;
          default:
            break;
        }
      }

      @Override
      public void onPlayerError(PlaybackException error) {
        Log.v(TAG, "onPlayerError message:" + error.getMessage());
        // The handler may deal with the error itself; only an error it does not handle is
        // reported.
        if (!loadErrorHandler.handle(PlayerWrapper.this, error)) {
          EpisodeAction2.report(error);
        }
      }

      @Override
      public void onPlaybackParametersChanged(PlaybackParameters playbackParams) {
        Log.v(TAG, "onPlaybackParametersChanged pitch:" + playbackParams.pitch
            + ", speed:" + playbackParams.speed);
      }

      @Override
      public void onTracksChanged(Tracks trackGroups) {
        Log.v(TAG, "onTracksChanged");
        // Keeps the dual text selector's view of the current tracks up to date, so its secondary
        // subtitle choice can be matched against them.
        if (hasCustomSelector()) {
          ((DualTextTrackSelector) trackSelector).setTracks(trackGroups);
        }
      }

      @Override
      public void onLoadingChanged(boolean isLoading) {
        Log.v(TAG, "onLoadingChanged: " + (isLoading ? "true" : "false"));
      }

      @Override
      public void onTimelineChanged(Timeline timeline, int reason) {
        Log.v(TAG, "onTimelineChanged: " + reason);
        // Each timeline change recomputes the mode, but setMode notifies only on a real change.
        // For example, two timeline updates of the same dynamic item give a single
        // onModeChanged(item, 1).
        setMode(isPlaceholderDuration()
            ? 1 : 0);
      }

      @Override
      public void onRepeatModeChanged(int repeatMode) {
        Log.v(TAG, "onRepeatModeChanged: " + repeatMode);
      }
    });
    // The tracker's six values are handed to dispatchProgress in the same order.
    progressTracker = new ProgressTracker((
        long position,
        long bufferedPosition,
        long duration,
        long bufferedDuration,
        long extensionPosition,
        long extensionDuration) -> dispatchProgress(
        position, bufferedPosition, duration, bufferedDuration, extensionPosition,
        extensionDuration))
        .attach(player);
    progressTracker.start();
    prepared = true;
  }

  /**
   * When this is false, the track query methods return null or empty results and both select
   * methods return without changes.
   */
  private boolean isDefaultSelector() {
    return trackSelector instanceof DefaultTrackSelector;
  }

  /**
   * Gates every cast to DualTextTrackSelector and the secondary subtitle paths.
   */
  private boolean hasCustomSelector() {
    return trackSelector instanceof DualTextTrackSelector;
  }

  /**
   * 进度处理
   *
   * @param position        position
   * @param bufferedPosition bufferedPosition
   * @param duration        duration
   * @param bufferedDuration bufferedDuration
   * @param extensionPosition extensionPosition
   * @param extensionDuration extensionDuration
   */
  private void dispatchProgress(
      long position,
      long bufferedPosition,
      long duration,
      long bufferedDuration,
      long extensionPosition,
      long extensionDuration) {
    // fromIterable walks a snapshot of the copy-on-write set, and each listener is handed on the
    // main thread to one ProgressConsumer built from these values. With no listeners nothing runs,
    // so lastPosition is not updated and the forced end check is skipped. The returned Disposable
    // is dropped; ProgressConsumer's prepared check is what stops delivery after release.
    Observable.fromIterable(progressListeners)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ProgressConsumer(this,
            position, duration, bufferedPosition, bufferedDuration,
            extensionPosition, extensionDuration));
  }

  /**
   * Runs on the io thread. A failure in createMediaSource is returned as the pair's second
   * element, with a null first element, instead of failing the Single, so onMediaResolved receives
   * it and reports it.
   */
  private static Pair<MediaSource, Exception> resolveMediaSource(Playable item) throws Exception {
    try {
      return new Pair<>(item.createMediaSource(), null);
    } catch (Exception e) {
      return new Pair<>(null, e);
    }
  }

  /**
   * 媒体源准备完成
   *
   * @param result 准备结果
   * @throws Exception 请自行捕获处理
   */
  private void onMediaResolved(
      Playable item,
      long position,
      boolean playWhenReady,
      Pair<MediaSource, Exception> result) throws Exception {
    MediaSource source = result.first;
    // A failed creation is only reported; the player stays stopped from prepareInternal.
    if (null == source) {
      handleError(result.second);
      return;
    }
    player.prepare(source);
    // Items that are not Resumable always resume, and a position of 0 never seeks. For example,
    // reloadCurrentItem with lastPosition 42000 seeks to 42000 unless the item is Resumable and
    // shouldResume returns false.
    if ((item instanceof Resumable ? ((Resumable) item).shouldResume() : Boolean.TRUE)
        && 0 < position) {
      player.seekTo(position);
    }
    // Runs after prepare and the seek and keeps the suspended flag, so a load that finishes while
    // suspended stays paused.
    setActive(playWhenReady);
  }

  /**
   * 处理错误
   *
   * @param throwable throwable
   * @throws Exception 请自行捕获处理
   */
  private static void handleError(Throwable throwable) throws Exception {
    EpisodeAction2.report(throwable);
  }

  /**
   * These static accessors expose private state to ProgressConsumer in the same package.
   */
  static boolean isPreparedOf(PlayerWrapper wrapper) {
    return wrapper.prepared;
  }

  static String getTag() {
    return TAG;
  }

  static Playable getMediaItemOf(PlayerWrapper wrapper) {
    return wrapper.mediaItem;
  }

  static CopyOnWriteArraySet<PlayerCallback> getPlayerListenersOf(PlayerWrapper wrapper) {
    return wrapper.playerListeners;
  }

  static void setLastPositionOf(PlayerWrapper wrapper, long position) {
    wrapper.lastPosition = position;
  }

  /**
   * Ignored when errorListeners is null, that is when the renderers factory is neither wired type.
   * Added listeners receive CueGroup values through ErrorListenerSet.
   */
  public PlayerWrapper addErrorListener(TextOutput errorListener) {
    if (null != errorListeners) {
      errorListeners.addListener(errorListener);
    }
    return this;
  }

  /**
   * A listener already present is not added twice; release clears them all.
   */
  public PlayerWrapper addPlayerListener(PlayerCallback listener) {
    playerListeners.add(listener);
    return this;
  }

  public PlayerWrapper addProgressListener(ProgressListener listener) {
    progressListeners.add(listener);
    return this;
  }

  /**
   * The inner player holds a single frame metadata listener, so the wrapper sets its own one there
   * and hands every frame about to be rendered, with its format, to each listener added here.
   */
  public PlayerWrapper addVideoFrameMetadataListener(VideoFrameMetadataListener listener) {
    frameMetadataListeners.add(listener);
    // Set again on each addition, which replaces any listener set directly through
    // setVideoFrameMetadataListener.
    player.setVideoFrameMetadataListener(frameMetadataDispatcher);
    return this;
  }

  /**
   * Disposing stops a pending result from reaching onMediaResolved; an absent or already finished
   * load is left alone.
   */
  public void cancelPendingLoad() {
    if (null != loadDisposable
        && !loadDisposable.isDisposed()) {
      loadDisposable.dispose();
    }
  }

  /**
   * Rebuilds a released inner player first, then passes null for both the texture view and the
   * surface view.
   */
  public void clearVideoOutputs() {
    ensurePrepared();
    player.setVideoTextureView(null);
    player.setVideoSurfaceView(null);
  }

  /**
   * Does nothing while prepared. After release it creates a new inner player, its listener and its
   * tracker, but not the callbacks that release cleared, so those must be registered again.
   */
  public synchronized void ensurePrepared() {
    if (prepared) {
      return;
    }
    initPlayer();
  }

  /**
   * Returns null unless a DefaultTrackSelector, a video renderer, mapped track info and a
   * selection override all exist. Among the overridden tracks, the one with the largest bitrate wins,
   * and ties keep the first.
   */
  public TrackFormat getSelectedVideoFormat() {
    if (!isDefaultSelector()) {
      return null;
    }
    DefaultTrackSelector selector = (DefaultTrackSelector) trackSelector;
    MappingTrackSelector.MappedTrackInfo currentMappedTrackInfo = selector.getCurrentMappedTrackInfo();
    // 2: video
    int groupIndex = findTrackGroupIndex(2);
    if (-1 == groupIndex || null == currentMappedTrackInfo) {
      return null;
    }
    DefaultTrackSelector.Parameters parameters = selector.getParameters();
    TrackGroupArray trackGroups = currentMappedTrackInfo.getTrackGroups(groupIndex);
    // The override is looked up by the video renderer's index and its current group array. Without
    // a manual override, for example after selectVideoTrack with an empty selection, null is
    // returned.
    DefaultTrackSelector.SelectionOverride override = parameters.getSelectionOverride(groupIndex, trackGroups);
    if (null == override) {
      return null;
    }
    // override.groupIndex picks the group inside the renderer's array, and override.tracks index
    // formats within it. For tracks {0, 2} with bitrates 800000 and 2500000, the result holds
    // index 2.
    TrackGroup groupSet = trackGroups.get(override.groupIndex);
    TrackFormat selected = null;
    for (int trackIndex : override.tracks) {
      Format format = groupSet.getFormat(trackIndex);
      TrackFormat trackFormat = new TrackFormat(trackIndex, format);
      if (null == selected
          || trackFormat.format.bitrate > selected.format.bitrate) {
        selected = trackFormat;
      }
    }
    return selected;
  }

  public Playable getCurrentPlayable() {
    return mediaItem;
  }

  /**
   * The returned instance changes when initPlayer runs again after release.
   */
  public ExoPlayer getInnerPlayer() {
    return player;
  }

  /**
   * Returns the first index in 0..getRendererCount()-1 whose renderer type equals trackType. It returns -1 when there
   * is no match or the selector is not a DefaultTrackSelector.
   */
  protected int findTrackGroupIndex(int trackType) {
    // Each renderer's type is compared, so the result is a renderer index, which is how the mapped
    // track info lookups use it.
    int rendererCount = getRendererCount();
    int groupIndex = -1;
    for (int index = 0; index < rendererCount; index++) {
      if (trackType == getRendererType(index)) {
        groupIndex = index;
        break;
      }
    }
    if (-1 == groupIndex) {
      return -1;
    }
    if (!(trackSelector instanceof DefaultTrackSelector)) {
      return -1;
    }
    return groupIndex;
  }

  /**
   * The same tracker that this class resets on load and releases on release.
   */
  public PlaybackProgressTracker getProgressTracker() {
    return progressTracker;
  }

  public float getPlaybackSpeed() {
    ensurePrepared();
    return getPlaybackParameters().speed;
  }

  /**
   * Produces one SubtitleTrack per text group in the current tracks that has at least one usable format. The
   * index stored with each track is that group's list position, which selectTextTrack reads back
   * as groupIndex.
   */
  public SubtitleTrack[] getTextTrackGroups() {
    if (!isDefaultSelector()) {
      return new SubtitleTrack[]{};
    }
    ArrayList<SubtitleTrack> selectedTracks = new ArrayList<>();
    DefaultTrackSelector selector = (DefaultTrackSelector) trackSelector;
    // 3: text
    int groupIndex = findTrackGroupIndex(3);
    // Only a DualTextTrackSelector has a secondary subtitle choice. Otherwise selected stays null
    // and only the player's own selection marks a group.
    DualTextTrackSelector.SelectedSubtitleTrack selected = hasCustomSelector()
        ? ((DualTextTrackSelector) selector).getSecondarySubtitleTrack() : null;
    Tracks trackGroupsMetadata = player.getCurrentTracks();
    List<Tracks.Group> metadataGroups = trackGroupsMetadata.getGroups();
    for (int index = 0; index < metadataGroups.size(); index++) {
      Tracks.Group trackGroup = metadataGroups.get(index);
      if (3 != trackGroup.getType()) {
        continue;
      }
      ArrayList<SubtitleFormat> formatList = new ArrayList<>();
      for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
        final Format format = trackGroup.getTrackFormat(trackIndex);
        // Formats without a language, or whose id SubtitleFilter rejects, are left out. The kept
        // formats retain their original trackIndex, so indexes can skip.
        if (null == format.language
            || format.language.isEmpty()
            || !SubtitleFilter.INSTANCE.accepts(format.id)) {
          continue;
        }
        SubtitleFormat trackFormat = new SubtitleFormat(trackIndex, format);
        formatList.add(trackFormat);
      }
      // A selected group is marked with the text renderer's index, otherwise -1. A group that
      // matches the secondary choice takes that choice's render index instead, even when it is
      // also selected.
      int trackSelectedIndex = trackGroup.isSelected()
          ? groupIndex : -1;
      if (null != selected
          && selected.hasSelection()
          && TrackMatcher.INSTANCE.matches(trackGroup.getMediaTrackGroup(),
          selected.getTrackGroup())) {
        trackSelectedIndex = selected.getRenderIndex();
      }
      // A group with no usable format yields no SubtitleTrack, but index still counts it, so the
      // stored positions can have gaps.
      if (!formatList.isEmpty()) {
        SubtitleTrack track = new SubtitleTrack(
            trackSelectedIndex,
            index,
            formatList.toArray(new SubtitleFormat[]{}));
        selectedTracks.add(track);
      }
    }
    return selectedTracks.toArray(new SubtitleTrack[]{});
  }

  /**
   * Builds one VideoTrackGroup for each group mapped to the video renderer, each holding the
   * highest-bitrate format per resolution from buildResolutionMap. A group is kept even when all
   * its formats were filtered out, and formats follow HashMap iteration order, not bitrate or
   * size.
   */
  public VideoTrackGroup[] getVideoTrackGroups() {
    if (!isDefaultSelector()) {
      return new VideoTrackGroup[]{};
    }
    ArrayList<VideoTrackGroup> selectedTracks = new ArrayList<>();
    // 2: video
    int groupIndex = findTrackGroupIndex(2);
    MappingTrackSelector.MappedTrackInfo mappedTrackInfo = ((DefaultTrackSelector) trackSelector)
        .getCurrentMappedTrackInfo();
    if (-1 == groupIndex
        || null == mappedTrackInfo) {
      return new VideoTrackGroup[]{};
    }
    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(groupIndex);
    for (int index = 0; index < trackGroups.length; index++) {
      HashMap<String, TrackFormat> formatMap = buildResolutionMap(
          trackGroups.get(index));
      ArrayList<TrackFormat> formatList = new ArrayList<>(formatMap.values());
      VideoTrackGroup videoTrackGroup = new VideoTrackGroup(
          groupIndex,
          index,
          formatList.toArray(new TrackFormat[]{}));
      selectedTracks.add(videoTrackGroup);
    }
    return selectedTracks.toArray(new VideoTrackGroup[]{});
  }

  protected void resetMode() {
    setMode(-1);
  }

  /**
   * Stores every mode, including -1, but notifies only when the value changes and is not -1. After
   * resetMode, the next setMode(0) or setMode(1) always notifies, while the reset itself is
   * silent.
   */
  protected void setMode(int mode) {
    boolean notify = (mode != selectedMode)
        && (-1 != mode);
    selectedMode = mode;
    if (notify) {
      Playable item = mediaItem;
      for (PlayerCallback listener : playerListeners) {
        try {
          listener.onModeChanged(item, selectedMode);
        } catch (Exception e) {
          EpisodeAction2.report(e);
        }
      }
    }
  }

  /**
   * True whenever getSelectedVideoFormat returns null, which includes a non-default selector or no
   * manual override, not only media without video.
   */
  public boolean hasNoVideoFormat() {
    return null == getSelectedVideoFormat();
  }

  /**
   * Also true whenever the current item is dynamic, regardless of duration.
   */
  public boolean isPlaceholderDuration() {
    ensurePrepared();
    // -9223372036854775807L: unknown duration
    return isCurrentMediaItemDynamic()
        || -9223372036854775807L == getDuration();
  }

  public boolean isSuspended() {
    return suspended;
  }

  public boolean isActive() {
    return active;
  }

  /**
   * Starts at position 0, which onMediaResolved treats as no seek, and asks to play, subject to
   * the suspended flag.
   */
  public void loadMediaItem(Playable item) {
    loadMediaItemAt(item, 0);
  }

  public void loadMediaItemAt(Playable item, long position) {
    loadMediaItemInternal(item, position, true);
  }

  /**
   * Always tracks progress, so the tracker is reset; reloadCurrentItem is the path that skips the
   * reset.
   */
  public void loadMediaItemInternal(Playable item, long position, boolean playWhenReady) {
    prepareInternal(item, position, playWhenReady, true);
  }

  /**
   * Stops the current media, resets the tracker when asked and the dual text selector, installs
   * the new item with a silent mode reset, and cancels any pending load. It then notifies
   * onMediaItemLoaded before starting the asynchronous source creation. Cancelling before the new
   * subscription keeps an older load from preparing after this one.
   */
  public void prepareInternal(
      Playable item,
      long position,
      boolean playWhenReady,
      boolean isTrackProgress) {
    ensurePrepared();
    stop();
    if (isTrackProgress) {
      progressTracker.reset();
    }
    if (hasCustomSelector()) {
      ((DualTextTrackSelector) trackSelector).reset();
    }
    mediaItem = item;
    resetMode();
    cancelPendingLoad();
    for (PlayerCallback listener : playerListeners) {
      try {
        listener.onMediaItemLoaded(item);
      } catch (Exception e) {
        EpisodeAction2.report(e);
      }
    }
    // createMediaSource runs on an io thread, and the result comes back on the main thread, where
    // the player is prepared. Errors signalled by the Single go to handleError.
    loadDisposable = Single.fromCallable(() -> resolveMediaSource(item))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> onMediaResolved(item, position, playWhenReady, result),
            e -> handleError(e));
  }

  /**
   * Changes active and keeps suspended. For example, with suspended true, setActive(true) leaves
   * playWhenReady false until updatePlayWhenReady(false) is called.
   */
  public void setActive(boolean playWhenReady) {
    applyPlaybackState(playWhenReady, isSuspended());
  }

  /**
   * Sets the suspended flag; suspension keeps the active flag. For example, active, then
   * updatePlayWhenReady(true) stops playback, and updatePlayWhenReady(false) restarts it; after
   * pause it stays stopped.
   */
  public void updatePlayWhenReady(boolean suspended) {
    applyPlaybackState(isActive(), suspended);
  }

  /** Whether the player takes and gives up audio focus itself, keeping its audio attributes. */
  public void setAudioFocusEnabled(boolean handleAudioFocus) {
    player.setAudioAttributes(player.getAudioAttributes(), handleAudioFocus);
  }

  /**
   * Same as resumeOrPrepare(true).
   */
  public void resumeIfReady() {
    resumeOrPrepare(true);
  }

  public void resumeOrPrepare(boolean isPrepare) {
    ensurePrepared();
    // The inner player seeks to its default position only for a placeholder duration and only when isPrepare is
    // true.
    if (isPrepare
        && isPlaceholderDuration()) {
      player.seekToDefaultPosition();
    }
    // Playback then starts only if the wrapper is not suspended.
    setActive(true);
  }

  public void selectTextTrack(SubtitleTrack selected) {
    if (!isDefaultSelector()) {
      return;
    }
    DefaultTrackSelector selector = (DefaultTrackSelector) trackSelector;
    // Only the first selected index is used, and only on the secondary path; the primary path
    // chooses by language.
    int[] indexes = selected.getSelectedIndexes();
    if (0 < indexes.length) {
      int index = indexes[0];
      // The secondary path ignores a groupIndex outside the current tracks.
      if (selected.secondary && hasCustomSelector()) {
        List<Tracks.Group> metadataGroups = player.getCurrentTracks().getGroups();
        TrackGroup trackGroup = selected.groupIndex < metadataGroups.size()
            ? metadataGroups.get(selected.groupIndex).getMediaTrackGroup() : null;
        if (trackGroup != null) {
          ((DualTextTrackSelector) selector).selectSecondaryTextTrack(
              trackGroup, index);
        }
      } else {
        // The first format's language drives the choice, so the selector picks its own track for
        // that language rather than the given index.
        String language = selected.formats[0].language;
        DefaultTrackSelector.Parameters.Builder builder = selector.buildUponParameters();
        // 3: text
        builder.setTrackTypeDisabled(3, false);
        builder.setPreferredTextLanguage(language);
        selector.setParameters(builder);
      }
    } else {
      // An empty selection ignores the default and forced text flags (3) and clears the overrides instead.
      DefaultTrackSelector.Parameters.Builder builder = selector.buildUponParameters();
      builder.setIgnoredTextSelectionFlags(3);
      builder.setTrackTypeDisabled(3, true);
      builder.clearSelectionOverrides();
      selector.setParameters(builder);
    }
  }

  /**
   * Expects mapped track info for selected.rendererIndex, since it is used without a null check.
   * The renderer is re-enabled before the override is applied, and the parameters are committed
   * once at the end.
   */
  public void selectVideoTrack(VideoTrackGroup selected) {
    if (!isDefaultSelector()) {
      return;
    }
    DefaultTrackSelector selector = (DefaultTrackSelector) trackSelector;
    MappingTrackSelector.MappedTrackInfo currentMappedTrackInfo = selector.getCurrentMappedTrackInfo();
    DefaultTrackSelector.Parameters.Builder builder = selector.buildUponParameters();
    builder.setRendererDisabled(selected.rendererIndex, false);
    TrackGroupArray trackGroupArray = currentMappedTrackInfo
        .getTrackGroups(selected.rendererIndex);
    // A non-empty selection overrides the group with these indexes. An empty one clears the override.
    if (0 < selected.getSelectedIndexes().length) {
      DefaultTrackSelector.SelectionOverride selectionOverride =
          new DefaultTrackSelector.SelectionOverride(selected.groupIndex, selected.getSelectedIndexes());
      builder.setSelectionOverride(selected.rendererIndex, trackGroupArray, selectionOverride);
    } else {
      builder.clearSelectionOverride(selected.rendererIndex, trackGroupArray);
    }
    selector.setParameters(builder);
  }

  /**
   * The only place that writes both flags. playWhenReady becomes active && !suspended: (true,
   * false) plays, while (true, true) and (false, false) pause.
   */
  public void applyPlaybackState(
      boolean active, boolean suspended) {
    this.active = active;
    this.suspended = suspended;
    setPlayWhenReady(isPlaybackEnabled());
  }

  public boolean isPlaybackEnabled() {
    return active && !suspended;
  }

  /**
   * Returns at once when not prepared, so a second release does nothing. The pending load is
   * cancelled first so no result reaches the released player. Then the tracker is released, the
   * player, progress and cue listeners are cleared, and the inner player is released.
   */
  @Override
  public synchronized void release() {
    if (!prepared) {
      return;
    }
    cancelPendingLoad();
    progressTracker.release();
    playerListeners.clear();
    progressListeners.clear();
    if (null != errorListeners) {
      errorListeners.clearListeners();
    }
    player.release();
    prepared = false;
  }

  @Override
  public void seekTo(long position) {
    ensurePrepared();
    // Positions are clamped into 0..getDuration() before seeking; an unknown duration only
    // clamps below.
    long duration = getDuration();
    // For duration 60000, 75000 becomes 60000 and -500 becomes 0; with an unknown duration, 75000
    // is kept.
    player.seekTo(-9223372036854775807L == duration
        ? Math.max(0, position) : Util.constrainValue(position, 0, duration));
  }

  /**
   * Clears active instead of pausing the inner player directly, so a later
   * updatePlayWhenReady(false) does not restart playback.
   */
  @Override
  public void pause() {
    ensurePrepared();
    setActive(false);
  }

  /**
   * Goes straight to the inner player without touching active or suspended, so isPlaybackEnabled
   * can differ from the player's state until the next applyPlaybackState call.
   */
  @Override
  public void play() {
    player.play();
  }

  /**
   * Prepares whatever media the inner player already holds; the Playable path calls the inner
   * player's prepare(MediaSource) from onMediaResolved instead.
   */
  @Override
  public void prepare() {
    player.prepare();
  }

  /**
   * Rebuilds a released inner player before attaching the view, as setVideoTextureView also does.
   */
  @Override
  public void setVideoSurfaceView(SurfaceView surfaceView) {
    ensurePrepared();
    player.setVideoSurfaceView(surfaceView);
  }

  @Override
  public void setVideoTextureView(TextureView textureView) {
    ensurePrepared();
    player.setVideoTextureView(textureView);
  }

  /**
   * 从上次的进度重新加载当前媒体
   */
  public synchronized void reloadCurrentItem() {
    if (null != mediaItem) {
      prepareInternal(mediaItem, lastPosition, true, false);
    }
  }

  /**
   * Removing a listener that is not present has no effect.
   */
  public PlayerWrapper removePlayerListener(PlayerCallback listener) {
    playerListeners.remove(listener);
    return this;
  }

  public PlayerWrapper removeProgressListener(ProgressListener listener) {
    progressListeners.remove(listener);
    return this;
  }

  /**
   * Passes straight through without ensurePrepared, as the other plain forwarding overrides below
   * do, so after release they act on the released inner player.
   */
  @Override
  public void clearVideoSurface() {
    player.clearVideoSurface();
  }

  /**
   * Used together with getRendererCount by findTrackGroupIndex to map a track type to a renderer
   * index.
   */
  @Override
  public int getRendererType(int index) {
    return player.getRendererType(index);
  }

  @Override
  public void seekTo(int index, long positionMs) {
    // Unlike seekTo(long), the position is neither clamped nor preceded by ensurePrepared.
    player.seekTo(index, positionMs);
  }

  @Override
  public boolean isLoading() {
    return player.isLoading();
  }

  @Override
  public void setShuffleModeEnabled(boolean playWhenReady) {
    player.setShuffleModeEnabled(playWhenReady);
  }

  @Override
  public int getRendererCount() {
    return player.getRendererCount();
  }

  @Override
  public long getContentDuration() {
    return player.getContentDuration();
  }

  @Override
  public int getCurrentMediaItemIndex() {
    return player.getCurrentMediaItemIndex();
  }

  @Override
  public void clearVideoTextureView(TextureView textureView) {
    player.clearVideoTextureView(textureView);
  }

  @Override
  public VideoSize getVideoSize() {
    return player.getVideoSize();
  }

  @Override
  public void addAnalyticsListener(AnalyticsListener listener) {
    player.addAnalyticsListener(listener);
  }

  @Override
  public boolean isPlayingAd() {
    return player.isPlayingAd();
  }

  @Override
  public int getMediaItemCount() {
    return player.getMediaItemCount();
  }

  /**
   * Media set through this or the other media item and source setters does not change mediaItem,
   * so PlayerCallback events keep carrying the last Playable loaded through prepareInternal.
   */
  @Override
  public void setMediaSource(MediaSource mediaSource) {
    player.setMediaSource(mediaSource);
  }

  @Override
  public long getTotalBufferedDuration() {
    return player.getTotalBufferedDuration();
  }

  @Override
  public DecoderCounters getVideoDecoderCounters() {
    return player.getVideoDecoderCounters();
  }

  @Override
  public long getContentBufferedPosition() {
    return player.getContentBufferedPosition();
  }

  @Override
  public Format getVideoFormat() {
    return player.getVideoFormat();
  }

  /**
   * Like getContentPosition, getCurrentPosition and getDuration, this rebuilds a released inner
   * player before reading.
   */
  @Override
  public long getBufferedPosition() {
    ensurePrepared();
    return player.getBufferedPosition();
  }

  @Override
  public boolean isCurrentMediaItemLive() {
    return player.isCurrentMediaItemLive();
  }

  /**
   * Affects only listeners on the inner player; PlayerCallbacks and the wrapper's own listener are
   * kept elsewhere.
   */
  @Override
  public void removeListener(Player.Listener listener) {
    player.removeListener(listener);
  }

  @Override
  public int getCurrentPeriodIndex() {
    return player.getCurrentPeriodIndex();
  }

  @Override
  public void clearVideoSurfaceView(SurfaceView surfaceView) {
    player.clearVideoSurfaceView(surfaceView);
  }

  @Override
  public ExoPlaybackException getPlayerError() {
    return player.getPlayerError();
  }

  @Override
  public void setVideoSurface(Surface surface) {
    player.setVideoSurface(surface);
  }

  @Override
  public boolean isCurrentMediaItemSeekable() {
    return player.isCurrentMediaItemSeekable();
  }

  @Override
  public void setPlaybackParameters(PlaybackParameters playbackParams) {
    player.setPlaybackParameters(playbackParams);
  }

  @Override
  public long getCurrentLiveOffset() {
    return player.getCurrentLiveOffset();
  }

  @Override
  public PlaybackParameters getPlaybackParameters() {
    return player.getPlaybackParameters();
  }

  /**
   * Registers directly on the current inner player, so the listener is not carried over when
   * release and ensurePrepared replace that player.
   */
  @Override
  public void addListener(Player.Listener listener) {
    player.addListener(listener);
  }

  @Override
  public boolean hasNextMediaItem() {
    return player.hasNextMediaItem();
  }

  @Override
  public void seekToNext() {
    player.seekToNext();
  }

  @Override
  public DecoderCounters getAudioDecoderCounters() {
    return player.getAudioDecoderCounters();
  }

  @Override
  public long getContentPosition() {
    ensurePrepared();
    return player.getContentPosition();
  }

  @Override
  public void seekToPrevious() {
    player.seekToPrevious();
  }

  @Override
  public long getCurrentPosition() {
    ensurePrepared();
    return player.getCurrentPosition();
  }

  @Override
  public long getDuration() {
    ensurePrepared();
    // seekTo and isPlaceholderDuration both read the duration through here.
    return player.getDuration();
  }

  /**
   * Reads the inner player's state, not the mirrored playbackState field used for onFirstBuffer.
   */
  @Override
  public int getPlaybackState() {
    return player.getPlaybackState();
  }

  @Override
  public int getRepeatMode() {
    return player.getRepeatMode();
  }

  @Override
  public AudioAttributes getAudioAttributes() {
    return player.getAudioAttributes();
  }

  @Override
  public void seekToDefaultPosition() {
    player.seekToDefaultPosition();
  }

  @Override
  public long getSeekBackIncrement() {
    return player.getSeekBackIncrement();
  }

  @Override
  public boolean isPlaying() {
    return player.isPlaying();
  }

  @Override
  public boolean hasPreviousMediaItem() {
    return player.hasPreviousMediaItem();
  }

  @Override
  public boolean isCurrentMediaItemDynamic() {
    return player.isCurrentMediaItemDynamic();
  }

  @Override
  public void clearMediaItems() {
    player.clearMediaItems();
  }

  /**
   * Writes only the inner player. applyPlaybackState calls it, but a direct call leaves active and
   * suspended unchanged.
   */
  @Override
  public void setPlayWhenReady(boolean playWhenReady) {
    player.setPlayWhenReady(playWhenReady);
  }

  @Override
  public Object getCurrentManifest() {
    return player.getCurrentManifest();
  }

  @Override
  public Format getAudioFormat() {
    return player.getAudioFormat();
  }

  @Override
  public Tracks getCurrentTracks() {
    return player.getCurrentTracks();
  }

  @Override
  public boolean getPlayWhenReady() {
    return player.getPlayWhenReady();
  }

  @Override
  public CueGroup getCurrentCues() {
    return player.getCurrentCues();
  }

  @Override
  public void setImageOutput(ImageOutput imageOutput) {
    player.setImageOutput(imageOutput);
  }

  @Override
  public void setRepeatMode(int repeatMode) {
    player.setRepeatMode(repeatMode);
  }

  /**
   * Called by prepareInternal before every load and by ProgressConsumer when the position passes
   * the duration.
   */
  @Override
  public void stop() {
    player.stop();
  }

  @Override
  public int getNextMediaItemIndex() {
    return player.getNextMediaItemIndex();
  }

  @Override
  public boolean isCommandAvailable(int commandCode) {
    return player.isCommandAvailable(commandCode);
  }

  @Override
  public boolean getShuffleModeEnabled() {
    return player.getShuffleModeEnabled();
  }

  @Override
  public int getPreviousMediaItemIndex() {
    return player.getPreviousMediaItemIndex();
  }

  @Override
  public Timeline getCurrentTimeline() {
    return player.getCurrentTimeline();
  }

  @Override
  public Looper getApplicationLooper() {
    return player.getApplicationLooper();
  }

  @Override
  public void addAudioOffloadListener(androidx.media3.exoplayer.ExoPlayer.AudioOffloadListener p0) {
    player.addAudioOffloadListener(p0);
  }

  @Override
  public void addMediaItem(androidx.media3.common.MediaItem p0) {
    player.addMediaItem(p0);
  }

  @Override
  public void addMediaItem(int p0, androidx.media3.common.MediaItem p1) {
    player.addMediaItem(p0, p1);
  }

  @Override
  public void addMediaItems(java.util.List<androidx.media3.common.MediaItem> p0) {
    player.addMediaItems(p0);
  }

  @Override
  public void addMediaItems(int p0, java.util.List<androidx.media3.common.MediaItem> p1) {
    player.addMediaItems(p0, p1);
  }

  @Override
  public void addMediaSource(androidx.media3.exoplayer.source.MediaSource p0) {
    player.addMediaSource(p0);
  }

  @Override
  public void addMediaSource(int p0, androidx.media3.exoplayer.source.MediaSource p1) {
    player.addMediaSource(p0, p1);
  }

  @Override
  public void addMediaSources(java.util.List<androidx.media3.exoplayer.source.MediaSource> p0) {
    player.addMediaSources(p0);
  }

  @Override
  public void addMediaSources(int p0, java.util.List<androidx.media3.exoplayer.source.MediaSource> p1) {
    player.addMediaSources(p0, p1);
  }

  @Override
  public boolean canAdvertiseSession() {
    return player.canAdvertiseSession();
  }

  @Override
  public void clearAuxEffectInfo() {
    player.clearAuxEffectInfo();
  }

  @Override
  public void clearCameraMotionListener(androidx.media3.exoplayer.video.spherical.CameraMotionListener p0) {
    player.clearCameraMotionListener(p0);
  }

  /**
   * Acts only on the inner player; listeners added through addVideoFrameMetadataListener stay in
   * the wrapper's own set.
   */
  @Override
  public void clearVideoFrameMetadataListener(androidx.media3.exoplayer.video.VideoFrameMetadataListener p0) {
    player.clearVideoFrameMetadataListener(p0);
  }

  @Override
  public void clearVideoSurface(android.view.Surface p0) {
    player.clearVideoSurface(p0);
  }

  @Override
  public void clearVideoSurfaceHolder(android.view.SurfaceHolder p0) {
    player.clearVideoSurfaceHolder(p0);
  }

  @Override
  public androidx.media3.exoplayer.PlayerMessage createMessage(androidx.media3.exoplayer.PlayerMessage.Target p0) {
    return player.createMessage(p0);
  }

  @Override
  public void decreaseDeviceVolume() {
    player.decreaseDeviceVolume();
  }

  @Override
  public void decreaseDeviceVolume(int p0) {
    player.decreaseDeviceVolume(p0);
  }

  @Override
  public androidx.media3.exoplayer.analytics.AnalyticsCollector getAnalyticsCollector() {
    return player.getAnalyticsCollector();
  }

  @Override
  public androidx.media3.exoplayer.ExoPlayer.AudioComponent getAudioComponent() {
    return player.getAudioComponent();
  }

  @Override
  public int getAudioSessionId() {
    return player.getAudioSessionId();
  }

  @Override
  public androidx.media3.common.Player.Commands getAvailableCommands() {
    return player.getAvailableCommands();
  }

  @Override
  public int getBufferedPercentage() {
    return player.getBufferedPercentage();
  }

  @Override
  public androidx.media3.common.util.Clock getClock() {
    return player.getClock();
  }

  @Override
  public int getCurrentAdGroupIndex() {
    return player.getCurrentAdGroupIndex();
  }

  @Override
  public int getCurrentAdIndexInAdGroup() {
    return player.getCurrentAdIndexInAdGroup();
  }

  @Override
  public androidx.media3.common.MediaItem getCurrentMediaItem() {
    return player.getCurrentMediaItem();
  }

  @Override
  public androidx.media3.exoplayer.source.TrackGroupArray getCurrentTrackGroups() {
    return player.getCurrentTrackGroups();
  }

  @Override
  public androidx.media3.exoplayer.trackselection.TrackSelectionArray getCurrentTrackSelections() {
    return player.getCurrentTrackSelections();
  }

  @Override
  public int getCurrentWindowIndex() {
    return player.getCurrentWindowIndex();
  }

  @Override
  public androidx.media3.exoplayer.ExoPlayer.DeviceComponent getDeviceComponent() {
    return player.getDeviceComponent();
  }

  @Override
  public androidx.media3.common.DeviceInfo getDeviceInfo() {
    return player.getDeviceInfo();
  }

  @Override
  public int getDeviceVolume() {
    return player.getDeviceVolume();
  }

  @Override
  public long getMaxSeekToPreviousPosition() {
    return player.getMaxSeekToPreviousPosition();
  }

  @Override
  public androidx.media3.common.MediaItem getMediaItemAt(int p0) {
    return player.getMediaItemAt(p0);
  }

  @Override
  public androidx.media3.common.MediaMetadata getMediaMetadata() {
    return player.getMediaMetadata();
  }

  @Override
  public int getNextWindowIndex() {
    return player.getNextWindowIndex();
  }

  @Override
  public boolean getPauseAtEndOfMediaItems() {
    return player.getPauseAtEndOfMediaItems();
  }

  @Override
  public android.os.Looper getPlaybackLooper() {
    return player.getPlaybackLooper();
  }

  @Override
  public int getPlaybackSuppressionReason() {
    return player.getPlaybackSuppressionReason();
  }

  @Override
  public androidx.media3.common.MediaMetadata getPlaylistMetadata() {
    return player.getPlaylistMetadata();
  }

  @Override
  public androidx.media3.exoplayer.ExoPlayer.PreloadConfiguration getPreloadConfiguration() {
    return player.getPreloadConfiguration();
  }

  @Override
  public int getPreviousWindowIndex() {
    return player.getPreviousWindowIndex();
  }

  @Override
  public androidx.media3.exoplayer.Renderer getRenderer(int p0) {
    return player.getRenderer(p0);
  }

  @Override
  public long getSeekForwardIncrement() {
    return player.getSeekForwardIncrement();
  }

  @Override
  public androidx.media3.exoplayer.SeekParameters getSeekParameters() {
    return player.getSeekParameters();
  }

  @Override
  public boolean getSkipSilenceEnabled() {
    return player.getSkipSilenceEnabled();
  }

  @Override
  public androidx.media3.common.util.Size getSurfaceSize() {
    return player.getSurfaceSize();
  }

  @Override
  public androidx.media3.exoplayer.ExoPlayer.TextComponent getTextComponent() {
    return player.getTextComponent();
  }

  @Override
  public androidx.media3.common.TrackSelectionParameters getTrackSelectionParameters() {
    return player.getTrackSelectionParameters();
  }

  /**
   * Returns the selector the inner player was built with, which is the trackSelector field.
   */
  @Override
  public androidx.media3.exoplayer.trackselection.TrackSelector getTrackSelector() {
    return player.getTrackSelector();
  }

  @Override
  public int getVideoChangeFrameRateStrategy() {
    return player.getVideoChangeFrameRateStrategy();
  }

  @Override
  public androidx.media3.exoplayer.ExoPlayer.VideoComponent getVideoComponent() {
    return player.getVideoComponent();
  }

  @Override
  public int getVideoScalingMode() {
    return player.getVideoScalingMode();
  }

  @Override
  public float getVolume() {
    return player.getVolume();
  }

  @Override
  public boolean hasNext() {
    return player.hasNext();
  }

  @Override
  public boolean hasNextWindow() {
    return player.hasNextWindow();
  }

  @Override
  public boolean hasPrevious() {
    return player.hasPrevious();
  }

  @Override
  public boolean hasPreviousWindow() {
    return player.hasPreviousWindow();
  }

  @Override
  public void increaseDeviceVolume() {
    player.increaseDeviceVolume();
  }

  @Override
  public void increaseDeviceVolume(int p0) {
    player.increaseDeviceVolume(p0);
  }

  @Override
  public boolean isCurrentWindowDynamic() {
    return player.isCurrentWindowDynamic();
  }

  @Override
  public boolean isCurrentWindowLive() {
    return player.isCurrentWindowLive();
  }

  @Override
  public boolean isCurrentWindowSeekable() {
    return player.isCurrentWindowSeekable();
  }

  @Override
  public boolean isDeviceMuted() {
    return player.isDeviceMuted();
  }

  /**
   * Reflects the current inner player, so this reads false again once ensurePrepared has rebuilt
   * it.
   */
  @Override
  public boolean isReleased() {
    return player.isReleased();
  }

  @Override
  public boolean isSleepingForOffload() {
    return player.isSleepingForOffload();
  }

  @Override
  public boolean isTunnelingEnabled() {
    return player.isTunnelingEnabled();
  }

  @Override
  public void moveMediaItem(int p0, int p1) {
    player.moveMediaItem(p0, p1);
  }

  @Override
  public void moveMediaItems(int p0, int p1, int p2) {
    player.moveMediaItems(p0, p1, p2);
  }

  @Override
  public void next() {
    player.next();
  }

  @Override
  public void prepare(androidx.media3.exoplayer.source.MediaSource p0) {
    player.prepare(p0);
  }

  @Override
  public void prepare(androidx.media3.exoplayer.source.MediaSource p0, boolean p1, boolean p2) {
    player.prepare(p0, p1, p2);
  }

  @Override
  public void previous() {
    player.previous();
  }

  @Override
  public void removeAnalyticsListener(androidx.media3.exoplayer.analytics.AnalyticsListener p0) {
    player.removeAnalyticsListener(p0);
  }

  @Override
  public void removeAudioOffloadListener(androidx.media3.exoplayer.ExoPlayer.AudioOffloadListener p0) {
    player.removeAudioOffloadListener(p0);
  }

  @Override
  public void removeMediaItem(int p0) {
    player.removeMediaItem(p0);
  }

  @Override
  public void removeMediaItems(int p0, int p1) {
    player.removeMediaItems(p0, p1);
  }

  @Override
  public void replaceMediaItem(int p0, androidx.media3.common.MediaItem p1) {
    player.replaceMediaItem(p0, p1);
  }

  @Override
  public void replaceMediaItems(int p0, int p1, java.util.List<androidx.media3.common.MediaItem> p2) {
    player.replaceMediaItems(p0, p1, p2);
  }

  @Override
  public void seekBack() {
    player.seekBack();
  }

  @Override
  public void seekForward() {
    player.seekForward();
  }

  @Override
  public void seekToDefaultPosition(int p0) {
    player.seekToDefaultPosition(p0);
  }

  @Override
  public void seekToNextMediaItem() {
    player.seekToNextMediaItem();
  }

  @Override
  public void seekToNextWindow() {
    player.seekToNextWindow();
  }

  @Override
  public void seekToPreviousMediaItem() {
    player.seekToPreviousMediaItem();
  }

  @Override
  public void seekToPreviousWindow() {
    player.seekToPreviousWindow();
  }

  /**
   * setAudioFocusEnabled calls the inner player directly with its current attributes rather than
   * going through this override.
   */
  @Override
  public void setAudioAttributes(androidx.media3.common.AudioAttributes p0, boolean p1) {
    player.setAudioAttributes(p0, p1);
  }

  @Override
  public void setAudioSessionId(int p0) {
    player.setAudioSessionId(p0);
  }

  @Override
  public void setAuxEffectInfo(androidx.media3.common.AuxEffectInfo p0) {
    player.setAuxEffectInfo(p0);
  }

  @Override
  public void setCameraMotionListener(androidx.media3.exoplayer.video.spherical.CameraMotionListener p0) {
    player.setCameraMotionListener(p0);
  }

  @Override
  public void setDeviceMuted(boolean p0) {
    player.setDeviceMuted(p0);
  }

  @Override
  public void setDeviceMuted(boolean p0, int p1) {
    player.setDeviceMuted(p0, p1);
  }

  @Override
  public void setDeviceVolume(int p0) {
    player.setDeviceVolume(p0);
  }

  @Override
  public void setDeviceVolume(int p0, int p1) {
    player.setDeviceVolume(p0, p1);
  }

  @Override
  public void setForegroundMode(boolean p0) {
    player.setForegroundMode(p0);
  }

  @Override
  public void setHandleAudioBecomingNoisy(boolean p0) {
    player.setHandleAudioBecomingNoisy(p0);
  }

  @Override
  public void setMediaItem(androidx.media3.common.MediaItem p0) {
    player.setMediaItem(p0);
  }

  @Override
  public void setMediaItem(androidx.media3.common.MediaItem p0, boolean p1) {
    player.setMediaItem(p0, p1);
  }

  @Override
  public void setMediaItem(androidx.media3.common.MediaItem p0, long p1) {
    player.setMediaItem(p0, p1);
  }

  @Override
  public void setMediaItems(java.util.List<androidx.media3.common.MediaItem> p0) {
    player.setMediaItems(p0);
  }

  @Override
  public void setMediaItems(java.util.List<androidx.media3.common.MediaItem> p0, boolean p1) {
    player.setMediaItems(p0, p1);
  }

  @Override
  public void setMediaItems(java.util.List<androidx.media3.common.MediaItem> p0, int p1, long p2) {
    player.setMediaItems(p0, p1, p2);
  }

  @Override
  public void setMediaSource(androidx.media3.exoplayer.source.MediaSource p0, boolean p1) {
    player.setMediaSource(p0, p1);
  }

  @Override
  public void setMediaSource(androidx.media3.exoplayer.source.MediaSource p0, long p1) {
    player.setMediaSource(p0, p1);
  }

  @Override
  public void setMediaSources(java.util.List<androidx.media3.exoplayer.source.MediaSource> p0) {
    player.setMediaSources(p0);
  }

  @Override
  public void setMediaSources(java.util.List<androidx.media3.exoplayer.source.MediaSource> p0, boolean p1) {
    player.setMediaSources(p0, p1);
  }

  @Override
  public void setMediaSources(java.util.List<androidx.media3.exoplayer.source.MediaSource> p0, int p1, long p2) {
    player.setMediaSources(p0, p1, p2);
  }

  @Override
  public void setPauseAtEndOfMediaItems(boolean p0) {
    player.setPauseAtEndOfMediaItems(p0);
  }

  /**
   * getPlaybackSpeed reads the speed back from the playback parameters.
   */
  @Override
  public void setPlaybackSpeed(float p0) {
    player.setPlaybackSpeed(p0);
  }

  @Override
  public void setPlaylistMetadata(androidx.media3.common.MediaMetadata p0) {
    player.setPlaylistMetadata(p0);
  }

  @Override
  public void setPreferredAudioDevice(android.media.AudioDeviceInfo p0) {
    player.setPreferredAudioDevice(p0);
  }

  @Override
  public void setPreloadConfiguration(androidx.media3.exoplayer.ExoPlayer.PreloadConfiguration p0) {
    player.setPreloadConfiguration(p0);
  }

  @Override
  public void setPriority(int p0) {
    player.setPriority(p0);
  }

  @Override
  public void setPriorityTaskManager(androidx.media3.common.PriorityTaskManager p0) {
    player.setPriorityTaskManager(p0);
  }

  @Override
  public void setSeekParameters(androidx.media3.exoplayer.SeekParameters p0) {
    player.setSeekParameters(p0);
  }

  @Override
  public void setShuffleOrder(androidx.media3.exoplayer.source.ShuffleOrder p0) {
    player.setShuffleOrder(p0);
  }

  @Override
  public void setSkipSilenceEnabled(boolean p0) {
    player.setSkipSilenceEnabled(p0);
  }

  @Override
  public void setTrackSelectionParameters(androidx.media3.common.TrackSelectionParameters p0) {
    player.setTrackSelectionParameters(p0);
  }

  @Override
  public void setVideoChangeFrameRateStrategy(int p0) {
    player.setVideoChangeFrameRateStrategy(p0);
  }

  @Override
  public void setVideoEffects(java.util.List<androidx.media3.common.Effect> p0) {
    player.setVideoEffects(p0);
  }

  /**
   * Replaces the wrapper's dispatcher on the inner player, so listeners added through
   * addVideoFrameMetadataListener stop receiving frames until that method is called again.
   */
  @Override
  public void setVideoFrameMetadataListener(androidx.media3.exoplayer.video.VideoFrameMetadataListener p0) {
    player.setVideoFrameMetadataListener(p0);
  }

  @Override
  public void setVideoScalingMode(int p0) {
    player.setVideoScalingMode(p0);
  }

  @Override
  public void setVideoSurfaceHolder(android.view.SurfaceHolder p0) {
    player.setVideoSurfaceHolder(p0);
  }

  @Override
  public void setVolume(float p0) {
    player.setVolume(p0);
  }

  @Override
  public void setWakeMode(int p0) {
    player.setWakeMode(p0);
  }
}
