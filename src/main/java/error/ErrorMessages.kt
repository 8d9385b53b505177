package error

import resource.ResourceProvider

/**
 * The message shown for an error code. The app's resources hold no message of their own for any
 * code, so every code gets the string [defaultId].
 */
fun ResourceProvider.getErrorMessage(code: Int, defaultId: Int): String = getString(defaultId)
