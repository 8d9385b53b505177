package app.telemetry

import Ze.a_2
import Ze.c_2

data class IntentData(
    @a_2 @c_2("intention")
    val intention: String,
    @a_2 @c_2("label")
    val label: String,
    @a_2 @c_2("package")
    val packageName: String?,
    @a_2 @c_2("activity")
    val activity: String?,
    @a_2 @c_2("action")
    val action: String?,
    @a_2 @c_2("uri")
    val uri: String?,
    @a_2 @c_2("extras")
    val extras: List<Extra>
) {
    /**
     * Prints packageName under the label pkg. Extras print through each subclass's own toString.
     */
    override fun toString(): String =
        "IntentData(intention=$intention, label=$label, pkg=$packageName, activity=$activity, action=$action" +
            ", uri=$uri, extras=$extras)"

    companion object
}
