/*
 * Drives a leanback transport control row for a PlaybackSurfaceController and adds 10-second seek
 * steps, picture-in-picture and action-state refreshes. The media rewind and fast-forward keys and
 * the matching row actions all end in rewind() or fastForward(). Each of these takes its step from
 * SkipDelta, clamps the target, and sends it to playerAdapter and controlsRow. Clicked actions go
 * through handleAction first, and only those it reports as unhandled reach the base glue. A
 * MultiAction is refreshed by finding it in the primary adapter, or else the secondary one, and
 * notifying just that item.
 */
package app.tv.playerui

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.PlaybackControlsRow
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import com.welsavo.app.brivetec.tv.ui.player.v2.PlaybackSurfaceController
import androidx.leanback.media.PlaybackTransportControlGlue
import androidx.leanback.media.PlaybackBaseControlGlue
import java.util.concurrent.TimeUnit

class TvPlayerControls(
    context: Activity,
    impl: PlaybackSurfaceController,
) : PlaybackTransportControlGlue<PlaybackSurfaceController>(context, impl) {

    /**
     * 10000 ms, so each fast-forward or rewind moves by this amount before clamping.
     */
    private val seekStepMillis = TimeUnit.SECONDS.toMillis(10)
    private val seekCalculator: SkipDelta = SkipDelta(seekStepMillis)
    private val skipPreviousAction: PlaybackControlsRow.SkipPreviousAction = PlaybackControlsRow.SkipPreviousAction(context)
    private val pictureInPictureAction: PlaybackControlsRow.PictureInPictureAction = PlaybackControlsRow.PictureInPictureAction(context)
    private val settingsAction: PlaybackControlsRow.MoreActions = PlaybackControlsRow.MoreActions(context)

    override fun onCreatePrimaryActions(primaryActionsAdapter: ArrayObjectAdapter) {
        super.onCreatePrimaryActions(primaryActionsAdapter)
    }

    override fun onCreateSecondaryActions(secondaryActionsAdapter: ArrayObjectAdapter) {
        super.onCreateSecondaryActions(secondaryActionsAdapter)
    }

    public override fun previous() {
        super.previous()
    }

    /**
     * 快轉。
     */
    fun fastForward() {
        // Fast-forward does nothing while duration is -1 or less; otherwise the target is clamped so it
        // never exceeds duration.
        if (duration <= -1) return
        // For example, at 95000 ms with a 100000 ms duration, 95000 + 10000 = 105000, which is
        // clamped to 100000.
        var to: Long = currentPosition + seekCalculator.calculate(true)
        if (to > duration) to = duration
        // The same clamped target goes to both playerAdapter and controlsRow; controlsRow must be non-null here or the !!
        // throws.
        playerAdapter.seekTo(to)
        controlsRow!!.setCurrentPosition(to)
    }

    /**
     * 快退。
     */
    fun rewind() {
        // Rewind has no guard and is only clamped at 0, e.g. a currentPosition of 4000 gives -6000, which is
        // stored as 0.
        var to = currentPosition + seekCalculator.calculate(false)
        if (to < 0) to = 0
        playerAdapter.seekTo(to)
        controlsRow!!.setCurrentPosition(to)
    }

    fun skipPrevious() {
        // No implementation.
    }

    public override fun next() {
        super.next()
    }

    /**
     * 處理按鍵。
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Both media seek keys seek on every action except ACTION_UP, so a held key seeks again on
        // each repeated ACTION_DOWN. A null event also seeks, because null != ACTION_UP. Both keys
        // return true even on ACTION_UP, so the base glue never receives them.
        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_REWIND -> {
                if (event?.action != KeyEvent.ACTION_UP) rewind()
                return true
            }
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                if (event?.action != KeyEvent.ACTION_UP) fastForward()
                return true
            }
        }
        // Every other key, play/pause included, goes to the base glue.
        return super.onKey(v, keyCode, event)
    }

    override fun onActionClicked(action: Action) {
        // Returning early keeps any action that handleAction claims away from the base glue.
        if (handleAction(action)) return
        super.onActionClicked(action)
    }

    private fun handleAction(action: Action): Boolean {
        // FastForwardAction and RewindAction extend MultiAction but are matched before the
        // MultiAction branch, so they seek without cycling their index. Other MultiActions, such
        // as PlayPauseAction, cycle their index here and are then passed on to super.
        when (action) {
            is PlaybackControlsRow.SkipPreviousAction -> {
                previous()
                return true
            }
            is PlaybackControlsRow.SkipNextAction -> {
                next()
                return true
            }
            is PlaybackControlsRow.FastForwardAction -> {
                fastForward()
                return true
            }
            is PlaybackControlsRow.RewindAction -> {
                rewind()
                return true
            }
            is PlaybackControlsRow.SkipPreviousAction -> {
                skipPrevious()
                return true
            }
            is PlaybackControlsRow.PictureInPictureAction -> {
                // 進入畫中畫模式，返回 true 表示事件已被處理。
                host?.hideControlsOverlay(true)
                (context as Activity).enterPictureInPictureMode()
                return true
            }
            is PlaybackControlsRow.MoreActions -> {
                // MoreActions is consumed without any effect, so the base glue never receives it.
                return true
            }
            is PlaybackControlsRow.MultiAction -> {
                // 更新動作狀態。
                action.nextIndex()
                // 當動作狀態更新時，更新 UI。
                updateActionState(action)
            }
            else -> return false
        }
        // PlaybackControlsRow.MultiAction reaches this line, so after its state update the action is still passed to
        // super.
        return false
    }

    /**
     * 處理自定義動作。
     */
    fun handleCustomAction(action: Action): Boolean {
        // Only PlaybackControlsRow.PlayPauseAction is handled; the primary actions adapter must exist or the !! throws.
        if (action is PlaybackControlsRow.PlayPauseAction) {
            val b: ArrayObjectAdapter = controlsRow!!.primaryActionsAdapter as ArrayObjectAdapter
            // Rebinds only this action's item in the primary row so its current state is redrawn.
            PlaybackBaseControlGlue.notifyItemChanged(b, action)
            return true
        }
        return false
    }

    /**
     * Public entry point for callers that change a MultiAction's index themselves and need its
     * item redrawn.
     */
    fun updateAction(action: PlaybackControlsRow.MultiAction) = updateActionState(action)

    /**
     * 更新動作狀態。
     */
    private fun updateActionState(action: PlaybackControlsRow.MultiAction) {
        // A missing controlsRow or an action absent from the primary row gives -1, and the search
        // then moves on to the secondary adapter.
        val primaryActionsAdapter: ArrayObjectAdapter? = getPrimaryActionsAdapter()
        val position: Int = primaryActionsAdapter?.indexOf(action) ?: -1
        if (position >= 0) {
            getPrimaryActionsAdapter()!!.notifyArrayItemRangeChanged(position, 1)
        } else if (null != getSecondaryActionsAdapter()) {
            val secondaryAdapter: ArrayObjectAdapter = getSecondaryActionsAdapter()!!
            val trackPosition: Int = secondaryAdapter.indexOf(action)
            // Only one item is re-notified, and an action found in neither adapter is ignored.
            if (trackPosition >= 0) {
                getSecondaryActionsAdapter()!!.notifyArrayItemRangeChanged(trackPosition, 1)
            }
        }
    }

    /**
     * 取得次要動作組。
     */
    private fun getSecondaryActionsAdapter(): ArrayObjectAdapter? {
        // The cast throws if the row's secondary adapter is null or is not an ArrayObjectAdapter.
        return if (controlsRow != null) controlsRow!!.secondaryActionsAdapter as ArrayObjectAdapter else null
    }

    /**
     * 取得主要動作組。
     */
    private fun getPrimaryActionsAdapter(): ArrayObjectAdapter? {
        // The same cast rule applies to the primary adapter.
        return if (controlsRow != null) controlsRow!!.primaryActionsAdapter as ArrayObjectAdapter else null
    }
}
