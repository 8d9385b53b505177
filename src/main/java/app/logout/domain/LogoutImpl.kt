package app.logout.domain

import io.reactivex.rxjava3.core.Single
import app.api.member.ApiSource
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase

/**
 * The Logout usecase implementation.
 *
 * 登出用例的實作.
 *
 * */
class LogoutImpl constructor(private val logoutApiClient: ApiSource, private val db: BriveTecDatabase) :
    Logout {

    override fun logout(): Single<Unit> = logoutApiClient.load().doAfterSuccess { clearDataAsync() }.map { Unit }

    private fun clearDataAsync() = db.runInTransaction { clearDataInternal() }

    /**
     * Order matters only for the profile lookup; the other deletions are independent.
     */
    private fun clearDataInternal() {
        with(db) {
            // Clear setting.
            // 清除設定.
            settingDao.clear()

            // Clear Channel.
            // 清除頻道資料.
            channelDao.clearEpisodes()

            // Clear Favorite.
            // 清除喜愛資料.
            with(profileDao) {
                // Read the user id before profileDao.clearProfiles below, which removes the profile it
                // comes from. With no profile or no id, favorite and user rows are kept.
                getCurrentProfile()?.id?.let {
                    favoriteDao.deleteFavorites(it)
                    userDao.deleteByUserId(it)
                }
            }

            // Clear UserProfile.
            // 清除使用者個人檔案.
            profileDao.clearProfiles()

            // Clear Playlist.
            // 清除用戶節目清單.
            playlistDao.clearAll()

            // Clear Token.
            // 清除認證代碼.
            tokenDao.clearSync()
        }
    }
}
