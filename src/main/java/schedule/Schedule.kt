package schedule

/**
 * Keeps the last computed position, current and next; only subclasses change them, through the
 * protected setters.
 */
abstract class Schedule<T, R, P>(private val calculator: Calculator<T, R>) {

    /**
     * 현재 시간
     */
    private var time: Long = 0L

    /**
     * 현재 재생 위치
     */
    private var _position: Long = 0L
    val position: Long
        get() = _position

    /**
     * 현재 재생 중인 프로그램
     */
    private var _current: P? = null
    val current: P?
        get() = _current

    /**
     * 다음 재생할 프로그램
     */
    private var _next: P? = null
    val next: P?
        get() = _next

    /**
     * 스케줄을 갱신합니다.
     * @param time 스케줄을 갱신할 시간
     */
    fun update(time: Long) {
        this.time = time
        // If advance returns early, position, current and next keep their previous values.
        advance(time, calculator)
    }

    /**
     * 주어진 시간에 맞춰 재생 위치와 현재/다음 프로그램을 계산합니다.
     */
    protected abstract fun advance(time: Long, calculator: Calculator<T, R>)

    protected fun setPosition(position: Long) {
        _position = position
    }

    protected fun setCurrent(current: P?) {
        _current = current
    }

    protected fun setNext(next: P?) {
        _next = next
    }
}
