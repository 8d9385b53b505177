package verification

/** One-shot events of the verify-account screen. */
sealed class ViewEvent {
    /** The code was scanned by the account signed in here. */
    object VerifySuccess : ViewEvent()
}
