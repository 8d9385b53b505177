/*
 * Empty class whose only role is implementing java.io.Serializable; it is marked deprecated.
 */
package app.serial

import java.io.Serializable


@Deprecated("")
class SerializableMarker : Serializable
