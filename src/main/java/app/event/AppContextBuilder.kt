/*
 * Collects app, player and client fields through chained setters and turns them into one
 * AppContext in build. Setters only store values, so a later call overwrites an earlier one, and
 * build can be called any number of times. Client and player details are mutually exclusive in the
 * result.
 */
package app.event

import app.androidext.isNotBlankText
import model.AppContext
import model.ClientCredentials
import model.ClientInfo
import model.PlayerInfo
import model.PlayerVersion

class AppContextBuilder {
    private var appName: String? = null
    private var appVersion: String? = null
    private var appBuild: String? = null
    private var height: Int? = null
    private var width: Int? = null

    private var playerName: String? = null
    private var playerVersion: String? = null
    private var playerVariant: String? = null

    private var clientId: String? = null
    private var clientSecret: String? = null
    private var clientScope: String? = null

    /**
     * Client credentials are used only when id, secret and scope are all non-blank. For example,
     * setClientInfo("id", "", "scope") leaves the secret blank, so build yields a PlayerInfo and a
     * null clientInfo.
     */
    fun build(): AppContext {
        val useClientInfo = clientId.isNotBlankText()
                && clientSecret.isNotBlankText()
                && clientScope.isNotBlankText()
        // Exactly one of clientInfo and playerInfo is non-null. The ?: fallbacks inside ClientInfo
        // only satisfy the types, because useClientInfo already proves the three values are set.
        // Unset player and app strings become the undefined marker, and unset sizes become -1.
        return AppContext(
            clientInfo = if (useClientInfo) ClientInfo(
                ClientCredentials(
                    clientId ?: "__UNDEFINED_DEFAULT_VALUE__",
                    clientSecret ?: "__UNDEFINED_DEFAULT_VALUE__"
                ),
                scope = clientScope ?: "__UNDEFINED_DEFAULT_VALUE__"
            ) else null,
            playerInfo = if (useClientInfo.not()) PlayerInfo(
                playerName = playerName ?: "__UNDEFINED_DEFAULT_VALUE__",
                playerVersion = PlayerVersion(
                    major = playerVersion ?: "__UNDEFINED_DEFAULT_VALUE__",
                    variant = playerVariant ?: "__UNDEFINED_DEFAULT_VALUE__"
                )
            ) else null,
            appName = appName ?: "__UNDEFINED_DEFAULT_VALUE__",
            appVersion = appVersion ?: "__UNDEFINED_DEFAULT_VALUE__",
            appBuild = appBuild ?: "__UNDEFINED_DEFAULT_VALUE__",
            height = height ?: -1,
            width = width ?: -1
        )
    }

    fun setPlayerInfo(
        playerName: String?,

        playerVersion: String?,

        playerVariant: String?
    ) = apply {
        this.playerName = playerName
        this.playerVersion = playerVersion
        this.playerVariant = playerVariant
    }

    fun setClientInfo(clientId: String?, clientSecret: String?, clientScope: String?) = apply {
        this.clientId = clientId
        this.clientSecret = clientSecret
        this.clientScope = clientScope
    }

    /**
     * Takes width before height. Either one left null becomes -1 in build.
     */
    fun setAppInfo(
        appName: String?,
        appVersion: String?,
        appBuild: String?,
        width: Int?,
        height: Int?
    ) = apply {
        this.appName = appName
        this.appVersion = appVersion
        this.appBuild = appBuild
        this.width = width
        this.height = height
    }
}
