package app.player2;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.exoplayer.trackselection.TrackSelector;

import androidx.media3.exoplayer.upstream.BandwidthMeter;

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
import app.player2.TrackGroup;
import androidx.media3.common.Tracks;
import e2.t_2;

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

import util.Util;

import app.player2.TrackGroupArray;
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

@SuppressLint("UnsafeOptInUsageError")
public class PlayerWrapper implements ExoPlayer {

  private static final String TAG = "e";

  public interface PlayerCallback {
    void onReady(Playable playable);

    void onFirstBuffer(Playable playable);

    void onBuffering(Playable playable);

    void onEnded(Playable playable);

    void onMediaItemLoaded(Playable playable);

    void onModeChanged(Playable playable, int mode);
  }

  /**
   * Fans one error callback out to every registered listener. It exists only when the renderers
   * factory is an ErrorListenerProvider or a CustomRenderersFactory. The set ignores duplicates
   * and tolerates listeners being added or cleared while a dispatch is running.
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
    public void k(CueGroup error) {
      for (TextOutput listener : listeners) {
        // A listener that throws is swallowed so the remaining listeners still receive the same
        // error.
        try {
          listener.k(error);
        } catch (Exception e) {
          // safe guard
        }
      }
    }
  }

  public interface ProgressListener {

    void onProgress(long position, long bufferedPosition, long duration, long bufferedDuration,
                    long extensionPosition, long extensionDuration);

  }

  private TrackSelector trackSelector;

  private ExoPlayer player;
  private CopyOnWriteArraySet<PlayerCallback> playerListeners = new CopyOnWriteArraySet<>();
  private CopyOnWriteArraySet<ProgressListener> progressListeners = new CopyOnWriteArraySet<>();

  private boolean prepared = false;

  /**
   * Start position for reloadCurrentItem. ProgressConsumer updates it only while at least one
   * progress listener is registered, so with none it keeps its old value.
   */
  private long lastPosition = 0;

  // 1: idle
  private int playbackState = 1;
  private ProgressTracker progressTracker;
  private ErrorHandler loadErrorHandler = new DefaultErrorHandler();

  private Disposable loadDisposable;
  // -1: no mode
  private int selectedMode = -1;
  private Context context;
  private RenderersFactory renderersFactory;
  private LoadControl loadControl;
  private DrmSessionManager drmSessionManager;
  private BandwidthMeter bandwidthMeter;
  private AnalyticsCollector analyticsCollector;
  private Looper looper;
  private Playable mediaItem;
  private ErrorListenerSet errorListeners;
  private boolean suspended = false;
  private boolean active = true;

  /**
   * The fields must be assigned before initPlayer runs, because it reads all of them.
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
    // In any other case errorListeners stays null and addErrorListener silently drops listeners.
    if (renderersFactory instanceof ErrorListenerProvider) {
      errorListeners = new ErrorListenerSet();
      ((ErrorListenerProvider) renderersFactory).setOutput(errorListeners);
    } else if (renderersFactory instanceof CustomRenderersFactory) {
      errorListeners = new ErrorListenerSet();
      ((CustomRenderersFactory) renderersFactory).setOutput(errorListeners);
    }
    // The wrapper is usable from the constructor onward; release can undo this and ensurePrepared
    // rebuilds it.
    initPlayer();
  }

  /**
   * 按分辨率保留码率最高的格式，短边小于 360 的格式被忽略
   */
  private HashMap<String, TrackFormat> buildResolutionMap(TrackGroup groups) {
    // Two formats share a key only when both t and u match. For example, two 1280x720 entries
    // collapse to the one with the larger i.
    HashMap<String, TrackFormat> formatMap = new HashMap<>();
    for (int index = 0; index < groups.a; index++) {
      final Format format = groups.a(index);
      // Formats whose f is nonzero are never offered.
      if (0 != format.f) {
        continue;
      }
      // The format is dropped when the smaller of t and u is under 360. When t equals u, neither
      // branch matches, so a square format is kept at any size.
      if (format.u > format.t && format.t < 360
          || format.u < format.t && format.u < 360) {
        continue;
      }
      TrackFormat trackFormat = new TrackFormat(index, format);
      String resolution = format.t + "x" + format.u;
      // The comparison is strict, so on equal i the first format seen keeps the slot.
      TrackFormat selected = formatMap.get(resolution);
      if (null == selected) {
        formatMap.put(resolution, trackFormat);
      } else if (format.i > selected.format.i) {
        formatMap.put(resolution, trackFormat);
      }
    }
    return formatMap;
  }

