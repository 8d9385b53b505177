package subtitle

import app.player.meta.PlayerMetadata
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Maybe

/**
 * Every operation is returned as a Single or Maybe to be run later, not performed on invocation.
 */
interface SubtitleRepository {

    fun isBackgroundEnabled(): Single<Boolean>
    fun setBackgroundEnabled(isEnabled: Boolean): Single<Unit>
    fun resetBackground(): Single<Unit>

    fun getSubtitleSize(): Single<String>
    fun setSubtitleSize(size: String): Single<Unit>
    fun resetSubtitleSize(): Single<Unit>

    /**
     * A Maybe, so a drama with no saved metadata can complete without a value.
     */
    fun getSettingsForDrama(dramaId: String): Maybe<PlayerMetadata>
    fun saveSettings(dramaId: String, title: String?, artist: String?): Single<Unit>
    fun clearSettings(): Single<Unit>
}
