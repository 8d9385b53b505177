package provider

/**
 * The name the action-log factory gives CredentialStore (the "sessionInfoProvider" of the request
 * interceptors): the current usage session.
 */
typealias SessionInformationProvider = CredentialStore
