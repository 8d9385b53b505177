package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * 点击事件可与 Impression 是同一个 MainPage Tracker Event
 */
class ButtonTitleClickEvent(
    val buttonTitle: String
) : TrackerEvent()
