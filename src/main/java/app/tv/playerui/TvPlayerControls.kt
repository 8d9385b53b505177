package app.tv.playerui

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.K_2
import androidx.leanback.widget.b_2
import androidx.leanback.widget.c_2
import com.welsavo.app.brivetec.tv.ui.player.v2.PlaybackSurfaceController
import S1.d_2
import S1.a_2
import java.util.concurrent.TimeUnit

class TvPlayerControls(
    context: Activity,
    impl: PlaybackSurfaceController,
) : d_2<PlaybackSurfaceController>(context, impl) {

    /**
     * Each rewind or fast-forward press moves by 10 000 ms; SkipDelta turns this into +10000 or
     * -10000.
     */
    private val seekStepMillis = TimeUnit.SECONDS.toMillis(10)
    private val seekCalculator: SkipDelta = SkipDelta(seekStepMillis)
    private val skipPreviousAction: K_2.a_2 = K_2.a_2(context)
    private val pictureInPictureAction: K_2.f_2 = K_2.f_2(context)
    private val settingsAction: K_2.c_2 = K_2.c_2(context)

    override fun A(primaryActionsAdapter: c_2) {
        super.A(primaryActionsAdapter)
    }

    override fun C(secondaryActionsAdapter: c_2) {
        super.C(secondaryActionsAdapter)
    }

    public override fun N() {
        super.N()
    }

    /**
     * 快轉。
     */
    fun fastForward() {
        // Fast-forward does nothing while p() is -1 or less; otherwise the target is clamped so it
        // never exceeds p().
        if (p() <= -1) return
        var to: Long = o() + seekCalculator.calculate(true)
        if (to > p()) to = p()
        // The same clamped target goes to both r() and n(); n() must be non-null here or the !!
        // throws.
        r().m(to)
        n()!!.r(to)
    }

    /**
     * 快退。
     */
    fun rewind() {
        // Rewind has no guard and is only clamped at 0, e.g. o() of 4000 gives -6000, which is
        // stored as 0.
        var to = o() + seekCalculator.calculate(false)
        if (to < 0) to = 0
        r().m(to)
        n()!!.r(to)
    }

    fun skipPrevious() {
        // No implementation.
    }

    public override fun v() {
        super.v()
    }

    /**
     * 處理按鍵。
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Media rewind and fast-forward keys are consumed here with the same 10 s step as the
        // on-screen actions; all other keys fall through to super.
        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_REWIND -> {
                rewind()
                return true
            }
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                fastForward()
                return true
            }
        }
        return super.onKey(v, keyCode, event)
    }

    /**
     * Actions handled locally are not passed on to super.
     */
    override fun a(action: b_2) {
        if (handleAction(action)) return
        super.a(action)
    }

    private fun handleAction(action: b_2): Boolean {
        when (action) {
            is K_2.j_2 -> {
                N()
                return true
            }
            is K_2.i_2 -> {
                v()
                return true
            }
            is K_2.b_2 -> {
                fastForward()
                return true
            }
            is K_2.h_2 -> {
                rewind()
                return true
            }
            is K_2.a_2 -> {
                skipPrevious()
                return true
            }
            is K_2.f_2 -> {
                // 進入畫中畫模式，返回 true 表示事件已被處理。
                d()?.e(true)
                (c() as Activity).enterPictureInPictureMode()
                return true
            }
            is K_2.c_2 -> {
                // The settings action is consumed here with no effect.
                return true
            }
            is K_2.d_2 -> {
                // 更新動作狀態。
                action.l()
                // 當動作狀態更新時，更新 UI。
                updateActionState(action)
            }
            else -> return false
        }
        // K_2.d_2 reaches this line, so after its state update the action is still passed to
        // super.
        return false
    }

    /**
     * 處理自定義動作。
     */
    fun handleCustomAction(action: b_2): Boolean {
        // Only K_2.g_2 is handled; the primary actions adapter must exist or the !! throws.
        if (action is K_2.g_2) {
            val b: c_2 = n()!!.n() as c_2
            a_2.w(b, action)
            return true
        }
        return false
    }

    /**
     * 更新動作狀態。
     */
    private fun updateActionState(action: K_2.d_2) {
        val primaryActionsAdapter: c_2? = getPrimaryActionsAdapter()
        // -1 means not found in the primary adapter, or no adapter at all; the secondary adapter
        // is then searched.
        val position: Int = primaryActionsAdapter?.v(action) ?: -1
        if (position >= 0) {
            // Refreshes only the single item at the found position.
            getPrimaryActionsAdapter()!!.w(position, 1)
        } else if (null != getSecondaryActionsAdapter()) {
            val secondaryAdapter: c_2 = getSecondaryActionsAdapter()!!
            val trackPosition: Int = secondaryAdapter.v(action)
            if (trackPosition >= 0) {
                getSecondaryActionsAdapter()!!.w(trackPosition, 1)
            }
        }
    }

    /**
     * 取得次要動作組。
     */
    private fun getSecondaryActionsAdapter(): c_2? {
        return if (n() != null) n()!!.o() as c_2 else null
    }

    /**
     * 取得主要動作組。
     */
    private fun getPrimaryActionsAdapter(): c_2? {
        return if (n() != null) n()!!.n() as c_2 else null
    }
}
