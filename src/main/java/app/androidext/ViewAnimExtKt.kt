package app.androidext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator

/**
 * 提供 View 的淡入淡出动画扩展方法。
 *
 * 功能说明：
 *  1. fadeAlpha：对 View 的 alpha 值执行淡入或淡出动画，可用于透明度调节场景。
 *  2. fadeVisibility：在动画过程中控制 View 的可见性（VISIBLE / GONE）。
 *
 * 使用示例：
 * ```
 * // 使 View 从完全透明逐渐显示（即淡入）
 * view.fadeAlpha(startAlpha = 0f, endAlpha = 1f, duration = 300) { isNotDestroy -> // 动画结束回调
 * }
 *
 * // 使 View 逐渐透明并隐藏（即淡出）
 * view.fadeVisibility(startAlpha = 1f, endAlpha = 0f, duration = 300)
 * ```
 */

/**
 * 对 View 的 alpha 值执行淡入或淡出动画。
 *
 * @param startAlpha 动画起始透明度（默认为 0f）
 * @param endAlpha 动画结束透明度（默认为 1f）
 * @param duration 动画持续时间（单位毫秒）
 * @param onEnd 动画结束时的回调，参数为 true 表示动画结束时 View 未达到目标透明度
 * @return ViewPropertyAnimator 返回的动画控制器，可用于进一步控制动画。
 */
fun View.fadeAlpha(
    startAlpha: Float = 0f,
    endAlpha: Float = 1f,
    duration: Long,
    onEnd: ((isNotDestroy: Boolean) -> Unit)? = null
): ViewPropertyAnimator {
    // Alpha jumps to startAlpha at once, whatever the view showed before.
    alpha = startAlpha
    return animate()
        .alpha(endAlpha)
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // The view becomes visible only when the animator actually starts.
                visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                // Exact equality works because a completed animation sets endAlpha exactly. A
                // cancel also reaches onAnimationEnd with alpha in between, which is restored to
                // startAlpha.
                val isNotDestroy = alpha == endAlpha
                if (isNotDestroy.not()) {
                    alpha = startAlpha
                }
                // The callback receives true when endAlpha was not reached.
                onEnd?.invoke(isNotDestroy.not())
            }
        }).apply { start() }
}

/**
 * 控制 View 在动画过程中的 alpha 变化及可见性。
 *
 * @param startAlpha 动画起始透明度（默认为 1f）
 * @param endAlpha 动画结束透明度（默认为 0f）
 * @param duration 动画持续时间（单位毫秒）
 * @param onEnd 动画结束时的回调，参数为 true 表示动画结束时 View 未达到目标透明度
 * @return ViewPropertyAnimator 返回的动画控制器，可用于进一步控制动画。
 */
fun View.fadeVisibility(
    startAlpha: Float = 1f,
    endAlpha: Float = 0f,
    duration: Long,
    onEnd: ((isNotDestroy: Boolean) -> Unit)? = null
): ViewPropertyAnimator {
    alpha = startAlpha
    // The view is made visible immediately, so the fade-out is seen from startAlpha.
    visibility = View.VISIBLE
    return animate()
        .alpha(endAlpha)
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                val isNotDestroy = alpha == endAlpha
                if (isNotDestroy) {
                    // GONE is set only on completion. A cancelled fade resets alpha and leaves the
                    // view visible.
                    visibility = View.GONE
                } else {
                    alpha = startAlpha
                }
                onEnd?.invoke(isNotDestroy.not())
            }
        }).apply { start() }
}
