/*
 * Regions that Configuration2.resolveServerUrl maps to endpoints.
 */
package amplitude.config

enum class ServerZone {
    US, EU
}
