package app.platform

import provider.AuthenticationService

/**
 * The AuthenticationService handed to the in-stream event envelope. Its users call no members on
 * it, so it holds nothing.
 */
class ScreenImpressionIdProvider : AuthenticationService
