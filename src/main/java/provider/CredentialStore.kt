package provider

/**
 * The current usage session.
 */
interface CredentialStore {

    val sessionId: String?
}
