/*
 * Holds the child-lock flags as a serializable value and maps them to the next setup step,
 * alongside enums for setup steps and lock screens.
 */
package app.childlock

import java.io.Serializable

data class ChildLock(
    /**
     * 兒童鎖是否有開啟
     */
    val isEnabled: Boolean,
    /**
     * 使否有設定密碼
     */
    val isPinSet: Boolean
) : Serializable {
    /**
     * 若有開啟兒童鎖
     * 依據是否有設定密碼去決定後續流程
     */
    fun resolveStep(): LockSetupStep {
        // Order matters: a disabled lock wins over any PIN state, e.g. isEnabled=false,
        // isPinSet=true gives SKIP; enabled without a PIN gives SETTINGS, enabled with one gives
        // SET_PIN.
        return when {
            !isEnabled -> LockSetupStep.SKIP
            !isPinSet -> LockSetupStep.SETTINGS
            else -> LockSetupStep.SET_PIN
        }
    }

    /**
     * 開啟兒童鎖的step
     * 步驟會需要依據是否有已經完成過兒童鎖相關設定，而有不同的step
     */
    enum class LockSetupStep {
        /**
         * 未開啟兒童鎖，略過
         */
        SKIP,

        /**
         * 需填寫密碼
         */
        SET_PIN,

        /**
         * 需確認設定是否正確
         */
        SETTINGS
    }

    /**
     * 兒童鎖螢幕
     */
    enum class LockScreen {

        /**
         * 等待使用者輸入
         */
        INPUT,

        /**
         * 等待使用者設定
         */
        SETTINGS,

        /**
         * 未設定兒童鎖
         */
        SKIP,

        /**
         * 未登入
         */
        LOGIN
    }
}
