package shorturl

import Ze.a_2
import Ze.c_2
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class ShortenUrl(@a_2
                      @c_2("link")
                      val link: String? = null) : Serializable
