package app.playback.state

import app.ui.base.CommandBase

/**
 * 字幕對話框
 */

sealed class SubtitleDialogAction : CommandBase() {
    /**
     * 開啟字幕對話框
     */
    object OpenSubtitleDialog : SubtitleDialogAction()

    /**
     * 關閉字幕對話框
     */
    object CloseSubtitleDialog : SubtitleDialogAction()

    /**
     * 確認字幕設定
     */
    object ConfirmSubtitleDialog : SubtitleDialogAction()

    /**
     * 取消字幕設定異動
     */
    object CancelSubtitleDialog : SubtitleDialogAction()

}
