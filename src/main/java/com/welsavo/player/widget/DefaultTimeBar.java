/*
 * A custom seek bar view implementing media3's TimeBar. It draws an unplayed track, then either
 * buffered and played spans or chapter segments, then ad markers, then a scrubber circle or thumb
 * drawable. It turns touch, D-pad and accessibility input into scrub events for registered
 * listeners. Position, buffered position and duration arrive through setters, and each of them
 * calls updateProgress, which maps milliseconds onto pixel rects inside the barRect that onLayout
 * sizes. A scrub runs startScrubbing, then setScrubPosition for each move, then stopScrubbing, and
 * while scrubbing is set, scrubPosition rather than position drives the played span.
 */
package com.welsavo.player.widget;

import app.playback.model.Chapter;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.media3.ui.TimeBar;

import styles.Styleable;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

import java.util.Collections;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Suppresses lint's opt-in check so the class can call media3 APIs that require opt-in, such as
 * those in common.util.
 */
@SuppressLint("UnsafeOptInUsageError")
public class DefaultTimeBar extends View implements TimeBar {
    /**
     * When false, the drawn scrubber circle has size zero unless onScroll is set; it is only read
     * when there is no thumb drawable.
     */
    private boolean scrubberVisible = true;
    /**
     * In live mode drawPlayedBar fills the whole track with the played color and drawThumb skips
     * the scrubber circle.
     */
    boolean liveMode = false;
    /**
     * Chapters drawn in segment mode. The list starts empty, so setSegmentMode has no effect until
     * setSegments supplies a non-empty list.
     */
    private List<Chapter> segments = Collections.emptyList();
    private boolean segmentMode = false;
    /**
     * State read by animateScrubber, which sets barRect's right edge to animationTargetRect.right
     * plus an interpolated share of animationDistance. onDraw runs it only while animationPending
     * is set.
     */
    private Rect animationTargetRect = new Rect();
    private Rect animationOriginRect = new Rect();
    private boolean animationPending = false;
    private boolean animationStarted = false;
    private long animationStartTime = 0L;
    private long animationDuration = 0L;
    private int animationDistance = 0;
    private TimeInterpolator animationInterpolator;
    /**
     * Last x applied at full rate during a drag. Fine scrubbing measures its reduced movement from
     * here, and this value stays put while the finger is in the fine zone.
     */
    private int lastTouchX;
    /**
     * While set, the played bar is drawn up to the saved scrollRight and the circle scrubber uses
     * the dragged size.
     */
    boolean onScroll;
    /**
     * Right edge of the played span in pixels, captured when setOnScroll is called.
     */
    int scrollRight;

    /**
     * Optional extra interface for scrub listeners. startScrubbing calls onScrubStartFrom with the
     * playback position held before the scrub, then calls the usual onScrubStart with the new
     * scrub position.
     */
    public interface ScrubStartListener {
        void onScrubStartFrom(TimeBar timeBar, long position);
    }

    /**
     * Default sizes in dp. The constructor converts them to pixels with scaleDimension, and styled
     * attributes can override them.
     */
    private static final int DEFAULT_BAR_HEIGHT_DP = 4;
    private static final int DEFAULT_TOUCH_TARGET_HEIGHT_DP = 26;
    private static final int DEFAULT_AD_MARKER_WIDTH_DP = 4;
    private static final int DEFAULT_SCRUBBER_DISABLED_SIZE_DP = 0;
    private static final int DEFAULT_SCRUBBER_ENABLED_SIZE_DP = 12;
    private static final int DEFAULT_SCRUBBER_DRAGGED_SIZE_DP = 16;
    private static final int DEFAULT_AD_MARKER_COLOR = -1291845888;
    /**
     * Default number of key steps across the whole duration, so one D-pad step is duration / 20.
     */
    private static final int KEY_COUNT_INCREMENT = 20;
    /**
     * During fine scrubbing the finger's x movement is divided by this. For example, a 90 px move
     * from lastTouchX moves the scrubber 30 px.
     */
    private static final int FINE_SCRUB_RATIO = 3;
    /**
     * Scaled into touchSlop. A drag point whose y, relative to the view's top, is below this
     * negative value enters fine scrubbing. At density 2 it becomes (int)(-100 + 0.5) = -99 px.
     */
    private static final int FINE_SCRUB_Y_THRESHOLD_DP = -50;
    /**
     * The time after the last D-pad seek at which stopScrubbingRunnable ends the key scrub. Each
     * further press restarts the wait.
     */
    private static final long STOP_SCRUBBING_TIMEOUT_MS = 1000L;
    /**
     * Used as the blur radius of the scrubber paint's shadow layer.
     */
    private static final int SHADOW_SIZE_DP = 6;
    /**
     * Corner radii used for every rounded rect drawn. They are copied from cornerRadiusPx at the
     * end of the constructor, so later changes to cornerRadiusPx don't reach drawing.
     */
    float cornerRadiusX;
    float cornerRadiusY;
    /**
     * Touch and invalidation area set in onLayout: the padded view width, minHeight tall and
     * centered vertically.
     */
    private final Rect bounds;
    /**
     * The track, inset horizontally by scrubberPadding so a scrubber centered at either end stays
     * within bounds.
     */
    private final Rect barRect;
    /**
     * These share barRect's left, top and bottom; only their right edges carry buffered and played
     * progress.
     */
    private final Rect bufferedRect;
    private final Rect playedRect;
    private final Paint playedPaint;
    private final Paint bufferedPaint;
    private final Paint unplayedPaint;
    private final Paint adMarkerPaint;
    private final Paint playedAdMarkerPaint;
    private final Paint scrubberPaint;
    private final Paint segmentPaint;
    private int barHeight;
    int cornerRadiusPx;
    private final int minHeight;
    private final int adMarkerWidth;
    private final int scrubberEnabledSize;
    private final int scrubberDisabledSize;
    private final int scrubberDraggedSize;
    private final int touchSlop;
    /**
     * A copy-on-write set, so listeners can be added or removed while a notification loop is
     * iterating, and adding the same listener twice has no effect.
     */
    private final CopyOnWriteArraySet<TimeBar.OnScrubListener> listeners;
    /**
     * Optional drawable that replaces the drawn circle. It also raises the default minimum height
     * and, when no padding attribute is set, determines scrubberPadding.
     */
    private final Drawable thumb;
    private final float density;
    /**
     * Reused by getProgressText to format the position into one shared builder.
     */
    private final Formatter formatter;
    /**
     * Buffers reused by getRelativeTouchPoint on every touch event.
     */
    private final int[] screenLocation;
    private final StringBuilder formatBuilder;
    private final Point touchPosition;
    /**
     * Kept as a single instance so onKeyDown and stopScrubbing can cancel a pending timeout with
     * removeCallbacks.
     */
    private final Runnable stopScrubbingRunnable;
    /**
     * After the constructor, a value of -1 or below has been replaced by a value derived from the
     * scrubber size.
     */
    private int scrubberPadding;
    /**
     * Times in milliseconds. Any duration of zero or less turns off touch, key and accessibility
     * seeking, and collapses the drawn spans.
     */
    private long duration;
    private long position;
    private long bufferedPosition;
    /**
     * The position chosen by the current scrub. While scrubbing is true it replaces position in
     * updateProgress and seekBy, and it is the value reported to onScrubStop.
     */
    private long scrubPosition;
    /**
     * Only one of these two is in effect at a time: a fixed step time, or a count that divides the
     * duration. Each setter resets the other, setting the count to -1 or the time to the unset
     * marker.
     */
    private long keyTimeIncrementMs;
    private int keyCountIncrement;
    private boolean scrubbing;
    /**
     * Only the first adGroupCount entries of the two parallel arrays are read. drawAdMarkers
     * null-checks the arrays when the count is non-zero.
     */
    private int adGroupCount;
    private long[] adGroupTimesMs;
    private boolean[] playedAdGroups;

