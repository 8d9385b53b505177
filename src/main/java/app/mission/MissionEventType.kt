/*
 * Kinds of mission events, each carrying its lowercase string value.
 */
package app.mission

enum class MissionEventType(val value: String) {

    START("start"),

    WATCH("watch"),

    COMMENT("comment");
}
