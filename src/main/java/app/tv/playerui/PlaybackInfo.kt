package app.tv.playerui

import app.player.model.PlayEndAction
import java.io.Serializable

/**
 * Java serialization of an instance fails unless PlayEndAction is serializable too.
 */
class PlaybackInfo(
    /**
     * 標題。
     */
    val title: String,
    /**
     * Drama ID。
     */
    val dramaId: String,
    /**
     * Drama 名稱。
     */
    val dramaName: String,
    /**
     * Episode ID。
     */
    val episodeId: String,
    /**
     * Episode 名稱。
     */
    val episodeName: String,
    /**
     * 來源。
     */
    val source: String,

    /**
     * 封面圖片連結。
     */
    val thumbnailUrl: String?,

    /**
     * 副標題。
     */
    val subtitle: String?,

    /**
     * 分類。
     */
    val category: String?,

    /**
     * 自動播放。
     */
    val autoPlay: Boolean?,

    /**
     * 播放完成事件。
     */
    val playbackCompletionAction: PlayEndAction,

    /**
     * The screen and screen id the player was opened from (tracking); no screen sets them yet.
     */
    val trackScreen: String? = null,
    val trackScreenId: String? = null,

    /**
     * Whether the player checks the child lock first; it does unless a caller says otherwise.
     */
    val needCheckChildLock: Boolean = true,
) : Serializable {

    /**
     * Copies every builder field at build time, so reassigning builder fields after build() does
     * not change the built instance.
     */
    private constructor(builder: Builder) : this(
        builder.title,
        builder.dramaId,
        builder.dramaName,
        builder.episodeId,
        builder.episodeName,
        builder.source,
        builder.thumbnailUrl,
        builder.subtitle,
        builder.category,
        builder.autoPlay,
        builder.playbackCompletionAction
    )

    /**
     * Builder 建立器。
     */
    class Builder {

        // Required string fields default to empty strings, so build() never fails on unset values.
        var title: String = ""
        var category: String? = null
        var subtitle: String? = null
        var dramaId: String = ""
        var dramaName: String = ""
        var episodeId: String = ""
        var episodeName: String = ""
        var source: String = ""
        var thumbnailUrl: String? = null
        // Defaults to true, so an instance made by the builder never has a null autoPlay.
        var autoPlay: Boolean = true
        // If nothing is set, playback ends with PlayEndAction.ReplayCurrent.
        var playbackCompletionAction: PlayEndAction = PlayEndAction.ReplayCurrent

        fun build(): PlaybackInfo = PlaybackInfo(this)
    }

    companion object {

    }
}