    /**
     * Uses the layout attributes both for the View itself and for the time bar's own styling.
     */
    public DefaultTimeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, attrs);
    }

    /**
     * Resolves every size and color from timebarAttrs, falling back to dp defaults scaled by the
     * screen density. With null timebarAttrs, all defaults are used: a palette based on -1 (opaque
     * white) and no thumb.
     */
    public DefaultTimeBar(Context context, AttributeSet attrs, int defStyleAttr, AttributeSet timebarAttrs) {
        super(context, attrs, defStyleAttr);
        this.bounds = new Rect();
        this.barRect = new Rect();
        this.bufferedRect = new Rect();
        this.playedRect = new Rect();
        this.playedPaint = new Paint();
        this.bufferedPaint = new Paint();
        this.unplayedPaint = new Paint();
        this.adMarkerPaint = new Paint();
        this.playedAdMarkerPaint = new Paint();
        this.scrubberPaint = new Paint();
        // Anti-aliasing keeps the circle scrubber's edge smooth.
        this.scrubberPaint.setAntiAlias(true);
        this.listeners = new CopyOnWriteArraySet<>();
        this.screenLocation = new int[2];
        this.touchPosition = new Point();
        this.segmentPaint = new Paint();
        Resources res = context.getResources();
        this.density = (float) res.getDisplayMetrics().density;
        // Holds the scaled fine-scrub threshold, a negative pixel y that onTouchEvent compares
        // against the touch y.
        this.touchSlop = scaleDimension(this.density, FINE_SCRUB_Y_THRESHOLD_DP);
        int defaultBarHeight = scaleDimension(this.density, DEFAULT_BAR_HEIGHT_DP);
        int defaultMinHeight = scaleDimension(this.density, DEFAULT_TOUCH_TARGET_HEIGHT_DP);
        int defaultAdMarkerWidth = scaleDimension(this.density, DEFAULT_AD_MARKER_WIDTH_DP);
        int defaultScrubberEnabledSize = scaleDimension(this.density, DEFAULT_SCRUBBER_ENABLED_SIZE_DP);
        int defaultScrubberDisabledSize = scaleDimension(this.density, DEFAULT_SCRUBBER_DISABLED_SIZE_DP);
        int defaultScrubberDraggedSize = scaleDimension(this.density, DEFAULT_SCRUBBER_DRAGGED_SIZE_DP);
        int defaultScrubberPadding = scaleDimension(this.density, -1);
        if (timebarAttrs != null) {
            Resources.Theme theme = context.getTheme();
            int[] attrIds = Styleable.ATTRS;
            Paint adMarkerPaint = this.adMarkerPaint;
            // The TypedArray is recycled in the finally block even if reading an attribute throws.
            TypedArray a = theme.obtainStyledAttributes(timebarAttrs, attrIds, 0, 0);

            try {
                // applyLayoutDirection mirrors the thumb for RTL layouts on API 23 and above. The
                // thumb's minimum height raises the default minimum height so the default touch
                // target is at least as tall as the thumb.
                this.thumb = a.getDrawable(Styleable.THUMB);
                if (this.thumb != null) {
                    this.applyLayoutDirection(this.thumb);
                    defaultMinHeight = Math.max(this.thumb.getMinimumHeight(), defaultMinHeight);
                }

                this.barHeight = a.getDimensionPixelSize(Styleable.BAR_HEIGHT, defaultBarHeight);
                // The corner radius defaults to 0, which gives square-ended bars.
                this.cornerRadiusPx = a.getDimensionPixelSize(Styleable.CORNER_RADIUS, 0);
                this.minHeight = a.getDimensionPixelSize(Styleable.MIN_HEIGHT, defaultMinHeight);
                this.adMarkerWidth = a.getDimensionPixelSize(Styleable.AD_MARKER_WIDTH, defaultAdMarkerWidth);
                this.scrubberEnabledSize = a.getDimensionPixelSize(Styleable.SCRUBBER_ENABLED_SIZE, defaultScrubberEnabledSize);
                this.scrubberDisabledSize = a.getDimensionPixelSize(Styleable.SCRUBBER_DISABLED_SIZE, defaultScrubberDisabledSize);
                this.scrubberDraggedSize = a.getDimensionPixelSize(Styleable.SCRUBBER_DRAGGED_SIZE, defaultScrubberDraggedSize);
                this.scrubberPadding = a.getDimensionPixelSize(Styleable.SCRUBBER_PADDING, defaultScrubberPadding);
                // The played color defaults to -1 (opaque white). It seeds the defaults for the
                // scrubber, buffered and unplayed colors, which keep its RGB bits and change only
                // the alpha.
                int playedColor = a.getInt(Styleable.PLAYED_COLOR, -1);
                int scrubberColor = a.getInt(Styleable.SCRUBBER_COLOR, withFullAlpha(playedColor));
                int bufferedColor = a.getInt(Styleable.BUFFERED_COLOR, withBufferedAlpha(playedColor));
                int unplayedColor = a.getInt(Styleable.UNPLAYED_COLOR, withUnplayedAlpha(playedColor));
                int adMarkerColor = a.getInt(Styleable.AD_MARKER_COLOR, DEFAULT_AD_MARKER_COLOR);
                // The played ad marker and segment colors both default to the ad marker color at
                // the ad-marker alpha.
                int playedAdMarkerColor = a.getInt(Styleable.PLAYED_AD_MARKER_COLOR, withAdMarkerAlpha(adMarkerColor));
                int segmentColor = a.getInt(Styleable.SEGMENT_COLOR, withAdMarkerAlpha(adMarkerColor));
                this.playedPaint.setColor(playedColor);
                this.scrubberPaint.setColor(scrubberColor);
                // Gives the scrubber circle a soft shadow centered on it, with no offset.
                this.scrubberPaint.setShadowLayer(SHADOW_SIZE_DP, 0.0F, 0.0F, 1073741824);
                this.bufferedPaint.setColor(bufferedColor);
                this.unplayedPaint.setColor(unplayedColor);
                adMarkerPaint.setColor(adMarkerColor);
                Paint playedAdMarkerPaint = this.playedAdMarkerPaint;
                playedAdMarkerPaint.setColor(playedAdMarkerColor);
                this.segmentPaint.setColor(segmentColor);
            } finally {
                a.recycle();
            }
        } else {
            this.barHeight = defaultBarHeight;
            this.minHeight = defaultMinHeight;
            this.adMarkerWidth = defaultAdMarkerWidth;
            this.scrubberEnabledSize = defaultScrubberEnabledSize;
            this.scrubberDisabledSize = defaultScrubberDisabledSize;
            this.scrubberDraggedSize = defaultScrubberDraggedSize;
            this.scrubberPadding = defaultScrubberPadding;
            this.playedPaint.setColor(-1);
            this.scrubberPaint.setColor(withFullAlpha(-1));
            this.bufferedPaint.setColor(withBufferedAlpha(-1));
            this.unplayedPaint.setColor(withUnplayedAlpha(-1));
            this.adMarkerPaint.setColor(DEFAULT_AD_MARKER_COLOR);
            this.playedAdMarkerPaint.setColor(withAdMarkerAlpha(DEFAULT_AD_MARKER_COLOR));
            this.thumb = null;
            // Without attributes, segments use white at the buffered alpha rather than a color
            // derived from the ad marker color.
            this.segmentPaint.setColor(withBufferedAlpha(-1));
        }

        this.formatBuilder = new StringBuilder();
        this.formatter = new Formatter(this.formatBuilder, Locale.getDefault());
        // The key scrub ends through this runnable when no D-pad seek arrives within the timeout.
        this.stopScrubbingRunnable = () -> {
            this.onKeyScrubTimeout();
        };
        // A padding of -1 or below means none was configured. The padding then becomes half the
        // widest scrubber or thumb size, rounded up. For example, sizes 0, 24 and 32 px give (32 +
        // 1) / 2 = 16.
        if (this.scrubberPadding <= -1) {
            if (this.thumb != null) {
                this.scrubberPadding = (this.thumb.getMinimumWidth() + 1) / 2;
            } else {
                this.scrubberPadding = (Math.max(this.scrubberDisabledSize, Math.max(this.scrubberEnabledSize, this.scrubberDraggedSize)) + 1) / 2;
            }
        }

        // The unset marker. getPositionIncrement, getScrubberPosition and setDuration test for
        // this exact value.
        this.duration = -9223372036854775807L;
        this.keyTimeIncrementMs = -9223372036854775807L;
        this.keyCountIncrement = KEY_COUNT_INCREMENT;
        this.setFocusable(true);
        // Importance 0 (auto) is raised to 1 (yes) so accessibility services see the bar; any
        // explicit setting from the layout is kept.
        if (this.getImportantForAccessibility() == 0) {
            this.setImportantForAccessibility(1);
        }
        cornerRadiusX = cornerRadiusPx;
        cornerRadiusY = cornerRadiusPx;
    }

    /**
     * Converts dp to px by adding 0.5 and truncating, which rounds non-negative results to the
     * nearest integer. For example, density 2.625 and 4 dp give (int)(10.5 + 0.5) = 11. Negative
     * inputs truncate toward zero.
     */
    private static int scaleDimension(float value, int dimensionDp) {
        return (int)(value * (float)dimensionDp + 0.5F);
    }

    @Override
    public void addListener(TimeBar.OnScrubListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(TimeBar.OnScrubListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Switches D-pad and accessibility steps to a fixed time. A non-positive time makes
     * checkArgument throw.
     */
    public void setKeyTimeIncrement(long time) {
        Assertions.checkArgument(time > 0L);
        this.keyCountIncrement = -1;
        this.keyTimeIncrementMs = time;
    }

    /**
     * For example, count 10 on a 600000 ms duration gives 60000 ms per step. A non-positive count
     * makes checkArgument throw.
     */
    public void setKeyCountIncrement(int count) {
        Assertions.checkArgument(count > 0);
        this.keyCountIncrement = count;
        this.keyTimeIncrementMs = -9223372036854775807L;
    }

    /**
     * The request is ignored while no segments are set, so the bar keeps its current mode.
     * Progress is recomputed and the bar is invalidated either way.
     */
    public void setSegmentMode(boolean segmentMode) {
        if (!this.segments.isEmpty()) {
            this.segmentMode = segmentMode;
        }

        this.updateProgress();
    }

    public boolean isSegmentMode() {
        return this.segmentMode;
    }

    /**
     * A null list is ignored and the current segments are kept. The list is stored by reference
     * and nothing is invalidated here, so the change shows on the next redraw.
     */
    public void setSegments(List<Chapter> segmentList) {
        if (segmentList == null) {
            return;
        }

        this.segments = segmentList;

    }

    public void setScrubberBarUpdateListener(DefaultTimeBar.ScrubberBarUpdateListener listener) {
    }

    /**
     * Disabling the bar during a scrub ends the scrub and reports canceled = true to listeners.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (this.scrubbing && !enabled) {
            this.stopScrubbing(true);
        }

    }

    /**
     * The arrays may be null only when the count is zero. They are stored without copying, and
     * updateProgress then redraws the bar.
     */
    @Override
    public void setAdGroupTimesMs(long[] adGroupTimesMs, boolean[] playedAdGroups, int adGroupCount) {
        Assertions.checkArgument(adGroupCount == 0 || adGroupTimesMs != null && playedAdGroups != null);
        this.adGroupCount = adGroupCount;
        this.adGroupTimesMs = adGroupTimesMs;
        this.playedAdGroups = playedAdGroups;
        this.updateProgress();
    }

    /**
     * Keeps a stateful thumb drawable in step with the view's pressed, focused and enabled state.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        this.updateThumbState();
    }

    public long getPosition() {
        return this.position;
    }

    /**
     * Returns milliseconds of media per dp of bar width, so the bar refreshes about once per dp of
     * movement. For example, a 600000 ms duration over a 300 dp bar gives 2000 ms. With zero
     * width, or a zero or unset duration, it returns Long.MAX_VALUE.
     */
    @Override
    public long getPreferredUpdateDelay() {
        int timeBarWidthDp = unscaleDimension(this.density, this.barRect.width());
        return timeBarWidthDp != 0 && this.duration != 0L && this.duration != -9223372036854775807L ? this.duration / (long)timeBarWidthDp : Long.MAX_VALUE;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.thumb != null) {
            this.thumb.jumpToCurrentState();
        }

    }

    /**
     * Draw order sets the layering: the unplayed track first, then buffered and played spans or
     * segments, then ad markers, and the scrubber on top. barTop and barBottom are derived from
     * barRect's center and height.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The animation runs before drawing so that this frame uses the updated rects.
        if (animationPending) {
            this.animateScrubber();
        }

        canvas.save();
        int barHeight = this.barRect.height();
        int barTop = this.barRect.centerY() - barHeight / 2;
        int barBottom = barTop + barHeight;
        this.drawUnplayedBar(barTop, barBottom, canvas);
        if (this.isSegmentMode()) {
            this.drawSegments(barTop, barBottom, canvas);
        } else {
            this.drawBufferedBar(barTop, barBottom, canvas);
            this.drawPlayedBar(barTop, barBottom, canvas);
        }

        this.drawAdMarkers(barTop, barBottom, canvas);
        this.drawThumb(canvas);
        canvas.restore();
    }

    /**
     * The first call copies barRect into the origin rect. Each call then sets barRect's right to
     * the target right plus animationDistance scaled by the interpolated elapsed fraction, and
     * recomputes the buffered and played edges the same way updateProgress does. For example,
     * target right 800, distance 100 and interpolation 0.5 give a right edge of 850.
     */
    private void animateScrubber() {
        // With no target rect there is no right edge to animate from.
        if (this.animationTargetRect.isEmpty()) {
            return;
        }

        if (!this.animationStarted) {
            this.animationStarted = true;
            this.animationOriginRect.set(this.barRect);
        }

        float progress = (float)(System.currentTimeMillis() - this.animationStartTime) / (float)this.animationDuration;
        int diff = (int)((float)this.animationDistance * this.animationInterpolator.getInterpolation(progress));
        int newRight = this.animationTargetRect.right + diff;
        this.barRect.set(this.animationOriginRect.left, this.animationOriginRect.top, newRight, this.animationOriginRect.bottom);
        this.bufferedRect.set(this.barRect);
        this.playedRect.set(this.barRect);
        if (this.duration > 0L) {
            long positionMs = this.scrubbing ? this.scrubPosition : this.position;
            // The width is widened to long before it is multiplied by a millisecond value. For
            // example, 1000 px × 3600000 ms would overflow an int.
            int bufferedRight = (int)((long)this.barRect.width() * this.bufferedPosition / this.duration);
            this.bufferedRect.right = Math.min(this.barRect.left + bufferedRight, this.barRect.right);
            int playedRight = (int)((long)this.barRect.width() * positionMs / this.duration);
            this.playedRect.right = Math.min(this.barRect.left + playedRight, this.barRect.right);
        } else {
            this.bufferedRect.right = this.barRect.left;
            this.playedRect.right = this.barRect.left;
        }

    }

    /**
     * Losing focus ends a key scrub as completed, not canceled.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (this.scrubbing && !gainFocus) {
            this.stopScrubbing(false);
        }

    }

    /**
     * For event type 4 (view selected), the formatted position is added to the event text. The
     * SeekBar class name lets services present the bar as a seek bar.
     */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        if (event.getEventType() == 4) {
            event.getText().add(this.getProgressText());
        }

        event.setClassName("android.widget.SeekBar");
    }

    /**
     * Scroll actions are offered only for a positive duration, which matches
     * performAccessibilityAction's refusal otherwise.
     */
    @Override
    @TargetApi(21)
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName("android.widget.SeekBar");
        info.setContentDescription(this.getProgressText());
        if (this.duration > 0L) {
            if (Util.SDK_INT >= 21) {
                info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
                info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
            } else {
                // Before API 21, actions are added by their integer ids for scroll forward and
                // scroll backward.
                info.addAction(4096);
                info.addAction(8192);
            }

        }
    }

    /**
     * D-pad left (21) negates the step and falls through to right (22), so both share the seek
     * path, and each successful seek restarts the timer that ends the key scrub. Center (23) and
     * Enter (66) end a running scrub at once. Other keys, or any key while disabled, go to View's
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.isEnabled()) {
            long positionIncrement = this.getPositionIncrement();
            switch (keyCode) {
                case 21:
                    positionIncrement = -positionIncrement;
                case 22:
                    if (this.seekBy(positionIncrement)) {
                        this.removeCallbacks(this.stopScrubbingRunnable);
                        this.postDelayed(this.stopScrubbingRunnable, STOP_SCRUBBING_TIMEOUT_MS);
                        return true;
                    }
                    // A seek that cannot move, at either end or with no positive duration, is not
                    // consumed.
                    break;
                case 23:
                case 66:
                    if (this.scrubbing) {
                        this.stopScrubbing(false);
                        return true;
                    }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * bounds is a minHeight-tall strip centered vertically, spanning the width minus the left and
     * right padding. barRect is barHeight tall, centered inside bounds and inset by
     * scrubberPadding on each side. For example, view height 60, minHeight 26 and barHeight 4 give
     * barY 17 and barPadding 11, so the bar spans y 28 to 32.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int barY = (bottom - top - this.minHeight) / 2;
        int startPadding = this.getPaddingLeft();
        int endPadding = this.getPaddingRight();
        int barPadding = (this.minHeight - this.barHeight) / 2;
        this.bounds.set(startPadding, barY, right - left - endPadding, barY + this.minHeight);
        this.barRect.set(this.bounds.left + this.scrubberPadding, barY + barPadding, this.bounds.right - this.scrubberPadding, barY + barPadding + this.barHeight);
        this.updateProgress();
    }

    /**
     * Width is taken straight from the spec. Height is minHeight when the mode is unspecified (0),
     * the given size when the mode is exactly (1073741824), and at most minHeight otherwise.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int measuredHeight;
        if (heightMode == 0) {
            measuredHeight = this.minHeight;
        } else if (heightMode == 1073741824) {
            measuredHeight = heightSize;
        } else {
            measuredHeight = Math.min(this.minHeight, heightSize);
        }

        this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeight);
        this.updateThumbState();
    }

    /**
     * Redraws only when the thumb actually changed direction, which happens on API 23 and above.
     */
    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        if (this.thumb != null && setDrawableLayoutDirection(this.thumb, layoutDirection)) {
            this.invalidate();
        }

    }

    /**
     * Touches are ignored when the bar is disabled or the duration is not positive. Down (action
     * 0) inside bounds starts a scrub at the touched x, move (2) updates it, up (1) ends it
     * normally and cancel (3) ends it as canceled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Point relativePos;
        if (this.isEnabled() && this.duration > 0L) {
            // Coordinates come from raw screen positions minus the view's location on screen.
            relativePos = this.getRelativeTouchPoint(event);
            int x = relativePos.x;
            int y = relativePos.y;
            switch (event.getAction()) {
                case 0:
                    // Only a press inside bounds starts a scrub. The played edge jumps to the
                    // touch x before the scrub position is read back from it.
                    if (this.isTouchInside((float) x, (float) y)) {
                        this.updateScrubPositionX(x);
                        this.startScrubbing(this.getScrubberPosition());
                        this.updateProgress();
                        this.invalidate();
                        return true;
                    }
                    break;
                case 1:
                case 3:
                    // Up or cancel ends the scrub, and only cancel reports canceled = true.
                    if (this.scrubbing) {
                        this.stopScrubbing(event.getAction() == 3);

                        return true;
                    }
                case 2:
                    if (this.scrubbing) {
                        // Dragging far above the bar scrubs at a reduced rate.
                        if (y < this.touchSlop) {
                            // For example, lastTouchX 300 and x 390 give 300 + 90 / 3 = 330.
                            // Integer division truncates toward zero.
                            int relativeX = this.lastTouchX + (x - this.lastTouchX) / FINE_SCRUB_RATIO;
                            this.updateScrubPositionX(relativeX);
                        } else {
                            this.lastTouchX = x;
                            this.updateScrubPositionX(x);
                        }

                        // The position is read back from the clamped playedRect, so a finger past
                        // either end yields 0 or the duration. Listeners get onScrubMove only when
                        // the value changed.
                        this.setScrubPosition(this.getScrubberPosition());
                        this.updateProgress();
                        this.invalidate();
                        return true;
                    }
            }
        }

        return false;
    }

    /**
     * View's own handling gets the first chance. Scroll forward and backward seek one increment,
     * and if the seek moved, the scrub that seekBy started is ended at once. A selection event (4)
     * is sent either way so the position is announced.
     */
    @Override
    public boolean performAccessibilityAction(int action, Bundle args) {
        if (super.performAccessibilityAction(action, args)) {
            return true;
        }

        if (this.duration <= 0L) {
            return false;
        }

        switch (action) {
            case 4096:
                if (this.seekBy(this.getPositionIncrement())) {
                    this.stopScrubbing(false);
                }

                this.sendAccessibilityEvent(4);
                return true;
            case 8192:
                if (this.seekBy(-this.getPositionIncrement())) {
                    this.stopScrubbing(false);
                }

                this.sendAccessibilityEvent(4);
                return true;
            default:
                return false;
        }
    }

    /**
     * Color setters repaint only bounds. A size change needs a new layout instead, because barRect
     * is computed in onLayout.
     */
    public void setAdMarkerColor(int adMarkerColor) {
        this.adMarkerPaint.setColor(adMarkerColor);
        this.invalidate(this.bounds);
    }

    /**
     * Takes dp and converts them with the screen density, so 3 dp at density 2 gives 6 px.
     * requestLayout is needed because only onLayout rebuilds barRect.
     */
    public void setBarHeight(int dpHeight) {
        this.barHeight = scaleDimension(this.density, dpHeight);
        this.requestLayout();
    }

    public void setBufferedColor(int bufferedColor) {
        this.bufferedPaint.setColor(bufferedColor);
        this.invalidate(this.bounds);
    }

    @Override
    public void setBufferedPosition(long bufferedPosition) {
        this.bufferedPosition = bufferedPosition;
        this.updateProgress();
    }

    /**
     * When the duration becomes unset during a scrub, the scrub is canceled, since its position
     * can no longer be mapped onto the bar.
     */
    @Override
    public void setDuration(long duration) {
        this.duration = duration;
        if (this.scrubbing && duration == -9223372036854775807L) {
            this.stopScrubbing(true);
        }

        this.updateProgress();
    }

    /**
     * Only stored. Nothing is invalidated, so the change appears on the next redraw.
     */
    public void setLiveMode(Boolean liveMode) {
        this.liveMode = liveMode;
    }

    /**
     * Saves the played span's current right edge in scrollRight. While onScroll is true the played
     * bar stays drawn to that edge, even as playedRect changes.
     */
    public void setOnScroll(Boolean onScroll) {
        this.onScroll = onScroll;
        this.scrollRight = this.playedRect.right;
    }

    public void setPlayedAdMarkerColor(int playedAdMarkerColor) {
        this.playedAdMarkerPaint.setColor(playedAdMarkerColor);
        this.invalidate(this.bounds);
    }

    public void setPlayedColor(int playedColor) {
        this.playedPaint.setColor(playedColor);
        this.invalidate(this.bounds);
    }

    /**
     * Also refreshes the content description so accessibility reads the new time.
     */
    @Override
    public void setPosition(long position) {
        this.position = position;
        this.setContentDescription(this.getProgressText());
        this.updateProgress();

    }

    public void setScrubberColor(int scrubberColor) {
        this.scrubberPaint.setColor(scrubberColor);
        this.invalidate(this.bounds);
    }

    /**
     * Only stored; it takes effect on the next draw of the circle scrubber.
     */
    public void setScrubberVisible(Boolean scrubberVisible) {
        this.scrubberVisible = scrubberVisible;
    }

    public void setUnplayedColor(int unplayedColor) {
        this.unplayedPaint.setColor(unplayedColor);
        this.invalidate(this.bounds);
    }

    /**
     * Pushes the view's drawable state into a stateful thumb, and redraws only when setState
     * reports a visible change.
     */
    private void updateThumbState() {
        if (this.thumb != null && this.thumb.isStateful() && this.thumb.setState(this.getDrawableState())) {
            this.invalidate();
        }

    }

    /**
     * Rebuilds the buffered and played rects from barRect. Each right edge is barRect.left plus
     * width × time / duration, capped at barRect.right. For example, a 500 px bar, a 100000 ms
     * duration and a 25000 ms position put the played edge 125 px from the left. While scrubbing,
     * scrubPosition replaces position. With no positive duration, both spans collapse to zero
     * width.
     */
    private void updateProgress() {
        this.bufferedRect.set(this.barRect);
        this.playedRect.set(this.barRect);
        long positionMs = this.scrubbing ? this.scrubPosition : this.position;
        if (this.duration > 0L) {
            int bufferedRight = (int)((long)this.barRect.width() * this.bufferedPosition / this.duration);
            this.bufferedRect.right = Math.min(this.barRect.left + bufferedRight, this.barRect.right);
            int playedRight = (int)((long)this.barRect.width() * positionMs / this.duration);
            this.playedRect.right = Math.min(this.barRect.left + playedRight, this.barRect.right);
        } else {
            this.bufferedRect.right = this.barRect.left;
            this.playedRect.right = this.barRect.left;
        }

        this.getScrubberBarRight();
        this.invalidate(this.bounds);
    }

    private void getScrubberBarRight() {
    }

    /**
     * Unchanged positions are ignored, so small drags that map to the same millisecond send no
     * duplicate onScrubMove calls.
     */
    private void setScrubPosition(long positionMs) {
        if (this.scrubPosition == positionMs) {
            return;
        }

        this.scrubPosition = positionMs;
        Iterator<TimeBar.OnScrubListener> iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            TimeBar.OnScrubListener listener = iterator.next();
            listener.onScrubMove(this, positionMs);
        }

    }

    /**
     * Each marker is adMarkerWidth wide and centered on its time's x, then shifted to lie fully
     * inside barRect. For example, with a 400 px bar, 4 px markers and a time at the end, the
     * offset is 400 - 2 = 398, clamped to 396, so the marker spans 396 to 400 from the bar's left.
     */
    private void drawAdMarkers(int barTop, int barBottom, Canvas canvas) {
        if (this.adGroupCount == 0) {
            return;
        }

        long[] adGroupTimesMs = Assertions.checkNotNull(this.adGroupTimesMs);
        boolean[] playedAdGroups = Assertions.checkNotNull(this.playedAdGroups);
        int halfAdMarkerWidth = this.adMarkerWidth / 2;

        for(int i = 0; i < this.adGroupCount; ++i) {
            long adGroupTimeMs = adGroupTimesMs[i];
            // Times before 0 or after the duration are pinned to the bar's ends.
            long adGroupPositionMs = Util.constrainValue(adGroupTimeMs, 0L, this.duration);
            int markerOffset = (int)((long)this.barRect.width() * adGroupPositionMs / this.duration) - halfAdMarkerWidth;
            markerOffset = this.barRect.left + Math.min(this.barRect.width() - this.adMarkerWidth, Math.max(0, markerOffset));
            // Played groups use playedAdMarkerPaint and the rest use adMarkerPaint.
            Paint paint = playedAdGroups[i] ? this.playedAdMarkerPaint : this.adMarkerPaint;
            canvas.drawRect(markerOffset, barTop, markerOffset + this.adMarkerWidth, barBottom, paint);
        }

    }

    /**
     * The full-width track that the other spans are drawn over.
     */
    private void drawUnplayedBar(int barTop, int barBottom, Canvas canvas) {
        canvas.drawRoundRect(this.barRect.left, barTop, this.barRect.right, barBottom, cornerRadiusX, cornerRadiusY, this.unplayedPaint);
    }

    /**
     * Draws only the buffered part past the played edge, from the later of the buffered left and
     * the played right up to the buffered right. Nothing is drawn when the played edge has reached
     * the buffered edge.
     */
    private void drawBufferedBar(int barTop, int barBottom, Canvas canvas) {
        int bufferedLeft = this.bufferedRect.left;
        int bufferedRight = this.bufferedRect.right;
        Math.max(Math.max(this.barRect.left, bufferedRight), this.playedRect.right);
        int progressLeft = Math.max(bufferedLeft, this.playedRect.right);
        if (bufferedRight > progressLeft) {
            canvas.drawRoundRect(progressLeft, barTop, bufferedRight, barBottom, cornerRadiusX, cornerRadiusY, this.bufferedPaint);
        }

    }

    /**
     * A zero-width played span draws nothing, even in live mode. Otherwise live mode fills the
     * whole track, onScroll stops at the saved scrollRight, and the default case stops at
     * playedRect.right.
     */
    private void drawPlayedBar(int barTop, int barBottom, Canvas canvas) {
        if (this.playedRect.width() > 0) {
            if (this.liveMode) {
                canvas.drawRoundRect(this.barRect.left, barTop, this.barRect.right, barBottom, cornerRadiusX, cornerRadiusY, this.playedPaint);
            } else if (this.onScroll) {
                canvas.drawRoundRect(this.playedRect.left, barTop, this.scrollRight, barBottom, cornerRadiusX, cornerRadiusY, this.playedPaint);
            } else {
                canvas.drawRoundRect(this.playedRect.left, barTop, this.playedRect.right, barBottom, cornerRadiusX, cornerRadiusY, this.playedPaint);
            }
        }

    }

    /**
     * Each chapter's start and end map to x positions the same way progress does: left + width ×
     * time / duration. Segments are drawn in list order, so later ones paint over earlier ones.
     */
    private void drawSegments(int barTop, int barBottom, Canvas canvas) {
        if (this.duration <= 0L) {
            return;
        }

        Iterator<Chapter> iterator = this.segments.iterator();

        while(iterator.hasNext()) {
            Chapter segment = iterator.next();
            int segLeft = this.barRect.left + (int)(this.barRect.width() * segment.getStart() / this.duration);
            int segRight = this.barRect.left + (int)(this.barRect.width() * segment.getEnd() / this.duration);
            canvas.drawRoundRect(segLeft, barTop, segRight, barBottom, cornerRadiusX, cornerRadiusY, this.segmentPaint);

        }

    }

    /**
     * The scrubber is centered on the played edge, clamped to the bar. Without a thumb, the
     * circle's diameter depends on state: 0 when hidden, the dragged size while scrubbing or
     * focused, and otherwise the enabled or disabled size. onScroll forces the dragged size, and
     * live mode skips the circle. A thumb drawable is drawn at its intrinsic size in every mode.
     */
    private void drawThumb(Canvas canvas) {
        if (this.duration <= 0L) {
            return;
        }

        int scrubberCenter = Util.constrainValue(this.playedRect.right, this.playedRect.left, this.barRect.right);
        int scrubberCenterY = this.playedRect.centerY();
        if (this.thumb == null) {
            int halfScrubberSize = (this.scrubberVisible ? (!this.scrubbing && !this.isFocused() ? (this.isEnabled() ? this.scrubberEnabledSize : this.scrubberDisabledSize) : this.scrubberDraggedSize) : 0) / 2;
            if (this.onScroll) {
                halfScrubberSize = this.scrubberDraggedSize / 2;
            }

            if (!this.liveMode) {
                canvas.drawCircle(scrubberCenter, scrubberCenterY, halfScrubberSize, this.scrubberPaint);
            }
        } else {
            int thumbWidth = this.thumb.getIntrinsicWidth();
            int thumbHeight = this.thumb.getIntrinsicHeight();
            int halfThumbWidth = thumbWidth / 2;
            int halfThumbHeight = thumbHeight / 2;
            this.thumb.setBounds(scrubberCenter - halfThumbWidth, scrubberCenterY - halfThumbHeight, scrubberCenter + halfThumbWidth, scrubberCenterY + halfThumbHeight);
            this.thumb.draw(canvas);
        }

    }

    /**
     * Keeps the RGB bits and sets alpha to 0xcc, which is 204 of 255.
     */
    public static int withBufferedAlpha(int timebarColor) {
        return timebarColor & 0xffffff | 0xcc000000;
    }

    /**
     * Keeps the RGB bits and sets alpha to 0x33, which is 51 of 255.
     */
    public static int withAdMarkerAlpha(int timebarColor) {
        return timebarColor & 0xffffff | 0x33000000;
    }

    /**
     * Sets every alpha bit and leaves RGB untouched, so an already opaque color is returned
     * unchanged.
     */
    public static int withFullAlpha(int timebarColor) {
        return timebarColor | 0xff000000;
    }

    /**
     * Uses the same 0x33 alpha as the ad markers.
     */
    public static int withUnplayedAlpha(int timebarColor) {
        return timebarColor & 0xffffff | 0x33000000;
    }

    /**
     * Rect.contains includes the left and top edges but excludes the right and bottom edges.
     */
    private boolean isTouchInside(float x, float y) {
        return this.bounds.contains((int)x, (int)y);
    }

    /**
     * Ends a D-pad scrub as completed once no key has been pressed within the timeout.
     */
    private void onKeyScrubTimeout() {
        this.stopScrubbing(false);
    }

    /**
     * Moves only the played edge, clamped to the bar. getScrubberPosition then converts that edge
     * back into time.
     */
    private void updateScrubPositionX(float x) {
        this.playedRect.right = Util.constrainValue((int)x, this.barRect.left, this.barRect.right);
    }

    /**
     * Converts px to dp by truncating, so 301 px at density 2 gives 150 dp.
     */
    private static int unscaleDimension(float density, int px) {
        return (int)((float)px / density);
    }

    /**
     * Returns the shared touchPosition instance, so each call overwrites the previous result.
     */
    private Point getRelativeTouchPoint(MotionEvent event) {
        this.getLocationOnScreen(this.screenLocation);
        this.touchPosition.set((int)event.getRawX() - this.screenLocation[0], (int)event.getRawY() - this.screenLocation[1]);
        return this.touchPosition;
    }

    /**
     * The inverse of the mapping in updateProgress: played width × duration / bar width. For
     * example, 125 px of a 500 px bar over 100000 ms gives 25000 ms. It returns 0 when the bar has
     * no width or the duration is unset.
     */
    private long getScrubberPosition() {
        if (this.barRect.width() > 0 && this.duration != -9223372036854775807L) {
            return (long)this.playedRect.width() * this.duration / (long)this.barRect.width();
        }
        return 0L;
    }

    /**
     * A fixed step time is used when one is set. Otherwise the step is duration /
     * keyCountIncrement, so 20 steps over 300000 ms gives 15000 ms. With an unset duration the
     * step is 0.
     */
    private long getPositionIncrement() {
        long positionIncrement;
        if (this.keyTimeIncrementMs != -9223372036854775807L) {
            positionIncrement = this.keyTimeIncrementMs;
        } else {
            if (this.duration == -9223372036854775807L) {
                positionIncrement = 0L;
            } else {
                positionIncrement = this.duration / (long)this.keyCountIncrement;
            }
        }

        return positionIncrement;
    }

    /**
     * Always formats the playback position, not the scrub position.
     */
    private String getProgressText() {
        return Util.getStringForTime(this.formatBuilder, this.formatter, this.position);
    }

    /**
     * Adds the offset to the current scrub or playback position and clamps the sum to 0..duration.
     * If clamping leaves the position unchanged it returns false. Otherwise the first seek starts
     * a scrub at the new position and later seeks move it. For example, position 5000 ms with
     * offset -15000 ms lands on 0, and a second left press at 0 returns false.
     */
    private boolean seekBy(long offset) {
        if (this.duration <= 0L) {
            return false;
        } else {
            long positionMs = this.scrubbing ? this.scrubPosition : this.position;
            long newPosition = Util.constrainValue(positionMs + offset, 0L, this.duration);
            if (newPosition == positionMs) {
                return false;
            } else {
                if (!this.scrubbing) {
                    this.startScrubbing(newPosition);
                } else {
                    this.setScrubPosition(newPosition);
                }

                this.updateProgress();
                return true;
            }
        }
    }

    /**
     * Below API 23 nothing changes and it returns false.
     */
    private boolean applyLayoutDirection(Drawable drawable) {
        return Util.SDK_INT >= 23 && setDrawableLayoutDirection(drawable, this.getLayoutDirection());
    }

    /**
     * Returns whether the drawable changed, which onRtlPropertiesChanged uses to decide whether to
     * redraw.
     */
    private static boolean setDrawableLayoutDirection(Drawable drawable, int layoutDirection) {
        return Util.SDK_INT >= 23 && drawable.setLayoutDirection(layoutDirection);
    }

    /**
     * Marks the view pressed and asks the parent not to intercept touches, so a scrolling
     * container doesn't take over the drag. Each listener that implements ScrubStartListener first
     * receives the pre-scrub playback position, then every listener gets onScrubStart with the new
     * position.
     */
    private void startScrubbing(long scrubPosition) {
        this.scrubPosition = scrubPosition;
        this.scrubbing = true;
        this.setPressed(true);
        ViewParent parent = this.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }

        Iterator<TimeBar.OnScrubListener> iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            TimeBar.OnScrubListener listener = iterator.next();
            if (listener instanceof DefaultTimeBar.ScrubStartListener) {
                ((DefaultTimeBar.ScrubStartListener) listener).onScrubStartFrom(this, this.position);
            }

            listener.onScrubStart(this, scrubPosition);
        }

    }

    /**
     * Cancels any pending key timeout first, so an old timeout cannot end a later scrub. It then
     * clears the pressed state and restores the parent's touch interception before listeners get
     * onScrubStop with the last scrub position.
     */
    private void stopScrubbing(boolean canceled) {
        this.removeCallbacks(this.stopScrubbingRunnable);
        this.scrubbing = false;
        this.setPressed(false);
        ViewParent parent = this.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }

        this.invalidate();
        Iterator<TimeBar.OnScrubListener> iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            TimeBar.OnScrubListener listener = iterator.next();
            listener.onScrubStop(this, this.scrubPosition, canceled);
        }

    }

    public interface ScrubberBarUpdateListener {
    }
}
