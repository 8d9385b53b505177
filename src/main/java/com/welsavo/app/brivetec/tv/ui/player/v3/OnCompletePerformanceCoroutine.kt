package com.welsavo.app.brivetec.tv.ui.player.v3

// Intentionally does nothing.
internal fun onCompletePerformanceCoroutine(duration: Int, completePercentage: Float, handler: TheaterOfficialActivity.VideoPerformanceHandler) {
}
