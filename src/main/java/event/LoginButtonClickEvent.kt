package event

import com.welsavo.tracker.TrackerEvent

/**
 * The login button of the EC live login dialog was clicked; buttonTitle is the button's text.
 */
class LoginButtonClickEvent(
    val buttonTitle: String
) : TrackerEvent()
