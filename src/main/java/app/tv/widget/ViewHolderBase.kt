package app.tv.widget

import androidx.leanback.widget.P_2
import androidx.leanback.widget.x_2

/**
 * Every override only calls through to the base implementation. Subclasses extend this type
 * instead of x_2.b_2 directly.
 */
internal abstract class ViewHolderBase() : x_2.b_2() {
    override fun a(presenter: P_2?, dataPosition: Int) {
        super.a(presenter, dataPosition)
    }

    override fun b(holder: x_2.d_2?) {
        super.b(holder)
    }

    override fun d(holder: x_2.d_2?, payloads: List<Any>?) {
        super.d(holder, payloads)
    }

    override fun e(holder: x_2.d_2?) {
        super.e(holder)
    }

    override fun f(holder: x_2.d_2?) {
        super.f(holder)
    }

    override fun g(holder: x_2.d_2?) {
        super.g(holder)
    }
}
