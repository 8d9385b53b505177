package provider

/**
 * Handed to the in-stream event envelope with the other providers; it offers its users no members.
 */
interface AuthenticationService
