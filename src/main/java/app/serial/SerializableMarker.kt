package app.serial

import java.io.Serializable

import lg.e_2

/**
 * Has no fields, so every instance serializes to identical content.
 */
@e_2
class SerializableMarker : Serializable