  /**
   * Builds the inner player, attaches the state listener and progress tracker, then marks the
   * wrapper prepared. It is synchronized with ensurePrepared and release so a rebuild cannot
   * interleave with a release.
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
        .g();
    player.d0(new Player.Listener() {
      @Override
      public void L(boolean shuffleModeEnabled) {
        Log.v(TAG, "onShuffleModeEnabledChanged: " + (shuffleModeEnabled ? "true" : "false"));
      }

      @Override
      public void b0(int reason) {
        Log.v(TAG, "onPositionDiscontinuity: " + reason);
      }

      @Override
      public void g0(boolean playWhenReady, int playbackState) {
        Log.v(TAG, "onPlayerStateChanged playWhenReady: " + (playWhenReady ? "true" : "false")
            + ", playbackState: " + playbackState);
        // The idle-to-buffering check must run before the field below is overwritten, otherwise
        // onFirstBuffer would never fire. The field starts at 1, so the first buffering after
        // construction counts.
        Playable item = mediaItem;
        // idle -> buffering
        if (1 == PlayerWrapper.this.playbackState
            && 2 == playbackState) {
          // Each callback is guarded so one failure is reported without stopping the others. The
          // same pattern is used for every callback loop in this class.
          for (PlayerCallback listener : playerListeners) {
            try {
              listener.onFirstBuffer(item);
            } catch (Exception e) {
              EpisodeAction2.report(e);
            }
          }
        }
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
            // The end of playback is reported only while playWhenReady is true.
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
      public void V(PlaybackException error) {
        Log.v(TAG, "onPlayerError message:" + error.getMessage());
        // The error handler gets the first chance; the error is reported only if the handler
        // returns false.
        if (!loadErrorHandler.handle(PlayerWrapper.this, error)) {
          EpisodeAction2.report(error);
        }
      }

      @Override
      public void x(PlaybackParameters playbackParams) {
        Log.v(TAG, "onPlaybackParametersChanged pitch:" + playbackParams.b
            + ", speed:" + playbackParams.a);
      }

      @Override
      public void M(Tracks trackGroups) {
        Log.v(TAG, "onTracksChanged");
        if (hasCustomSelector()) {
          ((DualTextTrackSelector) trackSelector).setTracks(trackGroups);
        }
      }

      @Override
      public void C(boolean isLoading) {
        Log.v(TAG, "onLoadingChanged: " + (isLoading ? "true" : "false"));
      }

      @Override
      public void X(Timeline timeline, int reason) {
        Log.v(TAG, "onTimelineChanged: " + reason);
        // Mode 1 means a placeholder duration, otherwise 0. setMode notifies only when the value
        // actually changes.
        setMode(isPlaceholderDuration()
            ? 1 : 0);
      }

      @Override
      public void onRepeatModeChanged(int repeatMode) {
        Log.v(TAG, "onRepeatModeChanged: " + repeatMode);
      }
    });
    // Every tracker tick is forwarded to dispatchProgress, which delivers it to the progress
    // listeners.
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

  private boolean isDefaultSelector() {
    return trackSelector instanceof DefaultTrackSelector;
  }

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
    // Each registered progress listener receives its own ProgressConsumer built from the same
    // snapshot. The constructor takes duration before bufferedPosition, unlike onProgress. Every
    // argument is a long, so a swapped order would still compile.
    Observable.fromIterable(progressListeners)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ProgressConsumer(this,
            position, duration, bufferedPosition, bufferedDuration,
            extensionPosition, extensionDuration));
  }

  /**
   * A failure is returned inside the Pair instead of being thrown, so it reaches handleError
   * through onMediaResolved.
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
    if (null == source) {
      handleError(result.second);
      return;
    }
    player.R(source);
    // The item seeks only when it is not Resumable or its shouldResume returns true, and only for
    // a position above 0.
    if ((item instanceof Resumable ? ((Resumable) item).shouldResume() : Boolean.TRUE)
        && 0 < position) {
      player.seekTo(position);
    }
    // This keeps the current suspended flag, so a suspended wrapper stays silent after loading.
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

  public PlayerWrapper addErrorListener(TextOutput errorListener) {
    if (null != errorListeners) {
      errorListeners.addListener(errorListener);
    }
    return this;
  }

  public PlayerWrapper addPlayerListener(PlayerCallback listener) {
    playerListeners.add(listener);
    return this;
  }

  public PlayerWrapper addProgressListener(ProgressListener listener) {
    progressListeners.add(listener);
    return this;
  }

  /**
   * This does nothing when no load was started or the last one already finished or was disposed.
   */
  public void cancelPendingLoad() {
    if (null != loadDisposable
        && !loadDisposable.isDisposed()) {
      loadDisposable.dispose();
    }
  }

