package app.telemetry

import Ze.a_2
import Ze.c_2

data class DeviceInfo(
    @a_2 @c_2("manufacturer")
    val manufacturer: String,
    @a_2 @c_2("brand")
    val brand: String,
    @a_2 @c_2("model")
    val model: String,
    @a_2 @c_2("device")
    val device: String
) {
    /**
     * Overrides the data-class default, so output starts with Device( instead of DeviceInfo(.
     */
    override fun toString(): String =
        "Device(manufacturer=$manufacturer, brand=$brand, model=$model, device=$device)"
}
