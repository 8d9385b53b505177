package app.logout.domain

import io.reactivex.rxjava3.core.Single

/**
 * The Logout usecase.
 *
 * 登出用例.
 *
 * */
interface Logout {
    /**
     * Perform logout.
     *
     * 進行登出.
     *
     * @return
     *   - _success_ Finished logout.
     *
     *    登出完成.
     *
     *   - _failure_ Failed to call logout API.
     *
     *    呼叫登出 API 失敗.
     *
     * */
    fun logout(): Single<Unit>
}
