/*
 * A user profile snapshot; only loggedIn is required and every other field has a default.
 */
package app.model

data class UserInfo(
    val loggedIn: Boolean,
    val pictureUrl: String = "",
    val identity: Identity = Identity(),
    val name: String = "",
    val integratedSocialMedia: String = ""
) {
    /**
     * Prints itself as Info and renames loggedIn to isLogin, so the log text differs from the data
     * class default.
     */
    override fun toString(): String {
        return "Info(isLogin=$loggedIn, pictureUrl=$pictureUrl, identity=$identity, name=$name, integratedSocialMedia=$integratedSocialMedia)"
    }
}
