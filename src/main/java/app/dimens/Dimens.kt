package app.dimens

/** These dp in whole pixels, by the display's density (as app.util.dpToPx). */
val Float.dp: Int
    get() = app.util.dpToPx(this)
