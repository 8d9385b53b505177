/*
 * Implements the subtitle repository on two stores: the background and size settings live in a
 * key-value preference store under fixed keys, while per-drama metadata goes through the
 * database's download DAO. Each method wraps its work in fromCallable and subscribes on the IO
 * scheduler, so nothing is read or written until subscription, and the work then runs off the
 * subscribing thread. A reset removes its key, so the next read returns the default.
 */
package subtitle

import app.player.meta.PlayerMetadata
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings
import preference.PreferenceStore
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.schedulers.Schedulers

class SubtitleRepositoryImpl(
        private val db: BriveTecDatabase,
        private val preference: PreferenceStore
) : SubtitleRepository {

    /**
     * Returns true when the key was never written or was reset.
     */
    override fun isBackgroundEnabled(): Single<Boolean> = Single.fromCallable {
        preference.getBoolean("subtitle_background", true)
    }.subscribeOn(Schedulers.io())

    override fun setBackgroundEnabled(isEnabled: Boolean): Single<Unit> = Single.fromCallable {
        preference.put("subtitle_background", isEnabled)
    }.subscribeOn(Schedulers.io())

    override fun resetBackground(): Single<Unit> = Single.fromCallable {
        preference.remove("subtitle_background")
    }.subscribeOn(Schedulers.io())

    override fun getSubtitleSize(): Single<String> = Single.fromCallable {
        // With no stored value, the default is the simple class name of
        // SubtitleSettings.Size.Medium.
        preference.getString("subtitle_size", SubtitleSettings.Size.Medium.javaClass.simpleName)
    }.subscribeOn(Schedulers.io())

    override fun setSubtitleSize(size: String): Single<Unit> = Single.fromCallable {
        preference.put("subtitle_size", size)
    }.subscribeOn(Schedulers.io())

    override fun resetSubtitleSize(): Single<Unit> = Single.fromCallable {
        preference.remove("subtitle_size")
    }.subscribeOn(Schedulers.io())

    override fun getSettingsForDrama(dramaId: String): Maybe<PlayerMetadata> {
        // When the DAO returns null, fromCallable completes empty instead of failing, which covers
        // a drama with no saved metadata.
        return Maybe.fromCallable { db.downloadDao.getValue(dramaId) }.subscribeOn(Schedulers.io())
    }

    override fun saveSettings(dramaId: String, title: String?, artist: String?): Single<Unit> = Single.fromCallable {
        // The drama id goes into the label field, and title and artist may be null.
        val metadata = PlayerMetadata().apply {
            this.label = dramaId
            this.title = title
            this.artist = artist
        }
        db.downloadDao.putValue(metadata)
    }.subscribeOn(Schedulers.io())

    override fun clearSettings(): Single<Unit> = Single.fromCallable {
        db.downloadDao.clear()
    }.subscribeOn(Schedulers.io())
}
