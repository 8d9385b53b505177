package app.logout.domain

import Nf.p_2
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

    override fun logout(): p_2<Unit> = logoutApiClient.load().i { clearDataAsync() }.s { Unit }

    private fun clearDataAsync() = db.a0 { clearDataInternal() }

    /**
     * Order matters only for the profile lookup; the other deletions are independent.
     */
    private fun clearDataInternal() {
        with(db) {
            // Clear setting.
            // 清除設定.
            settingDao.deleteAll()

            // Clear Channel.
            // 清除頻道資料.
            channelDao.deleteAll()

            // Clear Favorite.
            // 清除喜愛資料.
            with(profileDao) {
                // Read the user id before profileDao.deleteAll below, which removes the profile it
                // comes from. With no profile or no id, favorite and user rows are kept.
                queryProfile()?.userId()?.let {
                    favoriteDao.deleteByUserId(it)
                    userDao.deleteByUserId(it)
                }
            }

            // Clear UserProfile.
            // 清除使用者個人檔案.
            profileDao.deleteAll()

            // Clear Playlist.
            // 清除用戶節目清單.
            playlistDao.deleteAll()

            // Clear Token.
            // 清除認證代碼.
            tokenDao.deleteAll()
        }
    }
}
