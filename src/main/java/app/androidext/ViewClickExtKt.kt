package app.androidext

import android.os.SystemClock
import android.view.View

/**
 * ViewClickExtKt.kt
 * 防重点击触发扩展方法。
 *
 * 定义一个节流（throttling）点击监听器，在一定时间间隔内仅允许触发一次点击操作，
 * 防止用户过于频繁点击导致重复执行事件。
 *
 * 参数：
 * @param throttleMillis 防抖间隔时间（毫秒）默认为 1000ms。
 * @param action 点击触发执行的具体逻辑。
 */
fun View.setThrottledClickListener(throttleMillis: Long = 1000, action: () -> Unit) {
    // 设置点击监听器
    setOnClickListener(
        object : View.OnClickListener {

            // 记录上一次点击时间，使用 elapsedRealtime（基于系统启动的时间，不受系统时间影响）
            private var lastClickTime: Long = 0

            // Dropped clicks are discarded, not deferred. With a 1000 ms throttle, a click 500 ms
            // after an accepted one is ignored.
            override fun onClick(v: View) {
                val now = SystemClock.elapsedRealtime()  // 获取当前时间

                // 如果时间间隔小于设定的防抖时间，则视为重复点击，忽略本次点击
                if (now - lastClickTime < throttleMillis) return

                // 否则记录本次点击时间，并执行后续点击操作
                lastClickTime = now
                // lastClickTime is set before action runs, so a click fired from inside action is
                // throttled too.
                action()
            }
        })
}
