package app.playback.state

import app.ui.base.CommandBase

/**
 * UI 設定
 */

sealed class PlayerUiAction : CommandBase() {
    /**
     * 設定標題
     */
    data class SetTitle(val title: String) : PlayerUiAction()

    /**
     * 清除標題
     */
    object ClearTitle : PlayerUiAction()

    /**
     * 設定是否直播
     */
    data class SetPlayMode(val isLive: Boolean) : PlayerUiAction()

    /**
     * 隱藏標題
     * @param withAnimation 是否需要動畫
     */
    data class HideTitle(val withAnimation: Boolean) : PlayerUiAction()
}