  /**
   * Passes null to both the TextureView and SurfaceView setters of the inner player.
   */
  public void clearVideoOutputs() {
    ensurePrepared();
    player.C(null);
    player.j(null);
  }

  /**
   * After release this rebuilds a fresh inner player. Listeners cleared by release are not
   * restored.
   */
  public synchronized void ensurePrepared() {
    if (prepared) {
      return;
    }
    initPlayer();
  }

  /**
   * Returns null unless a DefaultTrackSelector, a video renderer, mapped track info and a
   * selection override all exist. Among the overridden tracks, the one with the largest i wins,
   * and ties keep the first.
   */
  public TrackFormat getSelectedVideoFormat() {
    if (!isDefaultSelector()) {
      return null;
    }
    DefaultTrackSelector selector = (DefaultTrackSelector) trackSelector;
    MappingTrackSelector.MappedTrackInfo currentMappedTrackInfo = selector.o();
    // 2: video
    int groupIndex = findTrackGroupIndex(2);
    if (-1 == groupIndex || null == currentMappedTrackInfo) {
      return null;
    }
    DefaultTrackSelector.Parameters parameters = selector.c();
    TrackGroupArray trackGroups = currentMappedTrackInfo.f(groupIndex);
    DefaultTrackSelector.SelectionOverride override = parameters.j(groupIndex, trackGroups);
    if (null == override) {
      return null;
    }
    TrackGroup groupSet = trackGroups.b(override.a);
    TrackFormat selected = null;
    for (int trackIndex : override.b) {
      Format format = groupSet.a(trackIndex);
      TrackFormat trackFormat = new TrackFormat(trackIndex, format);
      if (null == selected
          || trackFormat.format.i > selected.format.i) {
        selected = trackFormat;
      }
    }
    return selected;
  }

  public Playable getCurrentMediaItem() {
    return mediaItem;
  }

  public ExoPlayer getInnerPlayer() {
    return player;
  }

