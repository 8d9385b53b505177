/*
 * Tracks which FAST channel is playing and which program is on it, switches channels, and counts
 * down to the next schedule. applyFastInfo and updateFastSchedule write the current or live
 * program, the position and the next program into the shared scheduleData, which the getters read;
 * applyFastInfo also records the channel index and title and restarts the countdown.
 * moveToNextFast and moveToPreviousFast build a fresh ScheduleData for the neighbouring channel,
 * wrapping at the ends, and pass it to onDataUpdated; they then push the channel id through a 500
 * ms throttle to onFastTick. advanceFastIndex and retreatFastIndex instead move
 * state.changeChannelIndex and report the channel's title and program to a lambda. stopTimers ends
 * both the countdown and the tick subscription, which is created only in init.
 */
package app.player.fast

import app.config.TimeConfig
import android.os.CountDownTimer
import app.home.model.Fast
import app.home.model.FastInfo
import app.home.model.FastLiveProgram
import app.home.model.FastProgram
import app.home.model.FastSchedule
import app.home.model.ProgramType
import com.welsavo.app.brivetec.tv.ui.player.fast.redux.PlayerFastState
import schedule.ScheduleFactory
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class FastForwardController {

    /**
     * A single instance that applyFastInfo and updateFastSchedule change in place, so holders of
     * this reference see later updates. The move methods build separate ScheduleData objects and
     * leave this one untouched. fastId keeps its default of 1 until applyFastInfo runs with a
     * non-null current schedule.
     */
    val scheduleData: ScheduleData = ScheduleData()

    /*
     * The same values as getCurrentProgram, getCurrentLiveProgram and getCurrentPosition, under
     * the property names FastMiddleware reads; their JVM names keep them apart from those.
     */
    @get:JvmName("currentProgram")
    val currentProgram: FastProgram? get() = scheduleData.currentProgram
    @get:JvmName("currentLiveProgram")
    val currentLiveProgram: FastLiveProgram? get() = scheduleData.currentLiveProgram
    @get:JvmName("currentPosition")
    val currentPosition: Long get() = scheduleData.currentPosition

    /**
     * Set once the near-start notice has been sent for the running countdown; startCountdown
     * clears it, so each new countdown sends that notice at most once.
     */
    private var fastForwarding: Boolean = false

    /**
     * Null until setUpdateListener is called; in that case the countdown still runs but notifies
     * nobody.
     */
    private var updateListener: FastUpdateListener? = null
    /**
     * Replaced on every moveToNextFast or moveToPreviousFast call, and notifyTick reads it when
     * the tick arrives, so the most recently passed callback receives onFastTick.
     */
    private var callback: FastPlayCallback? = null
    /**
     * Holds the subscription from startTicker; stopTimers disposes and clears it, and nothing
     * recreates it.
     */
    private var disposable: Disposable? = null
    /**
     * Channel ids emitted by the move methods; a PublishSubject does not replay, so only the live
     * subscription receives them.
     */
    private val tickSubject: PublishSubject<Int> = PublishSubject.create()

    /**
     * At most one countdown runs at a time, because startCountdown cancels the old timer before it
     * may start a new one.
     */
    private var countDownTimer: CountDownTimer? = null

    init {
        // Subscribes at construction so that the tick emitted by the first move call already has a
        // subscriber.
        startTicker()
    }

    /**
     * 订阅播放台切换事件（500毫秒内只处理第一个）
     */
    private fun startTicker() {
        // throttleFirst forwards an id and drops the others for 500 ms. For example, ids emitted
        // at 0, 200 and 600 ms: 0 and 600 pass, 200 is dropped. onDataUpdated is not throttled, so
        // quick presses still deliver every data update.
        disposable = tickSubject
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { fastId ->
                notifyTick(fastId)
            }
    }

    /**
     * 通知播放台切换事件
     */
    private fun notifyTick(fastId: Int) {
        // Delivered only if a move method has stored a callback.
        callback?.onFastTick(fastId)
    }

    /**
     * 切换到下一个播放台，并通过回调传递其上下文信息
     *
     * @param state 播放器的状态
     * @param callBack 接收新播放台上下文信息的回调接口
     */
    fun moveToNextFast(state: PlayerFastState, callBack: FastPlayCallback) {
        this.callback = callBack
        val newState = state
        // If programs or state.fastId is null, or no channel matches, nothing is reported,
        // although the callback has already been replaced.
        val programs = newState.programs

        if (programs != null) {
            // The loop does not stop at a match: every entry whose numericId equals state.fastId
            // triggers its own update and tick. The loop body runs only for a non-empty list, so
            // first() cannot fail here.
            for ((index, fast) in programs.withIndex()) {
                if (newState.fastId != null && newState.fastId == fast.numericId) {
                    // 当前播放台的索引加一
                    val nextIndex = index + 1

                    // 根据下一个播放台的索引获取下一个播放台
                    val nextFast = programs.getOrNull(nextIndex)
                    // getOrNull returns null past the end, so the last channel wraps to the first.
                    // With three channels at index 2, nextIndex 3 gives null and programs.first()
                    // at index 0 is used.
                    val newScheduleData =
                        nextFast?.let {
                            // 如果下一个播放台不为空，构建其上下文信息
                            buildFastScheduleData(it, programs)
                        } ?: run {
                            // 如果下一个播放台为空，取第一个播放台的上下文信息
                            buildFastScheduleData(programs.first(), programs)
                        }

                    // 回调新的上下文信息
                    callback?.onDataUpdated(newScheduleData)

                    // 发送播放台切换事件
                    tickSubject.onNext((nextFast ?: programs.first()).numericId)
                }
            }
        }
    }

    /**
     * 切换到上一个播放台
     *
     * @param state 播放器的状态
     * @param callBack 接收新播放台上下文信息的回调接口
     */
    fun moveToPreviousFast(state: PlayerFastState, callBack: FastPlayCallback) {
        this.callback = callBack

        val newState = state
        val programs = newState.programs

        if (programs != null) {
            for ((index, fast) in programs.withIndex()) {
                if (newState.fastId != null && newState.fastId == fast.numericId) {
                    // 获取上一个播放台的索引
                    val nextIndex = index - 1

                    // 根据上一个播放台的索引获取上一个播放台
                    val fastPrevious = programs.getOrNull(nextIndex)

                    // 构建上下文信息
                    val newScheduleData =
                        fastPrevious?.let {
                            // 如果上一个播放台存在，构建其上下文信息
                            buildFastScheduleData(it, programs)
                        } ?: run {
                            // 如果上一个播放台不存在，取最后一个播放台的上下文信息
                            buildFastScheduleData(programs.last(), programs)
                        }

                    // 回调新的上下文信息
                    callback?.onDataUpdated(newScheduleData)

                    // 发送播放台切换事件
                    tickSubject.onNext((fastPrevious ?: programs.last()).numericId)
                }
            }
        }
    }

    /**
     * 将播放台索引加一（超出范围时回到开头），并通过回调函数将新播放台的标题及节目传递给调用者
     *
     * @param state 包含当前播放台的索引、播放台列表等信息
     * @param callBack 回调函数，用于将新播放台的标题及节目传递给调用者
     */
    fun advanceFastIndex(state: PlayerFastState, callBack: (title: String, fastSchedule: FastProgram?, liveProgram: FastLiveProgram?) -> Unit) {
        // Does nothing when changeChannelIndex is null; otherwise it writes the new index back
        // into state.
        if (state.changeChannelIndex != null) {
            state.changeChannelIndex = state.changeChannelIndex!! + 1
            val programs = state.programs
            var programsSize = programs?.size

            // A null channel list is treated as size 0, and the lookup below then finds nothing.
            if (programsSize == null) {
                programsSize = 0
            }

            // Wraps by subtracting the size once: with size 3, index 2 becomes 3 and then 0. A
            // single subtraction brings the index back into range only if it was in range before
            // the increment.
            if (state.changeChannelIndex!! > programsSize - 1) {
                state.changeChannelIndex = state.changeChannelIndex!! - programsSize
            }

            // 根据播放台的节目类型回调直播节目或一般节目
            when (val fast = programs?.getOrNull(state.changeChannelIndex!!)) {
                is Fast -> {
                    // Live channels report their live program and no schedule program. Other types
                    // report the program ScheduleFactory finds at the current time and no live
                    // program; they need a non-null currentSchedule, or the !! throws.
                    when (ProgramType.fromValue(fast.scheduleType)) {
                        is ProgramType.Live -> {
                            // 对于Live类型，直接回调当前时间表的liveProgram
                            callBack(fast.title, null, fast.currentSchedule?.liveProgram)
                        }

                        else -> {
                            // 对于其他类型，使用ScheduleFactory创建并更新时间表
                            val scheduleFactory = ScheduleFactory.createSchedule(
                                fast.scheduleType,
                                fast.currentSchedule!!,
                                fast.nextSchedule
                            )
                            // Updating with the current time selects the program airing now, and
                            // current is read only after that update.
                            scheduleFactory.update(System.currentTimeMillis())
                            callBack(fast.title, scheduleFactory.current, null)
                        }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * 将播放台索引减一（小于0时回到末尾），并通过回调函数将新播放台的标题及节目传递给调用者
     *
     * @param state 包含当前播放台的索引、播放台列表等信息
     * @param info 回调函数，用于将新播放台的标题及节目传递给调用者
     */
    fun retreatFastIndex(state: PlayerFastState, info: (title: String, fastSchedule: FastProgram?, liveProgram: FastLiveProgram?) -> Unit) {
        // Does nothing when changeChannelIndex is null; otherwise it writes the new index back
        // into state.
        if (state.changeChannelIndex != null) {
            // 计算新的索引
            state.changeChannelIndex = state.changeChannelIndex!! - 1
            val programs = state.programs
            var programsSize = programs?.size

            if (programsSize == null) {
                programsSize = 0
            }

            // Wraps by adding the size once: with three channels, index 0 becomes -1 and then 2.
            // With no channels the index stays negative and the lookup finds nothing.
            if (state.changeChannelIndex!! < 0) {
                state.changeChannelIndex = state.changeChannelIndex!! + programsSize
            }

            // 根据新的索引获取对应的Fast对象
            val fast = programs?.getOrNull(state.changeChannelIndex!!)

            // 根据Fast对象的节目类型回调相应的节目
            when (fast) {
                is Fast -> {
                    when (ProgramType.fromValue(fast.scheduleType)) {
                        is ProgramType.Live -> {
                            info(fast.title, null, fast.currentSchedule?.liveProgram)
                        }
                        else -> {
                            // 使用ScheduleFactory创建相应的Schedule对象
                            val schedule = ScheduleFactory.createSchedule(
                                fast.scheduleType,
                                fast.currentSchedule!!,
                                fast.nextSchedule
                            )
                            // 以当前时间更新Schedule对象
                            schedule.update(System.currentTimeMillis())
                            // 调用回调函数传递节目
                            info(fast.title, schedule.current, null)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * 构建 Fast 播放台内容上下文信息
     *
     * @param fast 播放台实体
     * @param list 播放台实体列表
     */
    private fun buildFastScheduleData(fast: Fast, list: List<Fast>) : ScheduleData {
        // indexOf returns the position of the first entry equal to fast, so with duplicate entries
        // the result is the first one's index, and -1 if the entry is absent.
        val index = list.indexOf(fast)
        when (ProgramType.fromValue(fast.scheduleType)) {
            is ProgramType.Live -> {
                // Live data gets position 0 and no next program, and takes liveProgram without the
                // startedAt check that applyFastInfo applies.
                return ScheduleData(null, fast.currentSchedule?.liveProgram, 0L, null, fast.numericId, index, fast.title)
            }
            else -> {
                // 使用ScheduleFactory创建相应的Schedule对象
                val schedule = ScheduleFactory.createSchedule(
                    fast.scheduleType,
                    fast.currentSchedule!!,
                    fast.nextSchedule
                )
                // 以当前时间更新Schedule对象
                schedule.update(System.currentTimeMillis())
                // Non-live data is filled from the schedule after its update, with no live
                // program.
                return ScheduleData(schedule.current, null, schedule.position, schedule.next, fast.numericId, index, fast.title)
            }
        }
    }

    /**
     * 停止正在运行的定时器和订阅（如果有）并将其置为null
     */
    fun stopTimers() {
        // Cancelling stops any further onTick or onFinish calls from the running countdown.
        countDownTimer?.cancel()
        countDownTimer = null

        // startTicker runs only in init, so after this the move methods still call onDataUpdated
        // but never onFastTick.
        disposable?.dispose()
        disposable = null
    }

    /**
     * 设置倒计时更新监听器
     *
     * @param updateListener 倒计时更新监听器
     */
    fun setUpdateListener(updateListener: FastUpdateListener) {
        // The running countdown reads this field on each tick, so a replacement listener takes
        // effect immediately.
        this.updateListener = updateListener
    }

    /**
     * 应用Fast信息，更新相关数据和状态
     *
     * @param fastAll 包含所有播放台信息的列表
     * @param fastInfo 包含当前播放台详细信息的 FastInfo对象
     * @param id 当前播放台的唯一标识符
     */
    fun applyFastInfo(fastAll: List<Fast>, fastInfo: FastInfo, id: Int) {
        // With a null currentSchedule, the program fields and fastId are left as they were, but
        // the channel position and the countdown below are still updated.
        fastInfo.currentSchedule?.let { currentSchedule ->
            // 根据ProgramType更新上下文信息
            when (ProgramType.fromValue(fastInfo.scheduleType)) {
                is ProgramType.Live -> {
                    // 如果ProgramType是Live类型，则根据当前时间判断是否需要设置liveProgram
                    scheduleData.currentLiveProgram = if (System.currentTimeMillis() >= currentSchedule.startedAt) {
                        currentSchedule.liveProgram
                    } else {
                        null
                    }
                    // Clears the non-live fields so the getters don't keep returning the previous
                    // channel's program.
                    scheduleData.currentProgram = null
                    scheduleData.currentPosition = 0L
                    scheduleData.nextProgram = null
                }
                else -> {
                    // 如果不是Live类型，则创建相应的Schedule对象，并设置当前和下一个schedule
                    val schedule = ScheduleFactory.createSchedule(
                        fastInfo.scheduleType,
                        currentSchedule,
                        fastInfo.nextSchedule
                    )
                    schedule.update(System.currentTimeMillis())
                    // Clears the live program so that only one of the two program getters returns
                    // a value.
                    scheduleData.currentLiveProgram = null
                    scheduleData.currentProgram = schedule.current
                    scheduleData.currentPosition = schedule.position
                    scheduleData.nextProgram = schedule.next
                }
            }
            // fastId is assigned only here, and only when a current schedule exists.
            scheduleData.fastId = id
        }

        // 更新指定播放台的位置和标题
        updateFastPosition(fastAll, id)

        // 开始倒计时
        startCountdown(fastInfo)
    }

    /**
     * 更新指定播放台的位置和标题
     *
     * @param all 所有Fast的列表
     * @param id 要更新位置和标题的Fast的id
     */
    private fun updateFastPosition(all: List<Fast>, id: Int) {
        // There is no break, so if several entries share the id the last one's index and title
        // win; with no match, index and title stay unchanged.
        for ((index, fast) in all.withIndex()) {
            // 检查当前Fast的id是否与传入的id匹配
            if (id == fast.numericId) {
                // 更新播放台索引和标题
                scheduleData.fastIndex = index
                scheduleData.fastTitle = fast.title
            }
        }
    }

    /**
     * 更新Fast对象的调度信息
     *
     * @param type 调度类型
     * @param currentSchedule 当前的调度信息，如果为null，则不进行任何操作
     * @param nextSchedule 下一个的调度信息
     */
    fun updateFastSchedule(type: String, currentSchedule: FastSchedule?, nextSchedule: FastSchedule?) {
        // Unlike applyFastInfo, this leaves fastId, fastIndex, fastTitle and the countdown
        // untouched; a null currentSchedule changes nothing.
        currentSchedule?.let {
            when (ProgramType.fromValue(type)) {
                is ProgramType.Live -> {
                    // 如果是Live类型，根据当前时间和直播开始时间判断是否更新liveProgram
                    scheduleData.currentLiveProgram = if (System.currentTimeMillis() >= it.startedAt) {
                        currentSchedule.liveProgram
                    } else {
                        null
                    }
                    scheduleData.currentProgram = null
                    scheduleData.currentPosition = 0L
                    scheduleData.nextProgram = null
                }
                else -> {
                    // 对于其他Program类型，根据当前和下一个schedule更新调度信息
                    val scheduleFactory = ScheduleFactory.createSchedule(type, currentSchedule, nextSchedule)
                    // The program, position and next program all come from the schedule evaluated
                    // at the current time.
                    scheduleFactory.update(System.currentTimeMillis())
                    scheduleData.currentLiveProgram = null
                    scheduleData.currentProgram = scheduleFactory.current
                    scheduleData.currentPosition = scheduleFactory.position
                    scheduleData.nextProgram = scheduleFactory.next
                }
            }
        }
    }

    /**
     * 开始倒计时
     *
     * @param currentFastInfo 播放台的信息
     */
    private fun startCountdown(currentFastInfo: FastInfo) {
        // 取消之前的倒计时定时器
        countDownTimer?.cancel()

        // 设置标志位为false
        fastForwarding = false

        // 仅在当前时间表存在且有节目时处理
        if (currentFastInfo.currentSchedule != null && currentFastInfo.currentSchedule.programs.isNotEmpty()) {
            // 如果不是选择类型的，则直接返回
            if (currentFastInfo.scheduleType != ProgramType.Selected.value) return

            // 仅在下一个时间表开始之前才开始倒计时
            else if (System.currentTimeMillis() < (currentFastInfo.nextSchedule?.startedAt ?: 0L)) {
                // 获取下一个时间表的开始时间
                val nextTime = (currentFastInfo.nextSchedule?.startedAt ?: 0L)

                // 获取额外的延迟时间（毫秒）
                val comingDataTimeMs = (TimeConfig.instance.getDuration(300) * 1000).toLong()
                // Reached only for Selected schedules that have programs and whose next schedule
                // starts in the future; a missing next schedule counts as 0 and starts no
                // countdown. The configured duration is multiplied by 1000, so it is read as
                // seconds. For example, with the next schedule 120000 ms away and a duration of
                // 30, the extra time is 30000 ms and the countdown lasts 150000 ms.
                val comingDataTimeSecond = comingDataTimeMs / 1000

                // 计算倒计时时间
                val countdownMillis = (nextTime + comingDataTimeMs - System.currentTimeMillis())

                // 开始倒计时
                countDownTimer =
                    FastCountdownTimer(countdownMillis, comingDataTimeSecond, comingDataTimeMs).start()
            }
        }
    }

    /**
     * Ticks every second and reads the outer updateListener and fastForwarding fields;
     * countdownSeconds and countdownMillis hold the extra time that follows the next schedule's
     * start.
     */
    private inner class FastCountdownTimer(
        millisInFuture: Long,
        private val countdownSeconds: Long,
        private val countdownMillis: Long
    ) : CountDownTimer(millisInFuture, 1000L) {

        /**
         * Fires when the extra time after the next schedule's start has run out.
         */
        override fun onFinish() {
            // 通知倒计时结束
            updateListener?.onFastCountdownFinished()
        }

        /**
         * leftSecond minus countdownSeconds is the number of whole seconds until the next schedule
         * starts. For example, with 89999 ms left and countdownSeconds 30, 89 - 30 = 59, which is
         * within 60, so the listener gets 89999 - 30000 = 59999 ms.
         */
        override fun onTick(millisUntilFinished: Long) {
            // 剩余秒数
            val leftSecond = millisUntilFinished / 1000

            // 距离延迟时间点不足60秒且尚未通知时，通知一次剩余时间
            if (leftSecond - countdownSeconds <= 60 && !fastForwarding) {
                // The flag limits this notice to one per countdown; if the countdown starts within
                // 60 s of the next schedule, the first tick sends it.
                fastForwarding = true
                updateListener?.onFastCountdownTick(millisUntilFinished - countdownMillis)
            }

            // 到达延迟时间点时发出通知
            if (leftSecond - countdownSeconds == 0L) {
                // Fires on the tick whose whole remaining seconds equal the extra time, that is,
                // when the next schedule's start is reached.
                updateListener?.onFastCountdownWarning()
            }
        }
    }

    /**
     * 获取当前的播放程序。
     */
    fun getCurrentProgram() = scheduleData.currentProgram

    /**
     * 获取当前的直播程序。
     */
    fun getCurrentLiveProgram() = scheduleData.currentLiveProgram

    /**
     * 获取当前的播放位置。
     */
    fun getCurrentPosition() = scheduleData.currentPosition

    companion object
}
