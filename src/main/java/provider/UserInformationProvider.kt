package provider

/**
 * The name the action-log factory gives ProfileSelector (the "userInfoProvider" of the request
 * interceptors): the signed-in member, if any.
 */
typealias UserInformationProvider = ProfileSelector