  /**
   * Returns the first index in 0..I()-1 whose D value equals trackType. It returns -1 when there
   * is no match or the selector is not a DefaultTrackSelector.
   */
  protected int findTrackGroupIndex(int trackType) {
    int rendererCount = I();
    int groupIndex = -1;
    for (int index = 0; index < rendererCount; index++) {
      if (trackType == D(index)) {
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

  public PlaybackProgressTracker getProgressTracker() {
    return progressTracker;
  }

  public float getPlaybackSpeed() {
    ensurePrepared();
    return d().a;
  }

  /**
   * Produces one SubtitleTrack per text group in q().a() that has at least one usable format. The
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
    DualTextTrackSelector.SelectedSubtitleTrack selected = hasCustomSelector()
        ? ((DualTextTrackSelector) selector).getSelectedSubtitleTrack() : null;
    Tracks trackGroupsMetadata = player.q();
    List<Tracks.Group> metadataGroups = trackGroupsMetadata.a();
    for (int index = 0; index < metadataGroups.size(); index++) {
      Tracks.Group trackGroup = metadataGroups.get(index);
      if (3 != trackGroup.c()) {
        continue;
      }
      ArrayList<SubtitleFormat> formatList = new ArrayList<>();
      for (int trackIndex = 0; trackIndex < trackGroup.a; trackIndex++) {
        final Format format = trackGroup.b(trackIndex);
        // Formats are dropped when d is null or empty or when SubtitleFilter rejects a.
        if (null == format.d
            || format.d.isEmpty()
            || !SubtitleFilter.INSTANCE.accepts(format.a)) {
          continue;
        }
        SubtitleFormat trackFormat = new SubtitleFormat(trackIndex, format);
        formatList.add(trackFormat);
      }
      // A match from the custom selector's own selection takes precedence over this value.
      int trackSelectedIndex = trackGroup.e()
          ? groupIndex : -1;
      if (null != selected
          && selected.hasSelection()
          && TrackMatcher.INSTANCE.matches(trackGroup.a(),
          selected.getTrackGroup())) {
        trackSelectedIndex = selected.getTrackIndex();
      }
      // Groups left with no formats are omitted, so every emitted track has at least one format.
      // selectTextTrack depends on this when it reads formats[0].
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

  public VideoTrackGroup[] getVideoTrackGroups() {
    if (!isDefaultSelector()) {
      return new VideoTrackGroup[]{};
    }
    ArrayList<VideoTrackGroup> selectedTracks = new ArrayList<>();
    // 2: video
    int groupIndex = findTrackGroupIndex(2);
    MappingTrackSelector.MappedTrackInfo mappedTrackInfo = ((DefaultTrackSelector) trackSelector)
        .o();
    if (-1 == groupIndex
        || null == mappedTrackInfo) {
      return new VideoTrackGroup[]{};
    }
    TrackGroupArray trackGroups = mappedTrackInfo.f(groupIndex);
    for (int index = 0; index < trackGroups.a; index++) {
      HashMap<String, TrackFormat> formatMap = buildResolutionMap(
          trackGroups.b(index));
      // Order follows HashMap iteration, so it is unspecified. A group may also end up with an
      // empty format list.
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
   * Mode -1 is stored but never announced. Because of this, the first real mode after resetMode
   * always notifies, even when it equals the previous item's mode.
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

  public boolean hasNoVideoFormat() {
    return null == getSelectedVideoFormat();
  }

  /**
   * Also true whenever k() is true, regardless of duration.
   */
  public boolean isPlaceholderDuration() {
    ensurePrepared();
    // -9223372036854775807L: unknown duration
    return k()
        || -9223372036854775807L == getDuration();
  }

  public boolean isSuspended() {
    return suspended;
  }

  public boolean isActive() {
    return active;
  }

  public void loadMediaItem(Playable item) {
    loadMediaItemAt(item, 0);
  }

  public void loadMediaItemAt(Playable item, long position) {
    loadMediaItemInternal(item, position, true);
  }

  public void loadMediaItemInternal(Playable item, long position, boolean playWhenReady) {
    prepareInternal(item, position, playWhenReady, true);
  }

  /**
   * isTrackProgress is false only from reloadCurrentItem, so a reload keeps the tracker's
   * progress.
   */
  public void prepareInternal(
      Playable item,
      long position,
      boolean playWhenReady,
      boolean isTrackProgress) {
    ensurePrepared();
    // The previous item is stopped before mediaItem changes, so its late state events are still
    // attributed to it.
    stop();
    if (isTrackProgress) {
      progressTracker.reset();
    }
    if (hasCustomSelector()) {
      ((DualTextTrackSelector) trackSelector).reset();
    }
    mediaItem = item;
    // This runs after mediaItem is set, so the next timeline change always announces the new
    // item's mode.
    resetMode();
    // An earlier item's pending source must be cancelled, or its result could be loaded over this
    // one.
    cancelPendingLoad();
    // Listeners hear about the item before its source exists; a failed load still produces this
    // callback.
    for (PlayerCallback listener : playerListeners) {
      try {
        listener.onMediaItemLoaded(item);
      } catch (Exception e) {
        EpisodeAction2.report(e);
      }
    }
    // The disposable is kept so a later load or release can cancel this one.
    loadDisposable = Single.fromCallable(() -> resolveMediaSource(item))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> onMediaResolved(item, position, playWhenReady, result),
            e -> handleError(e));
  }

  /**
   * playback runs only while active is true and suspended is false.
   */
  public void setActive(boolean playWhenReady) {
    applyPlaybackState(playWhenReady, isSuspended());
  }

  /**
   * Suspension keeps the active flag. For example, active, then setSuspended(true) stops playback,
   * and setSuspended(false) restarts it; after pause it stays stopped.
   */
  public void setSuspended(boolean suspended) {
    applyPlaybackState(isActive(), suspended);
  }

  public void resumeIfReady() {
    resumeOrPrepare(true);
  }

  public void resumeOrPrepare(boolean isPrepare) {
    ensurePrepared();
    // The inner player's i() is called only for a placeholder duration and only when isPrepare is
    // true.
    if (isPrepare
        && isPlaceholderDuration()) {
      player.i();
    }
    setActive(true);
  }

  public void selectTextTrack(SubtitleTrack selected) {
    if (!isDefaultSelector()) {
      return;
    }
    DefaultTrackSelector selector = (DefaultTrackSelector) trackSelector;
    int[] indexes = selected.getSelectedIndexes();
    if (0 < indexes.length) {
      int index = indexes[0];
      // The secondary path ignores a groupIndex outside the current q().a() list.
      if (selected.secondary && hasCustomSelector()) {
        List<Tracks.Group> metadataGroups = player.q().a();
        TrackGroup trackGroup = selected.groupIndex < metadataGroups.size()
            ? metadataGroups.get(selected.groupIndex).a() : null;
        if (trackGroup != null) {
          ((DualTextTrackSelector) selector).selectSecondaryTextTrack(
              trackGroup, index);
        }
      } else {
        // Only the language of the first format is used; the chosen track index is not.
        String language = selected.formats[0].language;
        DefaultTrackSelector.Parameters.Builder builder = selector.G();
        // 3: text
        builder.M(3, false);
        builder.o0(language);
        selector.j0(builder);
      }
    } else {
      // An empty selection applies D(3) and L() to the builder instead.
      DefaultTrackSelector.Parameters.Builder builder = selector.G();
      builder.D(3);
      builder.L();
      selector.j0(builder);
    }
  }

  public void selectVideoTrack(VideoTrackGroup selected) {
    if (!isDefaultSelector()) {
      return;
    }
    DefaultTrackSelector selector = (DefaultTrackSelector) trackSelector;
    MappingTrackSelector.MappedTrackInfo currentMappedTrackInfo = selector.o();
    DefaultTrackSelector.Parameters.Builder builder = selector.G();
    builder.r0(selected.rendererIndex, false);
    TrackGroupArray trackGroupArray = currentMappedTrackInfo
        .f(selected.rendererIndex);
    // A non-empty selection overrides the group with these indexes. An empty one goes through i0.
    if (0 < selected.getSelectedIndexes().length) {
      DefaultTrackSelector.SelectionOverride selectionOverride =
          new DefaultTrackSelector.SelectionOverride(selected.groupIndex, selected.getSelectedIndexes());
      builder.s0(selected.rendererIndex, trackGroupArray, selectionOverride);
    } else {
      builder.i0(selected.rendererIndex, trackGroupArray);
    }
    selector.j0(builder);
  }

  public void applyPlaybackState(
      boolean active, boolean suspended) {
    this.active = active;
    this.suspended = suspended;
    // The inner player receives only the combined flag, never the two flags separately.
    m(isPlaybackEnabled());
  }

  public boolean isPlaybackEnabled() {
    return active && !suspended;
  }

  /**
   * A second call returns at once. The load is cancelled first so a late result cannot reach the
   * released player.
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
    // Positions are clamped into 0..getDuration() before seeking.
    player.seekTo(Util.clamp(position, 0, getDuration()));
  }

  @Override
  public void pause() {
    ensurePrepared();
    setActive(false);
  }

  /**
   * play and prepare skip ensurePrepared and leave the active and suspended flags unchanged.
   */
  @Override
  public void play() {
    player.play();
  }

  @Override
  public void prepare() {
    player.prepare();
  }

  public void setVideoSurfaceView(SurfaceView surfaceView) {
    ensurePrepared();
    player.j(surfaceView);
  }

  public void setVideoTextureView(TextureView textureView) {
    ensurePrepared();
    player.C(textureView);
  }

  /**
   * 从上次的进度重新加载当前媒体
   */
  public synchronized void reloadCurrentItem() {
    // Reuses lastPosition and keeps the tracker progress, and starts playing. Nothing happens when
    // no item was loaded.
    if (null != mediaItem) {
      prepareInternal(mediaItem, lastPosition, true, false);
    }
  }

  public PlayerWrapper removePlayerListener(PlayerCallback listener) {
    playerListeners.remove(listener);
    return this;
  }

  public PlayerWrapper removeProgressListener(ProgressListener listener) {
    progressListeners.remove(listener);
    return this;
  }

  @Override
  public PlaybackParameters A() {
    return player.A();
  }

  @Override
  public void B() {
    player.B();
  }

  @Override
  public void C(TextureView textureView) {
    player.C(textureView);
  }

  @Override
  public int D(int index) {
    return player.D(index);
  }

  @Override
  public void E(int index, long positionMs) {
    player.E(index, positionMs);
  }

  @Override
  public boolean G() {
    return player.G();
  }

  @Override
  public void H(boolean playWhenReady) {
    player.H(playWhenReady);
  }

  @Override
  public int I() {
    return player.I();
  }

  @Override
  public long K() {
    return player.K();
  }

  @Override
  public int L() {
    return player.L();
  }

  @Override
  public void M(TextureView textureView) {
    player.M(textureView);
  }

  @Override
  public VideoSize N() {
    return player.N();
  }

  @Override
  public void O(AnalyticsListener listener) {
    player.O(listener);
  }

  @Override
  public boolean P() {
    return player.P();
  }

  @Override
  public int Q() {
    return player.Q();
  }

  @Override
  public void R(MediaSource mediaSource) {
    player.R(mediaSource);
  }

  @Override
  public long S() {
    return player.S();
  }

  @Override
  public DecoderCounters T() {
    return player.T();
  }

  @Override
  public long U() {
    return player.U();
  }

  @Override
  public Format V() {
    return player.V();
  }

  @Override
  public long W() {
    ensurePrepared();
    return player.W();
  }

  @Override
  public boolean X() {
    return player.X();
  }

  @Override
  public void Y(Player.Listener listener) {
    player.Y(listener);
  }

  @Override
  public int Z() {
    return player.Z();
  }

  @Override
  public void a0(SurfaceView surfaceView) {
    player.a0(surfaceView);
  }

  @Override
  public ExoPlaybackException a() {
    return player.a();
  }

  @Override
  public void b(Surface surface) {
    player.b(surface);
  }

  @Override
  public boolean b0() {
    return player.b0();
  }

  @Override
  public void c(PlaybackParameters playbackParams) {
    player.c(playbackParams);
  }

  @Override
  public long c0() {
    return player.c0();
  }

  @Override
  public PlaybackParameters d() {
    return player.d();
  }

  @Override
  public void d0(Player.Listener listener) {
    player.d0(listener);
  }

  @Override
  public boolean e() {
    return player.e();
  }

  @Override
  public void e0() {
    player.e0();
  }

  @Override
  public void f(F2.h_2 listener) {
    player.f(listener);
  }

  @Override
  public DecoderCounters f0() {
    return player.f0();
  }

  @Override
  public long g() {
    ensurePrepared();
    return player.g();
  }

  @Override
  public void g0() {
    player.g0();
  }

  @Override
  public long getCurrentPosition() {
    ensurePrepared();
    return player.getCurrentPosition();
  }

  @Override
  public long getDuration() {
    ensurePrepared();
    return player.getDuration();
  }

  @Override
  public int getPlaybackState() {
    return player.getPlaybackState();
  }

  @Override
  public int getRepeatMode() {
    return player.getRepeatMode();
  }

  @Override
  public t_2 h() {
    return player.h();
  }

  @Override
  public AudioAttributes h0() {
    return player.h0();
  }

  @Override
  public void i() {
    player.i();
  }

  @Override
  public long i0() {
    return player.i0();
  }

  @Override
  public boolean isPlaying() {
    return player.isPlaying();
  }

  @Override
  public void j(SurfaceView surfaceView) {
    player.j(surfaceView);
  }

  @Override
  public boolean j0() {
    return player.j0();
  }

  @Override
  public boolean k() {
    return player.k();
  }

  @Override
  public void l() {
    player.l();
  }

  @Override
  public void m(boolean playWhenReady) {
    player.m(playWhenReady);
  }

  @Override
  public ExoPlayer.d_2 n() {
    return player.n();
  }

  @Override
  public Object o() {
    return player.o();
  }

  @Override
  public Format p() {
    return player.p();
  }

  @Override
  public Tracks q() {
    return player.q();
  }

  @Override
  public boolean r() {
    return player.r();
  }

  @Override
  public CueGroup s() {
    return player.s();
  }

  @Override
  public void setImageOutput(ImageOutput imageOutput) {
    player.setImageOutput(imageOutput);
  }

  @Override
  public void setRepeatMode(int repeatMode) {
    player.setRepeatMode(repeatMode);
  }

  @Override
  public void stop() {
    player.stop();
  }

  @Override
  public int t() {
    return player.t();
  }

  @Override
  public boolean u(int commandCode) {
    return player.u(commandCode);
  }

  @Override
  public void v(PlaybackParameters parameters) {
    player.v(parameters);
  }

  @Override
  public boolean w() {
    return player.w();
  }

  @Override
  public int x() {
    return player.x();
  }

  @Override
  public Timeline y() {
    return player.y();
  }

  @Override
  public Looper z() {
    return player.z();
  }
}
