package app.telemetry

/**
 * Every field is nullable, so any value may be absent. The devices key is read into allowDevices,
 * kept apart from block_devices.
 */
data class Partner(
    @Ze.a_2
    @Ze.c_2("partner")
    val partner: String?,

    @Ze.a_2
    @Ze.c_2("icon_url")
    val iconUrl: String?,

    @Ze.a_2
    @Ze.c_2("vas_label")
    val vasLabel: String?,

    @Ze.a_2
    @Ze.c_2("vas_title")
    val vasTitle: String?,

    @Ze.a_2
    @Ze.c_2("vas_description")
    val vasDescription: String?,

    @Ze.a_2
    @Ze.c_2("action")
    val action: String?,

    @Ze.a_2
    @Ze.c_2("loginRequired")
    val loginRequired: Boolean?,

    @Ze.a_2
    @Ze.c_2("devices")
    val allowDevices: List<DeviceInfo>?,

    @Ze.a_2
    @Ze.c_2("block_devices")
    val blockDevices: List<DeviceInfo>?,

    @Ze.a_2
    @Ze.c_2("intents")
    val intents: List<IntentData>?,

    @Ze.a_2
    @Ze.c_2("shortcuts")
    val shortcuts: List<String>?

)
